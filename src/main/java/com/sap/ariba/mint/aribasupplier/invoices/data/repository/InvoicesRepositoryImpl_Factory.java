/*
 * Provider that builds a new InvoicesRepositoryImpl on each get(), asking the wrapped provider for
 * an InvoiceApi every time. create() and the constructor only store that provider. newInstance()
 * lets a caller that already holds an InvoiceApi build the repository directly.
 */
package com.sap.ariba.mint.aribasupplier.invoices.data.repository;

import com.sap.ariba.mint.aribasupplier.invoices.data.remote.InvoiceApi;

import dagger.internal.Provider;

public final class InvoicesRepositoryImpl_Factory implements Provider<InvoicesRepositoryImpl> {
    private final Provider<InvoiceApi> invoiceApiProvider;

    @Override
    public InvoicesRepositoryImpl get() {
        return newInstance(invoiceApiProvider.get());
    }

    public InvoicesRepositoryImpl_Factory(Provider<InvoiceApi> invoiceApiProvider) {
        this.invoiceApiProvider = invoiceApiProvider;
    }

    public static InvoicesRepositoryImpl_Factory create(Provider<InvoiceApi> invoiceApiProvider) {
        return new InvoicesRepositoryImpl_Factory(invoiceApiProvider);
    }

    public static InvoicesRepositoryImpl newInstance(InvoiceApi invoiceApi) {
        return new InvoicesRepositoryImpl(invoiceApi);
    }
}
