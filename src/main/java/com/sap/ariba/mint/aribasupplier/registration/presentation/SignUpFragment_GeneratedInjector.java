/*
 * Declares the single method Hilt_SignUpFragment calls, through its component, to inject a
 * SignUpFragment.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation;

public interface SignUpFragment_GeneratedInjector {
  void injectSignUpFragment(SignUpFragment signUpFragment);
}
