/*
 * Keeps one shared set of display settings, reached through the companion's instance or
 * getInstance(). It holds screen width and height, which setDisplaySize sets together and logs, a
 * read-only density, a writable enabled flag, and three fixed code strings returned by getters.
 */
package app.display

import app.logging.Logger

class DisplayConfig {

    var displayWidth: Int = 0
        private set
    var displayHeight: Int = 0
        private set
    var density: Double = 0.0
        private set

    /**
     * These JvmName annotations rename the property's generated getter and setter so they don't
     * clash on the JVM with the explicit isEnabled() and setEnabled(Boolean) below, which use the
     * same backing field.
     */
    @set:JvmName("enabledValue")
    @get:JvmName("enabledState")
    var isEnabled = true

    fun isEnabled(): Boolean = isEnabled

    fun setEnabled(enabled: Boolean) {
        isEnabled = enabled
    }

    val secondaryCode: String
        get() = SECONDARY_CODE
    val primaryCode: String
        get() = PRIMARY_CODE
    val tertiaryCode: String
        get() = TERTIARY_CODE

    fun setDisplaySize(width: Int, height: Int) {
        displayWidth = width
        displayHeight = height
        Logger.getInstance().logDebug(logTag, "setDisplaySize ********** - widthPixels $displayWidth")
        Logger.getInstance().logDebug(logTag, "setDisplaySize ********** - heightPixels $displayHeight")
    }

    companion object {

        private val SECONDARY_CODE = "7"
        private val PRIMARY_CODE = "90"
        private val TERTIARY_CODE = "14"
        @JvmField
        val instance = DisplayConfig()
        private val pageLimit = 5
        private val logTag = DisplayConfig::class.java.name

        fun getInstance(): DisplayConfig {
            return instance
        }
    }
}
