/*
 * Loads notifications and a notification summary through the repository on the view model's
 * coroutine scope, and publishes each result to its own LiveData for the UI to observe. Both fetch
 * methods follow the same path: check the stored preference, read the access-token headers from
 * the networking service, call the repository, then post a Success or Failure. Any other response
 * variant is dropped, so the LiveData keeps its previous value.
 */
package app.notifications

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.notify.repository.NotificationRepository
import crypto.keys.PreferenceStore
import com.sap.ariba.mint.aribasupplier.NetworkingService.NetworkingService
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationData
import com.sap.ariba.mint.aribasupplier.Notifications.APIResponse.NotificationSummaryData
import com.sap.ariba.mint.aribasupplier.base.RemoteResponse
import kotlinx.coroutines.launch

class NotificationsViewModel(
    val notificationRepository: NotificationRepository,
) : ViewModel() {
    /**
     * Holds the latest summary result. It stays null until the first Success or Failure arrives.
     */
    val summaryLiveData = MutableLiveData<RemoteResponse<NotificationSummaryData>>()
    val notificationLiveData = MutableLiveData<RemoteResponse<NotificationData>>()

    /**
     * The params map is passed unchanged to the repository. Each call starts its own coroutine, so
     * if two calls overlap, the one that finishes last sets the LiveData.
     */
    fun fetchAnNotification(params: HashMap<String, String>) {
        viewModelScope.launch {
            // Nothing is requested unless the stored preference is present
            if (PreferenceStore.getInstance()
                .get(PreferenceStore.PreferenceKey.getKey()) != null
            ) {
                // The headers are read again on every call rather than kept in the view model, so
                // the current token is used each time.
                var header = NetworkingService.getInstance().anAccessTokenHeaders
                // The repository call suspends inside the launched coroutine, and the when then
                // sorts its result. The value is set straight on the LiveData, which works here
                // because viewModelScope runs on the main thread.
                when (val response = notificationRepository!!.getANNotifications(header, params)) {
                    is RemoteResponse.Success -> {
                        notificationLiveData.value = response
                    }
                    is RemoteResponse.Failure -> {
                        notificationLiveData.value = response
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Same flow as fetchAnNotification but with no parameters; the result goes to summaryLiveData
     * instead.
     */
    fun fetchNotificationSummary() {
        viewModelScope.launch {
            if (PreferenceStore.getInstance()
                .get(PreferenceStore.PreferenceKey.getKey()) != null
            ) {
                var header = NetworkingService.getInstance().anAccessTokenHeaders
                when (val response = notificationRepository!!.getNotificationSummary(header)) {
                    is RemoteResponse.Success -> {
                        summaryLiveData.value = response
                    }
                    is RemoteResponse.Failure -> {
                        summaryLiveData.value = response
                    }
                    else -> {}
                }
            }
        }
    }

}
