package app.di2;

import app.network.HttpApi;

import binding.BindingFactory;

import provision.ProvisionChecks;

public final class DataSourceFactory implements BindingFactory {
  /**
   * The data source handed out is the dashboard API from DashboardModule.
   */
  public static HttpApi provideDataSource() {
    return ProvisionChecks.requireProvided(DashboardModule.INSTANCE.provideDashboardApi());
  }
}
