package com.sap.cloud.mobile.onboarding;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Created with capacity zero, and nothing in this class adds entries to it.
   */
  private static final SparseIntArray emptyKeyMap = new SparseIntArray(0);

}
