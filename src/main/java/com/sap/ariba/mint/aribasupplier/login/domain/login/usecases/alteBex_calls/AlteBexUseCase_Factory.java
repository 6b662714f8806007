package com.sap.ariba.mint.aribasupplier.login.domain.login.usecases.alteBex_calls;

import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository;

import mm.a_2;

/**
 * A new use case is built on every get(), around whatever repository the provider returns at that
 * moment.
 */
public final class AlteBexUseCase_Factory implements a_2<AlteBexUseCase> {
    private final a_2<LoginRepository> repositoryProvider;

    @Override
    public AlteBexUseCase get() {
        return newInstance(repositoryProvider.get());
    }

    public AlteBexUseCase_Factory(a_2<LoginRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static AlteBexUseCase_Factory create(a_2<LoginRepository> repositoryProvider) {
        return new AlteBexUseCase_Factory(repositoryProvider);
    }

    public static AlteBexUseCase newInstance(LoginRepository loginRepository) {
        return new AlteBexUseCase(loginRepository);
    }
}
