/*
 * Provider that builds a BusinessRoleRepositoryImpl on each get() from whatever BusinessRoleApi
 * the wrapped provider returns. create() is a static alias for the constructor. newInstance()
 * skips the provider when an API object is already at hand.
 */
package com.sap.ariba.mint.aribasupplier.login.data.repository.businessRole;

import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.BusinessRoleApi;

import javax.inject.Provider;

public final class BusinessRoleRepositoryImpl_Factory implements Provider<BusinessRoleRepositoryImpl> {
    private final Provider<BusinessRoleApi> businessRoleApiProvider;

    @Override
    public BusinessRoleRepositoryImpl get() {
        // The API is fetched at call time, not at construction, so building this provider needs no
        // BusinessRoleApi yet.
        return newInstance(businessRoleApiProvider.get());
    }

    public BusinessRoleRepositoryImpl_Factory(Provider<BusinessRoleApi> businessRoleApiProvider) {
        this.businessRoleApiProvider = businessRoleApiProvider;
    }

    public static BusinessRoleRepositoryImpl_Factory create(Provider<BusinessRoleApi> businessRoleApiProvider) {
        return new BusinessRoleRepositoryImpl_Factory(businessRoleApiProvider);
    }

    public static BusinessRoleRepositoryImpl newInstance(BusinessRoleApi businessRoleApi) {
        return new BusinessRoleRepositoryImpl(businessRoleApi);
    }
}
