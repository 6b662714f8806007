package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse

import com.google.gson.annotations.SerializedName

//----------------------------------------------------------------------------------------------
///
/// Class representing Bank Account answer errors
/// :Fields:
///
/// - **bankNameError**: bank name error
/// - **accountNameError**: account name error
/// - **bankAccountTypeError**: bank account type error
/// - **bankAccountExternalIDError**: bank account external id error
/// - **accountNumberError**: account number error
/// - **controlKeyError**: control key error
/// - **bankAccountStandardIDError**: bank account standard id error
/// - **bankBranchError**: bank branch error
/// - **cityError**: city error
/// - **postalCodeError**: postal code error
/// - **countryError**: country error
/// - **line1Error**: line 1 error
/// - **typeError**: type error
/// - **nameError**: name error
/// - **keyError**: key error
/// - **idError**: id error
/// - **stateError**: state error
/// - **blankError**: blank error
/// - **collectionAuthorisationIndicatorError**: collection authorisation indicator error
data class BankAccountAnswerError(
    @SerializedName("bankNameError") var bankNameError: String = String(),
    @SerializedName("accountNameError") var accountNameError: String = String(),
    @SerializedName("bankAccountTypeError") var bankAccountTypeError: String = String(),
    @SerializedName("bankAccountExternalIDError") var bankAccountExternalIDError: String = String(),
    @SerializedName("accountNumberError") var accountNumberError: String = String(),
    @SerializedName("controlKeyError") var controlKeyError: String = String(),
    @SerializedName("bankAccountStandardIDError") var bankAccountStandardIDError: String = String(),
    @SerializedName("bankBranchError") var bankBranchError: String = String(),
    @SerializedName("cityError") var cityError: String = String(),
    @SerializedName("postalCodeError") var postalCodeError: String = String(),
    @SerializedName("countryError") var countryError: String = String(),
    @SerializedName("line1Error") var line1Error: String = String(),
    @SerializedName("typeError") var typeError: String = String(),
    @SerializedName("nameError") var nameError: String = String(),
    @SerializedName("keyError") var keyError: String = String(),
    @SerializedName("idError") var idError: String = String(),
    @SerializedName("stateError") var stateError: String = String(),
    @SerializedName("blankError") var blankError: String = String(),
    @SerializedName("collectionAuthorisationIndicatorError") var collectionAuthorisationIndicatorError: String = String()
)
