/*
 * Builds GetRegistrationUseCase objects for Dagger from a RegistrationRepository provider; get
 * resolves the repository and newInstance constructs the use case around it.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.usecases;

import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetRegistrationUseCase_Factory implements Provider<GetRegistrationUseCase> {
  private final Provider<RegistrationRepository> repositoryProvider;

  public GetRegistrationUseCase_Factory(Provider<RegistrationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetRegistrationUseCase get() {
    // The repository is read at call time, so each call gets whatever instance the provider
    // returns then.
    return newInstance(repositoryProvider.get());
  }

  public static GetRegistrationUseCase_Factory create(
      Provider<RegistrationRepository> repositoryProvider) {
    return new GetRegistrationUseCase_Factory(repositoryProvider);
  }

  public static GetRegistrationUseCase newInstance(RegistrationRepository repository) {
    return new GetRegistrationUseCase(repository);
  }
}
