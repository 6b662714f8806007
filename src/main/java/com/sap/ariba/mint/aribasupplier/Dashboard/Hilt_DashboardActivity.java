/*
 * Base class that supplies a DashboardActivity's dependencies from a Hilt activity component. The
 * constructor registers a listener, so injection runs once the activity's context becomes
 * available. inject() then asks the lazily built component manager for its component, casts it to
 * DashboardActivityInjector and passes in this activity. The injected flag turns later inject()
 * calls into no-ops. The default ViewModel factory is wrapped so that Hilt can take part in
 * creating ViewModels.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_DashboardActivity
    extends BaseActivity
    implements GeneratedComponentManager<Object> {

    /**
     * Created on first use by getComponentManager(). It is volatile so the double-checked lock
     * below publishes a fully built manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Set before the injector call, so a second inject() does nothing even if it runs during
     * injection.
     */
    private boolean injected = false;

    Hilt_DashboardActivity() {
        super();
        // Registering here, before any lifecycle callback, makes the listener exist by the time
        // the activity's context becomes available.
        registerInjectCallback();
    }

    // Injects the activity once its context becomes available.
    private void registerInjectCallback() {
        addOnContextAvailableListener(
            new OnContextAvailableListener() {
                @Override
                public void onContextAvailable(Context context) {
                    Hilt_DashboardActivity.this.inject();
                }
            });
    }

    public final ActivityComponentManager getComponentManager() {
        // The field is checked once without the lock, then again inside it. Two threads racing
        // here therefore create only one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Protected so a subclass can supply another manager. getComponentManager() calls it only
     * while the field is still null.
     */
    protected ActivityComponentManager createComponentManager() {

        return new ActivityComponentManager(this);

    }

    @Override
    public final Object generatedComponent() {

        return getComponentManager().generatedComponent();
    }

    @Override

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        // Wraps the superclass factory so Hilt can build ViewModels with their dependencies,
        // falling back to the default factory for the rest.
        return DefaultViewModelFactories.getActivityFactory(

            this, super.getDefaultViewModelProviderFactory());

    }

    /**
     * Called from the context listener. The flag means the component injects this activity at most
     * once, however often this runs.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((DashboardActivityInjector) generatedComponent()).inject((DashboardActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
