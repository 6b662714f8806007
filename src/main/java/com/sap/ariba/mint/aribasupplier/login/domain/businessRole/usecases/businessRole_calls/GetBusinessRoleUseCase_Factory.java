/*
 * Provider that builds a new GetBusinessRoleUseCase on each get() call from the
 * BusinessRoleRepository its stored provider returns. create() forwards to the constructor.
 * newInstance() accepts a repository directly.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.businessRole.usecases.businessRole_calls;

import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.repository.BusinessRoleRepository;

import javax.inject.Provider;

public final class GetBusinessRoleUseCase_Factory implements Provider<GetBusinessRoleUseCase> {
    private final Provider<BusinessRoleRepository> repositoryProvider;

    @Override
    public GetBusinessRoleUseCase get() {
        // The repository is requested from the provider on every call, so each use case gets
        // whatever instance that provider hands out.
        return newInstance(repositoryProvider.get());
    }

    public GetBusinessRoleUseCase_Factory(Provider<BusinessRoleRepository> repositoryProvider) {
        this.repositoryProvider = repositoryProvider;
    }

    public static GetBusinessRoleUseCase_Factory create(Provider<BusinessRoleRepository> repositoryProvider) {
        return new GetBusinessRoleUseCase_Factory(repositoryProvider);
    }

    public static GetBusinessRoleUseCase newInstance(BusinessRoleRepository businessRoleRepository) {
        return new GetBusinessRoleUseCase(businessRoleRepository);
    }
}
