/*
 * Supplies the HttpApi from DashboardModule's provideDashboardApi, throwing if that returns null.
 */
package app.di2;

import app.network.HttpApi;

import binding.BindingFactory;

import dagger.internal.Preconditions;

public final class DataSourceFactory implements BindingFactory {
  public static HttpApi provideDataSource() {
    return Preconditions.checkNotNullFromProvides(DashboardModule.INSTANCE.provideDashboardApi());
  }
}
