/*
 * Provider that builds a new ResendEmailUseCase on every get() call from the ResendEmailRepository
 * the stored provider supplies. create() forwards to the constructor. newInstance() builds the use
 * case straight from a repository.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.usecases.triggerEmail;

import com.sap.ariba.mint.aribasupplier.login.domain.resendEmail.repository.ResendEmailRepository;

import javax.inject.Provider;

public final class ResendEmailUseCase_Factory implements Provider<ResendEmailUseCase> {
    private final Provider<ResendEmailRepository> repositoryProvider;

    @Override
    public ResendEmailUseCase get() {
        // The repository lookup is deferred to this call, so constructing the provider does not
        // need one.
        return newInstance(repositoryProvider.get());
    }

    public ResendEmailUseCase_Factory(Provider<ResendEmailRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static ResendEmailUseCase_Factory create(Provider<ResendEmailRepository> repositoryProvider) {
        return new ResendEmailUseCase_Factory(repositoryProvider);
    }

    public static ResendEmailUseCase newInstance(ResendEmailRepository resendEmailRepository) {
        return new ResendEmailUseCase(resendEmailRepository);
    }
}
