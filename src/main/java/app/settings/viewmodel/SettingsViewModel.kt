/*
 * Backs a settings screen: each public method launches a coroutine in viewModelScope that builds
 * an endpoint URL and access-token headers from the NetworkingService singleton, calls
 * SettingsRepository, and posts the RemoteResponse to one LiveData field. The fields are the only
 * shared state, and callers read results by observing them rather than through return values. The
 * coroutines are cancelled with the ViewModel, so a result still in flight then is never posted.
 */
package app.settings.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.google.gson.JsonObject

import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Settings.model.IsAllCustomerResponse
import com.sap.ariba.mint.aribasupplier.Settings.model.MyCustomerResponse
import com.sap.ariba.mint.aribasupplier.Settings.model.NotificationSettingsConfig
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse

import app.logging.Logger
import app.push.PushNotificationsFragment
import app.settings.network.SettingsRepository

import kotlinx.coroutines.launch

import org.json.JSONException

class SettingsViewModel(private val settingsRepository: SettingsRepository) : ViewModel() {

    /**
     * Each field is set only by the method that posts to it and holds nothing until that method's
     * coroutine finishes, so observers see no value before the first call completes.
     */
    val notificationSettings : MutableLiveData<RemoteResponse<NotificationSettingsConfig>> = MutableLiveData()
    /**
     * Holds the config returned after posting a single setting change, kept apart from the config
     * loaded by notificationSettingsConfigAPICall.
     */
    val activationSummary : MutableLiveData<RemoteResponse<NotificationSettingsConfig>> = MutableLiveData()
    val isAllCustomer : MutableLiveData<RemoteResponse<IsAllCustomerResponse>> = MutableLiveData()
    val myCustomers : MutableLiveData<RemoteResponse<MyCustomerResponse>> = MutableLiveData()
    /**
     * This field and personActionResult both take results from postPersonActionData, but each is
     * fed by a different method so their observers don't react to each other's calls.
     */
    val showAllCustomersResult : MutableLiveData<RemoteResponse<NotificationSettingsConfig>> = MutableLiveData()
    val personActionResult : MutableLiveData<RemoteResponse<NotificationSettingsConfig>> = MutableLiveData()

    /**
     * The GET here and the POST in postActivationSummaryFromSettings use the same
     * notifications/config path. Being suspend, it runs inside the caller's coroutine instead of
     * launching its own.
     */
    private suspend fun requestNotificationSettings(): RemoteResponse<NotificationSettingsConfig> {
        val uRLString = NetworkingService.getInstance().getAN2APINewURL("notifications/config")
        val headerParams = NetworkingService.getInstance().anAccessTokenHeaders
        return settingsRepository.fetchNotificationSettings(uRLString, headerParams)
    }

    fun isAllCustomerAPICall(){
        viewModelScope.launch {
            val uRLString = NetworkingService.getInstance().getAN2APINewURL("customers/is-all-customer")
            val headerParams = NetworkingService.getInstance().anAccessTokenHeaders
            val result = settingsRepository.fetchIsAllCustomer(uRLString, headerParams)
            isAllCustomer.postValue(result)
        }

    }
    fun myCustomerAPICall(){
        viewModelScope.launch {
            val uRLString = NetworkingService.getInstance().getAN2APINewURL("customers/my-customers")
            val headerParams = NetworkingService.getInstance().anAccessTokenHeaders
            val result = settingsRepository.fetchMyCustomer(uRLString, headerParams)
            myCustomers.postValue(result)
        }
    }
    fun notificationSettingsConfigAPICall(){
        viewModelScope.launch {
            val result = requestNotificationSettings()
            notificationSettings.postValue(result)
        }
    }

    /**
     * The body is built before launching, so the coroutine gets a finished object. The value is
     * sent as a string: key "email" with true gives {"notificationUIType":"email","value":"true"}.
     */
    fun postActivationSummaryFromSettings(key: String, value: Boolean){
        val jsonObject = JsonObject()
        try {
            jsonObject.addProperty("notificationUIType",key)
            jsonObject.addProperty("value",value.toString())
        } catch (e : JSONException) {
            Logger.getInstance().logDebug("SettingsViewModel" , e.message)
        }
        viewModelScope.launch {
            val uRLString = NetworkingService.getInstance().getAN2APINewURL("notifications/config")
            val headerParams = NetworkingService.getInstance().anAccessTokenHeaders
            val result = settingsRepository.postNotificationSettings(uRLString, headerParams, jsonObject)
            activationSummary.postValue(result)
        }
    }

    /**
     * The url is a relative path passed to getAN2APINewURL. When isShowingAllCustomer is non-null,
     * key and value are ignored, so false gives {"showAllCustomers":false}.
     */
    fun postPersonActionDataFromSettings(key:String?, value: Boolean?, url:String, isShowingAllCustomer: Boolean?){
        try {
            val json = JsonObject()
            // Without the all-customers flag the given key and value are posted instead
            if(isShowingAllCustomer == null) {
                json.addProperty(key, value)
            } else {
                json.addProperty("showAllCustomers", isShowingAllCustomer)
            }
            viewModelScope.launch {
                val uRLString = NetworkingService.getInstance().getAN2APINewURL(url)
                val headerParams = NetworkingService.getInstance().anAccessTokenHeaders
                val result = settingsRepository.postPersonActionData(uRLString, headerParams, json)
                personActionResult.postValue(result)
            }
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(PushNotificationsFragment.TAG , e.message)
        }
    }

    /**
     * Sends the same kind of body as postPersonActionData, but to a fixed path. Gson writes a null
     * flag as JSON null.
     */
    fun postPersonActionDataFromSettingsForCustomers(isShowingAllCustomer: Boolean?){
        try {
            val json = JsonObject()
            json.addProperty("showAllCustomers", isShowingAllCustomer)
            viewModelScope.launch {
                // This is the path that isAllCustomerAPICall reads. Separately launched calls
                // aren't ordered, so a read started right after this write may post first.
                val uRLString = NetworkingService.getInstance().getAN2APINewURL("customers/is-all-customer")
                val headerParams = NetworkingService.getInstance().anAccessTokenHeaders
                val result = settingsRepository.postPersonActionData(uRLString, headerParams, json)
                showAllCustomersResult.postValue(result)
            }
        } catch (e: JSONException) {
            Logger.getInstance().logDebug(PushNotificationsFragment.TAG , e.message)
        }
    }

}
