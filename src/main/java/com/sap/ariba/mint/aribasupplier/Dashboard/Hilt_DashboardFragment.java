/*
 * Base class that gives a DashboardFragment its dependencies from a Hilt fragment component. Both
 * onAttach overloads build a wrapped context on first attach and then inject; the injected flag
 * makes repeat calls no-ops. getContext() and onGetLayoutInflater() hand out wrapped contexts, so
 * lookups and inflated views reach this fragment's component. The component manager is built
 * lazily under a lock. getDefaultViewModelProviderFactory() routes ViewModel creation through
 * Hilt.
 */
package com.sap.ariba.mint.aribasupplier.Dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.BaseSupplierFragment;

public abstract class Hilt_DashboardFragment
    extends BaseSupplierFragment
    implements GeneratedComponentManager<Object> {

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    /**
     * Wrapper around the host context, tied to this fragment. It is built on the first attach or
     * getContext() call and is not cleared afterwards.
     */
    private ContextWrapper componentContext;

    /**
     * Whether the get-context fix is disabled. When true, getContext() still returns the wrapper
     * while the superclass has no context.
     */
    private boolean hasDeviceContext;

    private boolean injected = false;

    @Override

    public void onAttach(Context context) {

        super.onAttach(context);

        // The wrapper is built before injection. Both steps do nothing on a repeated attach.
        initializeComponentContext();

        inject();

    }

    @Override

    public void onAttach(Activity activity) {

        super.onAttach(activity);

        ContextWrapper contextWrapper = componentContext;

        // Throws IllegalStateException if an earlier attach wrapped a different activity. The
        // stored wrapper and the injected objects belong to that first activity.
        Preconditions.checkState(

            contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,

            "onAttach called multiple times with different Context! "

                + "Hilt Fragments should not be retained.");

        initializeComponentContext();

        inject();

    }

    private void initializeComponentContext() {

        // This guard lets onAttach and getContext() both call the method, while the wrapper and
        // flag are set only once.
        if (componentContext == null) {

            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            hasDeviceContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }

    }

    /**
     * Uses the same double-checked lock as the activity base class, so concurrent callers get one
     * shared manager.
     */
    public final FragmentComponentManager componentManager() {

        if (componentManager == null) {

            synchronized (componentLock) {

                if (componentManager == null) {

                    componentManager = createComponentManager();

                }

            }

        }

        return componentManager;

    }

    protected FragmentComponentManager createComponentManager() {

        return new FragmentComponentManager(this);

    }

    @Override

    public final Object generatedComponent() {

        return componentManager().generatedComponent();

    }

    @Override

    public Context getContext() {

        // Before attach the superclass context is null and hasDeviceContext is still false, so
        // null is returned rather than a wrapper around nothing.
        if (super.getContext() == null && !hasDeviceContext) {

            return null;

        }

        // Reached when a host context exists but the wrapper is not built yet, for example when
        // code inside super.onAttach() calls getContext().
        initializeComponentContext();

        return componentContext;

    }

    @Override

    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {

        return DefaultViewModelFactories.getFragmentFactory(

            this, super.getDefaultViewModelProviderFactory());

    }

    protected void inject() {

        // The flag is set first, so the fragment is injected at most once across both onAttach
        // overloads.
        if (!injected) {

            injected = true;

            ((DashboardFragmentInjector) generatedComponent()).inject((DashboardFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        LayoutInflater layoutInflater =

            super.onGetLayoutInflater(savedInstanceState);

        // The inflater is cloned around a wrapper, so views inflated for this fragment resolve
        // dependencies through its component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));

    }

}
