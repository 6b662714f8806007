package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.registration.data.remote.RegistrationApi;

import provision.ProvisionChecks;

public final class RegistrationApiFactory implements BindingFactory {
  /**
   * Delegates to the shared RegistrationModule instance and passes the result through
   * requireProvided.
   */
  public static RegistrationApi provideRegistrationApi() {
    return ProvisionChecks.requireProvided(RegistrationModule.INSTANCE.provideRegistrationApi());
  }
}
