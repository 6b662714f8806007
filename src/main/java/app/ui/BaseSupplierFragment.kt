/*
 * Base fragment for supplier screens. On attach it binds to the hosting BaseActivity and takes a
 * ViewCallbacks listener from it; once the view exists it registers itself with that listener and
 * reads a NavigationRequest from its arguments. onDetach clears both references and drops any
 * EventBus registration, so the activity is not held after detach. Several accessors expose the
 * same fragmentArgs, handler and listener fields under different JVM names. getPageType maps the
 * concrete subclass to a PageType.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragment
import com.sap.ariba.mint.aribasupplier.Dashboard.WhatsNewFragment
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity
import de.ConfirmOrderFragment
import de.InvoiceListFragment
import de.LeadsDetailFragment
import de.LeadsListFragment
import de.OrderListFragment
import de.PinnedFragment
import app.common.AppConfig
import app.logging.Logger
import app.notify.presenter.NotificationViewCallbacks
import app.questionnaire.callbacks.ViewCallbacks
import app.customer.list.CustomerListFragment
import app.search.SearchFragment
import app.switchaccount.SwitchAccountFragment
import app.push.SettingsFragment
import app.ui.hilt.NewOrderDetailFragment
import invoicedetail.NewInvoiceDetailFragment
import app.questionnaire6.QuestionnaireListFragment
import notification.NotificationFragment
import userprofile.UserProfileFragment
import page.PageType
import navigation.NavigationRequest
import org.greenrobot.eventbus.EventBus

/**
 * This is the base fragment class for which we had added handler.
 */
abstract class BaseSupplierFragment : Fragment(), NotificationViewCallbacks{
    /**
     * Filled in onViewCreated from the arguments bundle. It stays null when no Parcelable is
     * stored under the key or reading fails. The JvmName annotations keep the property accessors
     * from clashing with the explicit getFragmentArgs and setFragmentArgs below.
     */
    var fragmentArgs: NavigationRequest? = null
        @JvmName("fragmentArgsValue") get
        @JvmName("fragmentArgsAssign") set
    /**
     * Assigned only in onAttach when the context implements ViewCallbacks, and cleared again in
     * onDetach.
     */
    var listener: ViewCallbacks? = null
        @JvmName("listenerValue") get
        @JvmName("listenerAssign") set
    /**
     * Never assigned in this class; subclasses supply it through setHandler, so it is null until
     * they do.
     */
    protected var handler: Handler? = null
        @JvmName("handlerValue") get
        @JvmName("handlerAssign") set
    protected var baseActivity: BaseActivity? = null
        @JvmName("baseActivityValue") get
        @JvmName("baseActivityAssign") set
    protected val mListener: ViewCallbacks?
        get() = listener
    /**
     * These NotificationViewCallbacks methods (here and at the end of the class) are empty
     * defaults that subclasses can override.
     */
    override fun onRetry() {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This cast is unchecked, so a context that is not a BaseActivity throws
        // ClassCastException here, before the checks below run.
        baseActivity = context as BaseActivity

        Logger.getInstance().logDebug(TAG, "onAttach(Context context) ************* $baseActivity")
        // There are three outcomes. A ViewCallbacks context becomes the listener. A
        // SupplierMobileActivity that is not ViewCallbacks is accepted with the listener left
        // null. Any other context throws RuntimeException.
        if (context is ViewCallbacks) {
            listener = context
            Logger.getInstance().logDebug(TAG, "onAttach(Context context) - mListener ************* $listener")

        } else if (context is SupplierMobileActivity) {
            Logger.getInstance().logDebug(TAG, "onAttach(Context context) - ************* $context")
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Unregister from the event bus if this fragment was registered
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        baseActivity = null
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Hands this fragment to the listener. Nothing happens if onAttach left the listener null.
        listener?.setFragmentCallback(this)
        // requireArguments throws IllegalStateException when no arguments bundle was set. The
        // catch logs it and leaves fragmentArgs unchanged rather than crashing the view setup.
        try {
            fragmentArgs = this.requireArguments().getParcelable(AppConfig.getInstance().getFragmentMessageKey())
        } catch (e: Exception) {
            Logger.getInstance().logThrowable(this.javaClass, e)
        }
    }

    companion object {

        private val TAG = BaseSupplierFragment::class.java.name
    }

    /**
     * Back navigation is allowed by default; an override returning false reports that this screen
     * should not go back.
     */
    open fun canGoBack(): Boolean {
        return true
    }

    fun getBaseActivity(): BaseActivity? {
        // Prefers the framework's current activity and falls back to the reference cached in
        // onAttach once that is gone. The cast throws if the activity is not a BaseActivity.
        return if (activity == null) baseActivity else activity as BaseActivity
    }

    protected fun getFragmentArgs(): NavigationRequest? {
        return fragmentArgs
    }

    @JvmName("navigationRequestOf")
    protected fun getNavigationRequest(): NavigationRequest? = fragmentArgs

    protected fun requestData(): NavigationRequest? = fragmentArgs

    protected fun setFragmentArgs(fragmentArgs: NavigationRequest?) {
        this.fragmentArgs = fragmentArgs
    }

    protected fun getHandler(): Handler? {
        return handler
    }

    protected fun setHandler(mHandler: Handler?) {
        this.handler = mHandler
    }

    protected fun getListener(): ViewCallbacks? {
        return listener
    }

    protected fun getViewCallbacks(): ViewCallbacks? = listener

    protected val viewCallbacks: ViewCallbacks?
        @JvmName("viewCallbacksValue") get() = listener

    fun getAttachedActivity(): BaseActivity? = getBaseActivity()

    fun getPageType() : PageType? {
        // The first matching type in this order wins, so a subclass of two listed types gets the
        // earlier one. For example, an OrderListFragment yields PageType.Orders, and an unlisted
        // subclass yields null.
        return if (this is DashboardFragment) {
            return  PageType.Dashboard
        } else if (this is OrderListFragment) {
            return  PageType.Orders
        } else if (this is NewOrderDetailFragment) {
            return  PageType.OrderDetail
        } else if (this is QuestionnaireListFragment) {
            return  PageType.Questionnaire
        } else if (this is InvoiceListFragment) {
            return  PageType.Invoices
        } else if (this is NewInvoiceDetailFragment) {
            return  PageType.InvoiceDetail
        } else if (this is LeadsListFragment) {
            return  PageType.Leads
        } else if (this is LeadsDetailFragment) {
            return  PageType.LeadResponse
        } else if (this is ConfirmOrderFragment) {
            return  PageType.OrderConfirmation
        } else if (this is SettingsFragment) {
            return  PageType.Settings
        } else if (this is WhatsNewFragment) {
            return  PageType.WhatsNew
        } else if (this is UserProfileFragment) {
            return  PageType.UserProfile
        } else if (this is NotificationFragment) {
            return  PageType.Notifications
        } else if (this is SearchFragment) {
            return  PageType.Search
        } else if (this is CustomerListFragment) {
            return  PageType.CustomerList
        } else if (this is SwitchAccountFragment) {
            return  PageType.SwitchAccount
        } else if (this is PinnedFragment) {
            return  PageType.Pinned
        } else {
            return null
        }
    }

    override fun onRefresh() {

    }

    override fun onDismiss() {

    }

    override fun bindView(anchor: AppCompatTextView) {
    }
}
