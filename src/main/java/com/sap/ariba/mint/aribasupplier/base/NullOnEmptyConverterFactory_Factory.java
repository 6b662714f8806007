/*
 * Provider for NullOnEmptyConverterFactory, which needs no dependencies. create() returns one
 * shared provider, and each get() builds a new converter factory.
 */
package com.sap.ariba.mint.aribasupplier.base;

import javax.inject.Provider;

public final class NullOnEmptyConverterFactory_Factory implements Provider<NullOnEmptyConverterFactory> {
    @Override
    public NullOnEmptyConverterFactory get() {
        return newInstance();
    }

    public static NullOnEmptyConverterFactory_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static NullOnEmptyConverterFactory newInstance() {
        return new NullOnEmptyConverterFactory();
    }

    /**
     * The JVM initializes this holder only when create() first reads INSTANCE, which makes a lazy,
     * thread-safe singleton.
     */
    private static final class InstanceHolder {
        private static final NullOnEmptyConverterFactory_Factory INSTANCE = new NullOnEmptyConverterFactory_Factory();
    }
}
