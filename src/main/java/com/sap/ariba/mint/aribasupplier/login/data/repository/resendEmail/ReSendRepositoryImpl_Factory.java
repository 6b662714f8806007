package com.sap.ariba.mint.aribasupplier.login.data.repository.resendEmail;

import com.sap.ariba.mint.aribasupplier.login.data.remote.resendEmail.ResendEmailApi;

import mm.a_2;

/**
 * The resend-email API is fetched from its provider on each get(), giving a new repository each
 * time.
 */
public final class ReSendRepositoryImpl_Factory implements a_2<ReSendRepositoryImpl> {
    private final a_2<ResendEmailApi> resendApiProvider;

    @Override
    public ReSendRepositoryImpl get() {
        return newInstance(resendApiProvider.get());
    }

    public ReSendRepositoryImpl_Factory(a_2<ResendEmailApi> resendApiProvider) {
        this.resendApiProvider = resendApiProvider;
    }

    public static ReSendRepositoryImpl_Factory create(a_2<ResendEmailApi> resendApiProvider) {
        return new ReSendRepositoryImpl_Factory(resendApiProvider);
    }

    public static ReSendRepositoryImpl newInstance(ResendEmailApi resendEmailApi) {
        return new ReSendRepositoryImpl(resendEmailApi);
    }
}
