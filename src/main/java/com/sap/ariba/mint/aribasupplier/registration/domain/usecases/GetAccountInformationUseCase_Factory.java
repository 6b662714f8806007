/*
 * Builds GetAccountInformationUseCase objects from a provider of RegistrationRepository; get
 * resolves the repository and passes it to newInstance, which calls the constructor.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.usecases;

import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetAccountInformationUseCase_Factory implements Provider<GetAccountInformationUseCase> {
  // Held rather than resolved at construction, so the repository is fetched on each get call.
  private final Provider<RegistrationRepository> repositoryProvider;

  public GetAccountInformationUseCase_Factory(
      Provider<RegistrationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetAccountInformationUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  // Static entry that only wraps the provider in a new factory.
  public static GetAccountInformationUseCase_Factory create(
      Provider<RegistrationRepository> repositoryProvider) {
    return new GetAccountInformationUseCase_Factory(repositoryProvider);
  }

  public static GetAccountInformationUseCase newInstance(RegistrationRepository repository) {
    return new GetAccountInformationUseCase(repository);
  }
}
