package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail.ResendEmailApi;

import provision.ProvisionChecks;

public final class ResendEmailApiFactory implements BindingFactory {
  /**
   * Delegates to the shared ResendEmailModule instance and passes the result through
   * requireProvided.
   */
  public static ResendEmailApi provideResendEmailApi() {
    return ProvisionChecks.requireProvided(ResendEmailModule.INSTANCE.provideResendEmailApi());
  }
}
