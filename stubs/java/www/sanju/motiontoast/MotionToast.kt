// Stand-in for the unserved library MotionToast (www.sanju.motiontoast, not its source): shows a
// plain Android Toast with the title and the message. The style, position and font are not drawn;
// a duration over two seconds gives a long toast.
package www.sanju.motiontoast

import android.app.Activity
import android.graphics.Typeface
import android.view.Gravity
import android.widget.Toast

enum class MotionToastStyle { INFO }

object MotionToast {
    const val GRAVITY_BOTTOM = Gravity.BOTTOM

    fun darkColorToast(
        context: Activity,
        title: String,
        message: String,
        style: MotionToastStyle,
        position: Int,
        duration: Long,
        font: Typeface?,
    ) {
        val length = if (duration > 2000L) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
        Toast.makeText(context, "$title\n$message", length).show()
    }
}
