/*
 * Provider that builds a new ReSendRepositoryImpl each time get() is called, passing in the
 * ResendEmailApi that the stored provider returns then. create() only forwards to the constructor.
 * newInstance() builds the repository from a given API object without a provider.
 */
package com.sap.ariba.mint.aribasupplier.login.data.repository.resendEmail;

import com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail.ResendEmailApi;

import javax.inject.Provider;

public final class ReSendRepositoryImpl_Factory implements Provider<ReSendRepositoryImpl> {
    private final Provider<ResendEmailApi> resendApiProvider;

    @Override
    public ReSendRepositoryImpl get() {
        return newInstance(resendApiProvider.get());
    }

    public ReSendRepositoryImpl_Factory(Provider<ResendEmailApi> resendApiProvider) {
        this.resendApiProvider = resendApiProvider;
    }

    public static ReSendRepositoryImpl_Factory create(Provider<ResendEmailApi> resendApiProvider) {
        return new ReSendRepositoryImpl_Factory(resendApiProvider);
    }

    public static ReSendRepositoryImpl newInstance(ResendEmailApi resendEmailApi) {
        return new ReSendRepositoryImpl(resendEmailApi);
    }
}
