/*
 * Builds the ResendEmailRepository by passing the given ResendEmailApi to
 * ResendEmailModule.INSTANCE, and checkNotNullFromProvides throws if the module returns null
 * instead of a repository.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail.ResendEmailApi;
import com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.repository.ResendEmailRepository;

import dagger.internal.Preconditions;

public final class ResendEmailRepositoryFactory implements BindingFactory {
  public static ResendEmailRepository provideResendEmailRepository(ResendEmailApi api) {
    return Preconditions.checkNotNullFromProvides(ResendEmailModule.INSTANCE.provideResendEmailRepository(api));
  }
}
