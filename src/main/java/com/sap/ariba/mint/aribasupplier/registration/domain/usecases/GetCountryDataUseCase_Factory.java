/*
 * Builds GetCountryDataUseCase objects: get pulls a RegistrationRepository from the held provider
 * and newInstance passes it to the use case constructor, yielding a new object on each call.
 */
package com.sap.ariba.mint.aribasupplier.registration.domain.usecases;

import com.sap.ariba.mint.aribasupplier.registration.domain.repository.RegistrationRepository;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class GetCountryDataUseCase_Factory implements Provider<GetCountryDataUseCase> {
  private final Provider<RegistrationRepository> repositoryProvider;

  public GetCountryDataUseCase_Factory(Provider<RegistrationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GetCountryDataUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  // Wraps the provider without resolving it; nothing is constructed until get.
  public static GetCountryDataUseCase_Factory create(
      Provider<RegistrationRepository> repositoryProvider) {
    return new GetCountryDataUseCase_Factory(repositoryProvider);
  }

  public static GetCountryDataUseCase newInstance(RegistrationRepository repository) {
    return new GetCountryDataUseCase(repository);
  }
}
