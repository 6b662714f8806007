/*
 * Map search view that gives callers direct access to the inner SearchView.SearchAutoComplete text
 * field, found by R.id.search_src_text once the parent constructor has built the view. Each setter
 * hands its value to that field: the suggestion adapter, the item click listener, the text and the
 * suggestion threshold.
 */
package com.sap.cloud.mobile.fiori.maps;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;


public class FioriMapSearchView extends FioriSearchView {
    private SearchView.SearchAutoComplete autoComplete;

    public FioriMapSearchView(Context context, AttributeSet attrs) {
        // Falls back to the searchViewStyle theme attribute for default styling.
        this(context, attrs, R.attr.searchViewStyle);
    }

    public FioriMapSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        autoComplete = findViewById(R.id.search_src_text);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        autoComplete.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        autoComplete.setOnItemClickListener(itemClickListener);
    }

    public void setText(String text) {
        autoComplete.setText(text);
    }

    public void setThreshold(int threshold) {
        autoComplete.setThreshold(threshold);
    }
}
