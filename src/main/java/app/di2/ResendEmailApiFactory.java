/*
 * Supplies the ResendEmailApi from ResendEmailModule.INSTANCE, with checkNotNullFromProvides
 * throwing if the module method returns null.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail.ResendEmailApi;

import dagger.internal.Preconditions;

public final class ResendEmailApiFactory implements BindingFactory {
  public static ResendEmailApi provideResendEmailApi() {
    return Preconditions.checkNotNullFromProvides(ResendEmailModule.INSTANCE.provideResendEmailApi());
  }
}
