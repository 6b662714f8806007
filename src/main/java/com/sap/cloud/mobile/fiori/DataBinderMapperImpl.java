package com.sap.cloud.mobile.fiori;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

/**
 * Binder mapper whose only state is a shared, zero-capacity lookup table.
 */
public class DataBinderMapperImpl extends d_2 {
    private static final SparseIntArray emptyMap = new SparseIntArray(0);
}
