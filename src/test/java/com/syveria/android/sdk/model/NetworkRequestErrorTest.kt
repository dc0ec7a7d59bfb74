/*
 * Feeds error bodies and HTTP statuses to toApiError and checks the code, message and session
 * checks of the resulting NetworkRequestError, including when no error comes back.
 */
package com.syveria.android.sdk.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** How a server's error body becomes the NetworkRequestError that every screen shows. */
class NetworkRequestErrorTest {

    @Test
    fun errorBodyKeepsCodeMessageAndStatus() {
        val error = """{"error_code":1002,"title":"Login failed","message":"Wrong password"}""".toApiError(401)!!
        assertEquals(1002, error.errorCode)
        assertEquals("Wrong password", error.message)
        assertTrue(error.isUnauthorised())
        // A 401 counts as unauthorised but not as forbidden.
        assertFalse(error.isForbidden(error.httpResponseCode))
    }

    @Test
    fun notFoundUsesTheBodyMessageOrADefault() {
        assertEquals("No such channel", """{"message":"No such channel"}""".toApiError(404)!!.message)
        // An empty body with 404 falls back to the default route message.
        assertEquals("404 route not found.", "{}".toApiError(404)!!.message)
    }

    @Test
    fun bodyThatIsNotAValidErrorGivesNoError() {
        assertNull("<html>Bad gateway</html>".toApiError(502))
        // A string error_code also yields null, not only a body that is not JSON.
        assertNull("""{"error_code":"E42","message":"Busy"}""".toApiError(503))
    }

    @Test
    fun unauthenticatedServerErrorEndsTheSession() {
        val error = NetworkRequestError("Error", "Unauthenticated.")
        // A 500 counts as unauthorised only through the exact message "Unauthenticated.".
        assertTrue(error.isUnauthorised(500))
        assertFalse(NetworkRequestError("Error", "Server busy").isUnauthorised(500))
    }
}
