package com.sap.cloud.mobile.onboarding;

import android.util.SparseIntArray;

import androidx.databinding.d_2;

public class DataBinderMapperImpl extends d_2 {
  /**
   * Created with capacity zero, and nothing in this class adds entries to it.
   */
  private static final SparseIntArray emptyKeyMap = new SparseIntArray(0);

}
