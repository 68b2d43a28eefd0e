/*
 * Checks the liveness module through Host. start launches the detect activity for a result, and
 * the result handed back settles the promise: it is resolved with an image or rejected with a code
 * and message.
 */
package com.quaratra.app.module

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Base64
import com.facebook.react.bridge.PromiseImpl
import com.quaratra.Answer
import com.quaratra.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LiveDetectModuleTest {
    private val host = Host()

    @Test
    fun startResolvesWithTheSignedImage() {
        // The resolved value is Base64 text; the bytes 0xFF 0xD8 are the JPEG start marker.
        val image = Base64.decode(host.liveness() as String, Base64.DEFAULT)
        assertEquals(0xFF.toByte(), image[0])
        assertEquals(0xD8.toByte(), image[1])
    }

    @Test
    fun testLogsTheMessage() {
        host.module.test("hello", 7)
        assertEquals("hello", ShadowLog.getLogsForTag("---LiveDetect test---").single().msg)
    }

    @Test
    fun actionListIsTwoDifferentActionsOfTwoToFiveThenOne() {
        // Thirty starts without results handed back; only the recorded intents are read.
        val lists = (1..30).map {
            host.module.start(PromiseImpl({}, {}))
            val started = shadowOf(host.activity).nextStartedActivityForResult
            assertEquals(1990, started.requestCode)
            started.intent.getStringExtra("actionList")!!
        }
        // The lookahead rejects a second digit equal to the first, so a list like 351 passes and
        // 331 fails.
        lists.forEach { assertTrue(it, it.matches(Regex("([2-5])(?!\\1)[2-5]1"))) }
        // At least two different lists in 30 starts shows that the choice varies.
        assertTrue(lists.toSet().size > 1)
    }

    @Test
    fun failedOrCancelledDetectionRejects() {
        val failed = Answer()
        host.module.start(failed)
        val result = Bundle().apply { putInt("errorCode", 3); putString("errorMessage", "timed out") }
        // The error code comes back as the string 3, beside the message.
        host.context.onActivityResult(host.activity, 1990, Activity.RESULT_OK, Intent().putExtra("result", result))
        assertEquals("3" to "timed out", failed.value)

        val cancelled = Answer()
        host.module.start(cancelled)
        host.context.onActivityResult(host.activity, 1990, Activity.RESULT_CANCELED, null)
        assertEquals("cancelled", (cancelled.value as Pair<*, *>).first)
    }
}
