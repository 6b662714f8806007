/*
 * Keeps dependency injection for several fragments in one shared base class. On the first attach,
 * the host context is wrapped in a component context, and then the fragment is injected once
 * through the fragment component. getContext and the layout inflater both hand out that wrapped
 * context. The component manager is created lazily under a lock and then reused for the life of
 * the fragment.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import app.di.FragmentComponent
import app.switchaccount.SwitchAccountFragment
import app.ui.BaseSupplierFragment
import dagger.hilt.android.flags.FragmentGetContextFix
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.internal.Preconditions
import invoicedetail.NewInvoiceDetailFragment

/**
 * The injected base of the login, switch account and invoice detail fragments: each gets its
 * fragment component from its activity's, and its view models from the component's factories.
 */
abstract class BaseFragment : BaseSupplierFragment(), GeneratedComponentManager<Any> {

    /**
     * Volatile so that the unlocked first check in componentManager sees a manager that another
     * thread has already published.
     */
    @Volatile
    private var componentManager: FragmentComponentManager? = null

    private val componentLock = Any()

    private var componentContext: ContextWrapper? = null

    private var disableGetContextFix = false

    private var injected = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        inject()
    }

    @Deprecated("Deprecated in Java")
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val contextWrapper = componentContext
        // A first attach, or a re-attach to the same activity, passes this check. Attaching to a
        // different activity throws here.
        Preconditions.checkState(
            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        )
        initializeComponentContext()
        inject()
    }

    private fun initializeComponentContext() {
        // The wrapper is created only once. Later attaches keep the first wrapper, which is what
        // the check above compares against.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this)
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext())
        }
    }

    fun componentManager(): FragmentComponentManager {
        if (componentManager == null) {
            // Double-checked locking, so at most one manager is created even if several threads
            // race on the first call.
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager()
                }
            }
        }
        return componentManager!!
    }

    protected open fun createComponentManager(): FragmentComponentManager = FragmentComponentManager(this)

    override fun generatedComponent(): Any = componentManager().generatedComponent()

    override fun getContext(): Context? {
        // While detached, null is returned unless the context fix is disabled for this context.
        if (super.getContext() == null && !disableGetContextFix) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    /**
     * View models come from the Hilt factory, with the fragment's own default factory passed as
     * the delegate.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getFragmentFactory(this, super.defaultViewModelProviderFactory)

    /**
     * Runs at most once per fragment instance, with the injector of the concrete fragment.
     */
    protected open fun inject() {
        if (!injected) {
            // The flag is set before injecting, so a second onAttach from either overload does not
            // inject again.
            injected = true
            val component = generatedComponent() as FragmentComponent
            // Any other subclass gets no field injection here.
            when (this) {
                is LoginFragment -> component.injectLoginFragment(this)
                is SwitchAccountFragment -> component.injectSwitchAccountFragment(this)
                is NewInvoiceDetailFragment -> component.injectNewInvoiceDetailFragment(this)
            }
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val layoutInflater = super.onGetLayoutInflater(savedInstanceState)
        // The clone inflates against a wrapper bound to this fragment, not the inflater's plain
        // context.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this))
    }
}
