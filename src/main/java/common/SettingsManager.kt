package common

import app.common.AppConfig
import crm.state.DaysPreferences

/**
 * Hands out the stored day ranges (due, order and invoice days) that the date-range settings read
 * and write.
 */
class SettingsManager private constructor() {

    fun getHelper(): DaysPreferences = AppConfig.getInstance().helper

    companion object {
        private val instance = SettingsManager()
        @JvmStatic
        fun getInstance() = instance
    }
}
