package com.sap.ariba.mint.aribasupplier.login.data.repository.login;

import com.sap.ariba.mint.aribasupplier.login.data.remote.login.LoginApi;

import mm.a_2;

/**
 * Every get() asks the provider for the login API and builds a separate repository around it.
 */
public final class LoginRepositoryImpl_Factory implements a_2<LoginRepositoryImpl> {
    private final a_2<LoginApi> loginApiProvider;

    @Override
    public LoginRepositoryImpl get() {
        return newInstance(loginApiProvider.get());
    }

    public LoginRepositoryImpl_Factory(a_2<LoginApi> loginApiProvider) {
        this.loginApiProvider = loginApiProvider;
    }

    public static LoginRepositoryImpl_Factory create(a_2<LoginApi> loginApiProvider) {
        return new LoginRepositoryImpl_Factory(loginApiProvider);
    }

    public static LoginRepositoryImpl newInstance(LoginApi loginApi) {
        return new LoginRepositoryImpl(loginApi);
    }
}
