/*
 * Declares the fragment-level component that the Hilt runtime and the app's injector interfaces
 * reach through the types it implements. Each fragment type has its own abstract injection method.
 * The interface methods overridden below forward to those methods, so DashboardFragment and
 * NewOrderDetailFragment can be injected either directly or through their injector interface. View
 * model factories come from the abstract factory source.
 */
package app.di;

import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragment;
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardFragmentInjector;
import com.sap.ariba.mint.aribasupplier.registration.presentation.SignUpFragment;
import com.sap.ariba.mint.aribasupplier.registration.presentation.SignUpFragment_GeneratedInjector;

import app.login.LoginFragment;
import app.obbetra.ui.PendingRelationshipRequestFragment;
import app.switchaccount.SwitchAccountFragment;
import app.ui.hilt.FragmentInjector;
import app.ui.hilt.NewOrderDetailFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

import factories.ViewModelFactories;

import invoicedetail.NewInvoiceDetailFragment;

/**
 * The component of one fragment: it injects the fragment and gives the Hilt runtime the view
 * model factories.
 */
public abstract class FragmentComponent
    implements dagger.hilt.android.components.FragmentComponent, GeneratedComponent,
        DefaultViewModelFactories.FragmentEntryPoint, DashboardFragmentInjector, FragmentInjector,
        SignUpFragment_GeneratedInjector {
  public abstract ViewModelFactories.FactorySource getFactorySource();

  public abstract void injectLoginFragment(LoginFragment fragment);

  public abstract void injectDashboardFragment(DashboardFragment fragment);

  public abstract void injectPendingRelationshipRequestFragment(PendingRelationshipRequestFragment fragment);

  public abstract void injectSwitchAccountFragment(SwitchAccountFragment fragment);

  public abstract void injectNewOrderDetailFragment(NewOrderDetailFragment fragment);

  public abstract void injectNewInvoiceDetailFragment(NewInvoiceDetailFragment fragment);

  /**
   * Hilt's default view model factories for a fragment come from the factory source's
   * internalFactoryFactory.
   */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return getFactorySource().internalFactoryFactory();
  }

  /**
   * Satisfies DashboardFragmentInjector by handing the fragment to injectDashboardFragment.
   */
  @Override
  public void inject(DashboardFragment dashboardFragment) {
    injectDashboardFragment(dashboardFragment);
  }

  /**
   * Satisfies FragmentInjector for NewOrderDetailFragment by handing the fragment to
   * injectNewOrderDetailFragment.
   */
  @Override
  public void injectFragment(NewOrderDetailFragment newOrderDetailFragment) {
    injectNewOrderDetailFragment(newOrderDetailFragment);
  }
}
