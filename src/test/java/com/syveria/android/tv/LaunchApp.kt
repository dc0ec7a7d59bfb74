package com.syveria.android.tv

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start (not a test; normal runs leave it out): the Application of the manifest, the launcher activity and the
 * app's own flow from there, against the stand-ins that the build has started. Remote keys come from -Dkeys, a
 * file (one a line) or a comma-separated list: UP DOWN LEFT RIGHT OK BACK MENU 0-9 text:...  After the start and
 * after every key: target/screens/NN-KEY.png, the visible texts and the focused view.
 *   mvn -q test -Dtest=LaunchApp -Dkeys=DOWN,OK,text:alice
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class LaunchApp {
    @Test
    fun launch() {
        println("APP     ${RuntimeEnvironment.getApplication().javaClass.name}")
        val activity = TvRemote.launch()
        println("ACTIVITY ${activity.javaClass.name}")
        TvRemote.show(activity, "00-start")
        TvRemote.steps(System.getProperty("keys")).forEachIndexed { i, step ->
            println("KEY     $step")
            TvRemote.press(step)
            TvRemote.show(activity, "%02d-%s".format(i + 1, step.substringBefore(':').lowercase()))
        }
    }
}
