package app

import android.Manifest
import android.app.Application
import android.app.KeyguardManager
import android.os.Looper
import androidx.startup.AppInitializer
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import com.google.firebase.FirebaseApp
import com.sap.ariba.mint.aribasupplier.MainDependencyInitializer
import org.robolectric.Shadows.shadowOf

/**
 * The test host: a plain, secure, unrooted phone (device passcode set, notifications allowed)
 * with the stand-in backend on this machine, and the app's start-up providers run in the
 * phone's order (Firebase first, then androidx.startup) before the launcher Activity starts.
 */
object AppHost {
    val backend: StandInBackend by lazy { StandInBackend.start(443) }

    /** Runs the main looper until the condition holds: network answers arrive from other threads. */
    fun waitFor(seconds: Int = 60, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "still waiting after $seconds s" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    fun preparePhone(): Application {
        val app = ApplicationProvider.getApplicationContext<Application>()
        backend
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(app)
        AppInitializer.getInstance(app).initializeComponent(MainDependencyInitializer::class.java)
        return app
    }
}
