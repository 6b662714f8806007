package com.sap.cloud.mobile.privacy;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

/**
 * The key table starts empty with zero capacity, and nothing here adds to it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final SparseIntArray keys = new SparseIntArray(0);
}
