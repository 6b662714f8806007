/*
 * Lists plain strings in a picker screen by filling in the ListPickerActivity hooks:
 * onPrepareExtras loads the item list, getItemCount and bindItem read it by position, and
 * createItemView builds each styled TextView. onCreate replaces a null list with an empty one
 * after the superclass call and sets up the action bar.
 */
package com.sap.cloud.mobile.fiori.formcell;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;


/**
 * TextViewFormCellFilterActivity is an implementation of the ListPickerActivity
 * generic class that lists plain text items.
 */

@Deprecated
public class TextViewFormCellFilterActivity extends ListPickerActivity<TextView, String> {

  @Override
  protected int getItemCount() {
    return this.items.size();
  }

  private List<String> items = new ArrayList<>();

  @Override protected void onPrepareExtras(@Nullable Bundle savedInstanceState) {
    if (savedInstanceState == null) {
      items = new ArrayList<>();
    } else {
      // The key is the resource id's number as text, not the string's content; getStringArrayList
      // returns null when the key is missing, and onCreate covers that case.
      items = savedInstanceState.getStringArrayList(String.valueOf(R.string.list_picker_items));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Covers a saved state that had no list under that key.
    if (items == null) {
      items = new ArrayList<>();
    }

    final ActionBar actionBar = this.getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setTitle("Choose Text");
    }
  }


  @Override
  protected void bindItem(TextView view, int position) {
    Objects.requireNonNull(view, "TextView was null in TextViewFormCellFilterActivity.onBindView.");
    view.setText(items.get(position));
  }

  @NonNull
  @Override
  public TextView createItemView(int viewType, @NonNull Context parent) {
    Objects
        .requireNonNull(parent, "Context was null in TextViewFormCellFilterActivity.onCreateView");
    // The view is built on the application context, while its text color is resolved with the
    // theme of the context passed in.
    TextView view = new TextView(getApplicationContext());
    view.setTextAppearance(R.style.list_picker_item_text_appearance);
    view.setTextColor(getResources().getColor(R.color.list_picker_item_text, parent.getTheme()));
    return view;
  }
}
