/*
 * Supplies the LoginApi from LoginModule.INSTANCE, with checkNotNullFromProvides rejecting a null
 * result.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.login.data.remote.login.LoginApi;

import dagger.internal.Preconditions;

public final class LoginApiFactory implements BindingFactory {
  public static LoginApi provideLoginApi() {
    return Preconditions.checkNotNullFromProvides(LoginModule.INSTANCE.provideLoginApi());
  }
}
