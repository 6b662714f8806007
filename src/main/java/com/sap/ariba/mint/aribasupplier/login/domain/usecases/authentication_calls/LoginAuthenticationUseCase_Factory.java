/*
 * Supplies LoginAuthenticationUseCase objects to Dagger: the factory keeps a provider of
 * LoginRepository, and each get call pulls a repository from it and passes it to newInstance,
 * which builds a fresh use case.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.usecases.authentication_calls;

import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginAuthenticationUseCase_Factory implements Provider<LoginAuthenticationUseCase> {
  private final Provider<LoginRepository> repositoryProvider;

  public LoginAuthenticationUseCase_Factory(Provider<LoginRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LoginAuthenticationUseCase get() {
    return newInstance(repositoryProvider.get());
  }

  public static LoginAuthenticationUseCase_Factory create(
      Provider<LoginRepository> repositoryProvider) {
    return new LoginAuthenticationUseCase_Factory(repositoryProvider);
  }

  // Static path that skips the provider, for callers that already hold a repository.
  public static LoginAuthenticationUseCase newInstance(LoginRepository repository) {
    return new LoginAuthenticationUseCase(repository);
  }
}
