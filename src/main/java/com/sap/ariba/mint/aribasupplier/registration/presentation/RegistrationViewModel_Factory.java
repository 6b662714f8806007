/*
 * Builds RegistrationViewModel for Dagger from five providers: the registration, agreement,
 * country data, account information and business role use cases. get resolves each provider in
 * that order and passes the results to newInstance, which forwards them positionally to the view
 * model constructor. create and newInstance offer the same two steps as static calls for code that
 * holds providers or ready use cases.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation;

import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.usecases.businessRole_calls.GetBusinessRoleUseCase;
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetAccountInformationUseCase;
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetAgreementUseCase;
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetCountryDataUseCase;
import com.sap.ariba.mint.aribasupplier.registration.domain.usecases.GetRegistrationUseCase;

import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class RegistrationViewModel_Factory implements Provider<RegistrationViewModel> {
  private final Provider<GetRegistrationUseCase> registrationUseCaseProvider;

  private final Provider<GetAgreementUseCase> getAgreementUseCaseProvider;

  private final Provider<GetCountryDataUseCase> getCountryDataUseCaseProvider;

  private final Provider<GetAccountInformationUseCase> getAccountInformationUseCaseProvider;

  // The business role use case comes from the login package, so this factory links registration to
  // login's domain layer.
  private final Provider<GetBusinessRoleUseCase> getBusinessRoleUseCaseProvider;

  // Providers are stored unresolved, so each use case is only created when a view model is built.
  public RegistrationViewModel_Factory(Provider<GetRegistrationUseCase> registrationUseCaseProvider,
      Provider<GetAgreementUseCase> getAgreementUseCaseProvider,
      Provider<GetCountryDataUseCase> getCountryDataUseCaseProvider,
      Provider<GetAccountInformationUseCase> getAccountInformationUseCaseProvider,
      Provider<GetBusinessRoleUseCase> getBusinessRoleUseCaseProvider) {
    this.registrationUseCaseProvider = registrationUseCaseProvider;
    this.getAgreementUseCaseProvider = getAgreementUseCaseProvider;
    this.getCountryDataUseCaseProvider = getCountryDataUseCaseProvider;
    this.getAccountInformationUseCaseProvider = getAccountInformationUseCaseProvider;
    this.getBusinessRoleUseCaseProvider = getBusinessRoleUseCaseProvider;
  }

  @Override
  public RegistrationViewModel get() {
    // Resolves all five providers on every call, left to right, and builds a new view model each
    // time; if one provider throws, the later ones are not queried.
    return newInstance(registrationUseCaseProvider.get(), getAgreementUseCaseProvider.get(), getCountryDataUseCaseProvider.get(), getAccountInformationUseCaseProvider.get(), getBusinessRoleUseCaseProvider.get());
  }

  public static RegistrationViewModel_Factory create(
      Provider<GetRegistrationUseCase> registrationUseCaseProvider,
      Provider<GetAgreementUseCase> getAgreementUseCaseProvider,
      Provider<GetCountryDataUseCase> getCountryDataUseCaseProvider,
      Provider<GetAccountInformationUseCase> getAccountInformationUseCaseProvider,
      Provider<GetBusinessRoleUseCase> getBusinessRoleUseCaseProvider) {
    // Keeps the providers unresolved; no use case is created until get.
    return new RegistrationViewModel_Factory(registrationUseCaseProvider, getAgreementUseCaseProvider, getCountryDataUseCaseProvider, getAccountInformationUseCaseProvider, getBusinessRoleUseCaseProvider);
  }

  public static RegistrationViewModel newInstance(
      GetRegistrationUseCase registrationUseCase, GetAgreementUseCase getAgreementUseCase,
      GetCountryDataUseCase getCountryDataUseCase,
      GetAccountInformationUseCase getAccountInformationUseCase,
      GetBusinessRoleUseCase getBusinessRoleUseCase) {
    // Passes the use cases in the order received, which matches the constructor's parameter list.
    return new RegistrationViewModel(registrationUseCase, getAgreementUseCase, getCountryDataUseCase, getAccountInformationUseCase, getBusinessRoleUseCase);
  }
}
