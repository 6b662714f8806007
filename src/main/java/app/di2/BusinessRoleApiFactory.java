/*
 * Supplies the BusinessRoleApi from BusinessRoleModule.INSTANCE, with checkNotNullFromProvides
 * throwing if the module method returns null.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.login.data.remote.businessRole.BusinessRoleApi;

import dagger.internal.Preconditions;

public final class BusinessRoleApiFactory implements BindingFactory {
  public static BusinessRoleApi provideBusinessRoleApi() {
    return Preconditions.checkNotNullFromProvides(BusinessRoleModule.INSTANCE.provideBusinessRoleApi());
  }
}
