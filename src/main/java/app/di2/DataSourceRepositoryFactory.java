package app.di2;

import app.network.HttpApi;

import binding.BindingFactory;

import repository.DashboardRepository;

import provision.ProvisionChecks;

public final class DataSourceRepositoryFactory implements BindingFactory {
  /**
   * The repository is built by DashboardModule from the given API.
   */
  public static DashboardRepository provideDataSourceRepository(HttpApi api) {
    return ProvisionChecks.requireProvided(DashboardModule.INSTANCE.provideDashboardRepository(api));
  }
}
