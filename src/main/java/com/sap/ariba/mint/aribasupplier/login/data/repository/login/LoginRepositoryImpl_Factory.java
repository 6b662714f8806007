/*
 * Provider that builds a new LoginRepositoryImpl on each get() call, taking its LoginApi from the
 * stored provider at that moment. create() just wraps the constructor. newInstance() builds the
 * repository from an API object directly.
 */
package com.sap.ariba.mint.aribasupplier.login.data.repository.login;

import com.sap.ariba.mint.aribasupplier.login.data.remote.login.LoginApi;

import javax.inject.Provider;

public final class LoginRepositoryImpl_Factory implements Provider<LoginRepositoryImpl> {
    private final Provider<LoginApi> loginApiProvider;

    @Override
    public LoginRepositoryImpl get() {
        return newInstance(loginApiProvider.get());
    }

    public LoginRepositoryImpl_Factory(Provider<LoginApi> loginApiProvider) {
        this.loginApiProvider = loginApiProvider;
    }

    public static LoginRepositoryImpl_Factory create(Provider<LoginApi> loginApiProvider) {
        return new LoginRepositoryImpl_Factory(loginApiProvider);
    }

    public static LoginRepositoryImpl newInstance(LoginApi loginApi) {
        return new LoginRepositoryImpl(loginApi);
    }
}
