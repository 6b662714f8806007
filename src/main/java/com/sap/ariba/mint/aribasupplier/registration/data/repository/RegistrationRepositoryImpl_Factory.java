/*
 * Supplies RegistrationRepositoryImpl to Dagger: the factory stores a RegistrationApi provider,
 * and get resolves it and hands the API to newInstance, which constructs the repository.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.repository;

import com.sap.ariba.mint.aribasupplier.registration.data.remote.RegistrationApi;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegistrationRepositoryImpl_Factory implements Provider<RegistrationRepositoryImpl> {
  private final Provider<RegistrationApi> registrationApiProvider;

  public RegistrationRepositoryImpl_Factory(
      Provider<RegistrationApi> registrationApiProvider) {
    this.registrationApiProvider = registrationApiProvider;
  }

  @Override
  public RegistrationRepositoryImpl get() {
    // A new repository is built on every call, and the API object is whatever the provider returns
    // at that moment.
    return newInstance(registrationApiProvider.get());
  }

  public static RegistrationRepositoryImpl_Factory create(
      Provider<RegistrationApi> registrationApiProvider) {
    return new RegistrationRepositoryImpl_Factory(registrationApiProvider);
  }

  public static RegistrationRepositoryImpl newInstance(RegistrationApi registrationApi) {
    return new RegistrationRepositoryImpl(registrationApi);
  }
}
