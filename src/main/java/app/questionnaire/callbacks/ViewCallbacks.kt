package app.questionnaire.callbacks

import navigation.NavigationRequest
import screens.FragmentType
import app.notify.presenter.NotificationViewCallbacks

/**
 * Every member is abstract, so an implementation must supply all of them, including empty bodies
 * for events it ignores.
 */
interface ViewCallbacks {
    fun onStart()
    fun onStop()
    fun loadData()
    fun refresh()
    fun initialize2()
    fun setTitle(title: String)
    fun showDetails(item: NotificationViewCallbacks)
    fun postUpdate()
    fun dismissDialog()
    fun hideKeyboard()
    fun lockInput()
    fun enableEditing()
    fun invalidateItems()
    fun showAttachment(fragment: NavigationRequest)
    fun onAttach()
    fun setVisible(b: Boolean)
    fun pause()
    fun updateItem(itemView: NotificationViewCallbacks)
    fun finishEditing()
    fun clearSelection()
    fun clearAll()
    fun commitChanges()
    fun resetAnswers()
    fun onJump()
    fun setScale(scale: Float)
    fun scrollToTop()
    fun setRequired(mandatory: Boolean)
    fun expandSection()
    fun showProgress()
    fun reset()
    fun bindQuestion(scoringTitle: String, fragmentType: FragmentType)
    fun bindAnswer(scoringResponse: String, fragmentType: FragmentType)
    /**
     * showError and showWarning identify their target by position rather than by item object,
     * alongside the message text.
     */
    fun showError(position: Int, message: String)
    fun showWarning(position: Int, message: String)
    fun hideAll()
    fun validateAll()
    fun showSummary()
    fun whenReady()
    fun goBack()
    fun onBind()
    fun resetToolbar()
    fun hideToolbarActions()
    fun showCloseButton()
    fun hideCloseButton()
}
