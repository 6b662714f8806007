/*
 * Supplies PostAuthenticationUseCase objects to Dagger: a stored LoginRepository provider is
 * queried on each get call and its result is handed to newInstance, so every call yields a new use
 * case.
 */
package com.sap.ariba.mint.aribasupplier.login.domain.usecases.postAuthentication_calls;

import com.sap.ariba.mint.aribasupplier.login.domain.repository.LoginRepository;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PostAuthenticationUseCase_Factory implements Provider<PostAuthenticationUseCase> {
  private final Provider<LoginRepository> repositoryProvider;

  public PostAuthenticationUseCase_Factory(Provider<LoginRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PostAuthenticationUseCase get() {
    // Fetches the repository at call time, not at construction, so the provider is untouched until
    // an instance is first needed.
    return newInstance(repositoryProvider.get());
  }

  public static PostAuthenticationUseCase_Factory create(
      Provider<LoginRepository> repositoryProvider) {
    return new PostAuthenticationUseCase_Factory(repositoryProvider);
  }

  public static PostAuthenticationUseCase newInstance(LoginRepository repository) {
    return new PostAuthenticationUseCase(repository);
  }
}
