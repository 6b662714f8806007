/*
 * Builds the LoginRepository by passing the given LoginApi to LoginModule.INSTANCE, and
 * checkNotNullFromProvides throws if the module returns null.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.login.data.remote.login.LoginApi;
import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository;

import dagger.internal.Preconditions;

public final class LoginRepositoryFactory implements BindingFactory {
  public static LoginRepository provideLoginRepository(LoginApi api) {
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.provideLoginRepository(api));
  }
}
