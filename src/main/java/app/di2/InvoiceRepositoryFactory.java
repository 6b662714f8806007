/*
 * Builds the InvoiceRemoteApi from the given InvoiceApi through InvoiceModule's
 * provideInvoiceRepository, throwing if the module returns null.
 */
package app.di2;

import binding.BindingFactory;

import com.sap.ariba.mint.aribasupplier.invoices.data.remote.InvoiceApi;

import invoice.remote.InvoiceRemoteApi;

import dagger.internal.Preconditions;

public final class InvoiceRepositoryFactory implements BindingFactory {
  public static InvoiceRemoteApi provideInvoiceRepository(InvoiceApi api) {
    return Preconditions.checkNotNullFromProvides(InvoiceModule.INSTANCE.provideInvoiceRepository(api));
  }
}
