/*
 * Supplies the InvoiceApi from InvoiceModule.INSTANCE, with checkNotNullFromProvides rejecting a
 * null result.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.invoices.data.remote.InvoiceApi;

import dagger.internal.Preconditions;

public final class InvoiceApiFactory implements BindingFactory {
  public static InvoiceApi provideInvoiceApi() {
    return Preconditions.checkNotNullFromProvides(InvoiceModule.INSTANCE.provideInvoiceApi());
  }
}
