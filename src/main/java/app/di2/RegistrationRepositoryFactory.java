/*
 * Builds the RegistrationRepository by passing the given RegistrationApi to
 * RegistrationModule.INSTANCE, and checkNotNullFromProvides throws if the module returns null
 * instead of a repository.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.registration.data.remote.RegistrationApi;
import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository;

import dagger.internal.Preconditions;

public final class RegistrationRepositoryFactory implements BindingFactory {
  public static RegistrationRepository provideRegistrationRepository(RegistrationApi api) {
    return Preconditions.checkNotNullFromProvides(RegistrationModule.INSTANCE.provideRegistrationRepository(api));
  }
}
