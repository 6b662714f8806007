package com.sap.ariba.mint.aribasupplier;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.sap.ariba.mint.aribasupplier.Common.Activity.BaseActivity;

import app.di.ActivityComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * The injected base of SupplierMobileActivity: it holds the activity component, built from the
 * application's through the retained component, and gives the activity and its fragments their
 * view model factories.
 */
public abstract class Hilt_SupplierMobileActivity
    extends BaseActivity
    implements GeneratedComponentManager<Object> {

    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Injection is hooked here so it runs as soon as a context exists, before onCreate.
     */
    Hilt_SupplierMobileActivity() {
        super();
        registerInjectCallback();
    }

    private void registerInjectCallback() {
        addOnContextAvailableListener(
            new OnContextAvailableListener() {
                @Override
                public void onContextAvailable(Context context) {
                    Hilt_SupplierMobileActivity.this.inject();
                }
            });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(
            this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * The flag makes repeat calls no-ops.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((ActivityComponent) generatedComponent()).injectSupplierMobileActivity((SupplierMobileActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}
