package com.sap.cloud.mobile.fiori;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * Binder mapper whose only state is a shared, zero-capacity lookup table.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray emptyMap = new SparseIntArray(0);
}
