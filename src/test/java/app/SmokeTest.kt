package app

import android.app.Application
import backend.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SmokeTest {
    @Test
    fun tls() {
        val b = StandInBackend.start(443)
        try {
            val r = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url("https://localhost/privacy").build()).execute()
            assertEquals(200, r.code)
        } finally { b.stop() }
    }
}
