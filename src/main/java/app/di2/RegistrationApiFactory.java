/*
 * Supplies the RegistrationApi from RegistrationModule.INSTANCE, with checkNotNullFromProvides
 * throwing if the module method returns null.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.registration.data.remote.RegistrationApi;

import dagger.internal.Preconditions;

public final class RegistrationApiFactory implements BindingFactory {
  public static RegistrationApi provideRegistrationApi() {
    return Preconditions.checkNotNullFromProvides(RegistrationModule.INSTANCE.provideRegistrationApi());
  }
}
