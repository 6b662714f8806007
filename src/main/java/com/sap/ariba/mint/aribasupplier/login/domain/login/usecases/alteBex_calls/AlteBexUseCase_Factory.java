/*
 * Provider that builds a new AlteBexUseCase on every get() call, passing in the LoginRepository
 * that the stored provider returns at that time. create() only forwards to the constructor.
 * newInstance() builds the use case from a repository the caller already holds.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.login.usecases.alteBex_calls;

import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository;

import javax.inject.Provider;

public final class AlteBexUseCase_Factory implements Provider<AlteBexUseCase> {
    private final Provider<LoginRepository> repositoryProvider;

    @Override
    public AlteBexUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public AlteBexUseCase_Factory(Provider<LoginRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static AlteBexUseCase_Factory create(Provider<LoginRepository> repositoryProvider) {
        return new AlteBexUseCase_Factory(repositoryProvider);
    }

    public static AlteBexUseCase newInstance(LoginRepository loginRepository) {
        return new AlteBexUseCase(loginRepository);
    }
}
