package app.questionnaire4

import app.common.AppConfig
import app.logging.Logger
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import crypto.keys.PreferenceStore

class QuestionnaireCustomerUtils {

    companion object {
        private val tag = "QuestionnaireCustomerUtils : ******* "

        /* The customer ANID the last list page request was made for */
        var anid: String = ""

        /**
         * Only the primary entry whose key equals anId is used. If no key matches, nothing is
         * saved and the server is not changed.
         */
        fun syncCustomerDetails(anId: String) {
            // Retrieve the primary, secondary and settings maps from AppConfig
            val getPrimaryValue = AppConfig.getInstance().getPrimaryMap()
            val getSecondaryValue = AppConfig.getInstance().getSecondaryMap()
            val getTertiaryValue = AppConfig.getInstance().getSettingsMap()

            for (primaryMap in getPrimaryValue.entries) {
                val key = primaryMap.key
                val value = primaryMap.value

                Logger.getInstance().logDebug(
                    tag,
                    "setDetailsForQuestionnaire() && setSourcingCustomerFromList() - anId - ************* $anId"
                )

                if (key == anId) {
                    val s = getSecondaryValue.get(anId)

                    // The secondary and settings values are looked up with the same id. A missing
                    // secondary value is passed to saveData as null.
                    val u = getTertiaryValue.get(anId)
                    if (u == null) continue

                    val t = getPrimaryValue.get(anId)

                    // The secondary value is saved before u!! runs. A missing settings entry
                    // skips this id above, so nothing is saved and the server is not changed.
                    PreferenceStore.getInstance().saveData(
                        PreferenceStore.Keys.secondaryValueKey,
                        s
                    )

                    NetworkingService.Companion.getInstance()
                        .setQuestionnaireServerFromTilesAPIResponse(u!!)

                    PreferenceStore.getInstance().saveData(
                        PreferenceStore.Keys.primaryValueKey,
                        t
                    )

                    PreferenceStore.getInstance().saveData(
                        PreferenceStore.Keys.networkIdKey,
                        anId
                    )
                }
            }
        }
    }
}
