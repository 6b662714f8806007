/*
 * Declares the activity-level component that the Hilt runtime reaches through the entry-point
 * interfaces it implements. Each overridden method only forwards to an abstract member, so
 * fragment component builders, view model factories and dashboard activity injection all come from
 * those abstract members.
 */
package app.di;

import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivity;
import com.sap.ariba.mint.aribasupplier.Dashboard.DashboardActivityInjector;
import com.sap.ariba.mint.aribasupplier.SupplierMobileActivity;

import builders.FragmentBuilder;

import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import factories.ViewModelFactories;

/**
 * The component of one activity: it injects the activity, builds its fragments' components and
 * gives the Hilt runtime the view model factories.
 */
public abstract class ActivityComponent
    implements dagger.hilt.android.components.ActivityComponent, GeneratedComponent,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        DefaultViewModelFactories.ActivityEntryPoint, DashboardActivityInjector {
  public abstract ViewModelFactories.FactorySource getFactorySource();

  public abstract void injectSupplierMobileActivity(SupplierMobileActivity activity);

  public abstract void injectDashboardActivity(DashboardActivity activity);

  public abstract FragmentBuilder fragmentBuilder();

  /**
   * The fragment component manager calls this to get a builder for a fragment's component;
   * FragmentBuilder is returned as a FragmentComponentBuilder.
   */
  @Override
  public FragmentComponentBuilder fragmentComponentBuilder() {
    return fragmentBuilder();
  }

  /**
   * Hilt's default view model factories for this activity are taken from the factory source.
   */
  @Override
  public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
    return getFactorySource().internalFactoryFactory();
  }

  /**
   * Code that holds only a DashboardActivityInjector can inject a DashboardActivity, because this
   * forwards to injectDashboardActivity.
   */
  @Override
  public void inject(DashboardActivity dashboardActivity) {
    injectDashboardActivity(dashboardActivity);
  }
}
