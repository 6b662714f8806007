/*
 * Builds the DashboardRepository from the given HttpApi through DashboardModule.INSTANCE, throwing
 * if the module returns null.
 */
package app.di2;

import app.network.HttpApi;

import binding.BindingFactory;

import repository.DashboardRepository;

import dagger.internal.Preconditions;

public final class DataSourceRepositoryFactory implements BindingFactory {
  public static DashboardRepository provideDataSourceRepository(HttpApi api) {
    return Preconditions.checkNotNullFromProvides(DashboardModule.INSTANCE.provideDashboardRepository(api));
  }
}
