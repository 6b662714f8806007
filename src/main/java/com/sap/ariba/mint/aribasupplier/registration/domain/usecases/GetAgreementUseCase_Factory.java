/*
 * Builds GetAgreementUseCase objects for Dagger by resolving the stored RegistrationRepository
 * provider in get and forwarding the repository to newInstance.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.usecases;

import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetAgreementUseCase_Factory implements Provider<GetAgreementUseCase> {
  private final Provider<RegistrationRepository> repositoryProvider;

  public GetAgreementUseCase_Factory(Provider<RegistrationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAgreementUseCase get() {
    // One repository lookup and one new use case per call.
    return newInstance(repositoryProvider.get());
  }

  public static GetAgreementUseCase_Factory create(
      Provider<RegistrationRepository> repositoryProvider) {
    return new GetAgreementUseCase_Factory(repositoryProvider);
  }

  // Builds a use case directly from an existing repository, bypassing the provider.
  public static GetAgreementUseCase newInstance(RegistrationRepository repository) {
    return new GetAgreementUseCase(repository);
  }
}
