/*
 * Stub data-binding mapper whose four overrides bind nothing: both getDataBinder overloads return
 * null, getLayoutId returns 0 and convertBrIdToString returns null, whatever arguments they get.
 */
package com.sap.cloud.mobile.onboarding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final SparseIntArray emptyKeyMap = new SparseIntArray(0);

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Any tag, including null, gives 0, so no tag ever resolves to a layout.
    return 0;
  }

  @Override
  public String convertBrIdToString(int id) {
    return null;
  }
}
