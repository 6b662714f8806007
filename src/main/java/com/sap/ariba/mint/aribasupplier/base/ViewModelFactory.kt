/*
 * Builds view models for ViewModelProvider from the one BaseRepository passed in at construction.
 * create picks the branch whose view model class matches the request, casts the shared repository
 * to the concrete repository that view model takes, and returns the new instance. A factory
 * therefore serves only the view model whose repository type matches the one it holds.
 */
package com.sap.ariba.mint.aribasupplier.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ui.eventpopup.EventPopupViewModel
import app.eventpopup.remote.EventPopupRepository
import app.notifications.NotificationsViewModel
import app.notify.repository.NotificationRepository
import profile.viewmodel.UserProfileViewModel
import profile.ProfileRepository
import app.settings.viewmodel.SettingsViewModel
import app.settings.network.SettingsRepository
import app.renrilia.SwitchAccountViewModel
import app.renrilia.data.SwitchAccountRepository

/*
* This is Custom ViewModelFactory to inject repositries which are required by Viewmodels
*/
class ViewModelFactory(private val repository: BaseRepository): ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        when {
            // isAssignableFrom is true when modelClass is this class or a supertype of it, and the
            // first true branch wins.
            modelClass.isAssignableFrom(SwitchAccountViewModel::class.java) ->
                return SwitchAccountViewModel(repository as SwitchAccountRepository) as T
            modelClass.isAssignableFrom(SettingsViewModel::class.java) ->
                return SettingsViewModel(repository as SettingsRepository) as T
            modelClass.isAssignableFrom(NotificationsViewModel::class.java) ->
                return NotificationsViewModel(repository as NotificationRepository) as T
            modelClass.isAssignableFrom(EventPopupViewModel::class.java) ->
                return EventPopupViewModel(repository as EventPopupRepository) as T
            modelClass.isAssignableFrom(UserProfileViewModel::class.java) ->
                return UserProfileViewModel(repository as ProfileRepository) as T
        }
        // Reached only when no branch matched the requested class.
        throw IllegalArgumentException("ViewModel class not found")
    }
}
