/*
 * Builds the BusinessRoleRepository by passing the given BusinessRoleApi to
 * BusinessRoleModule.INSTANCE, and checkNotNullFromProvides throws if the module returns null
 * instead of a repository.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.BusinessRoleApi;
import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.repository.BusinessRoleRepository;

import dagger.internal.Preconditions;

public final class BusinessRoleRepositoryFactory implements BindingFactory {
  public static BusinessRoleRepository provideBusinessRoleRepository(BusinessRoleApi api) {
    return Preconditions.checkNotNullFromProvides(BusinessRoleModule.INSTANCE.provideBusinessRoleRepository(api));
  }
}
