package com.sap.cloud.mobile.fiori.formcell;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.sap.ariba.mint.R;

/**
 * Activity that displays a list of {@link View} and provides selection
 * interactions.
 */
@SuppressWarnings("unused")
@Deprecated
public abstract class ListPickerActivity<V extends View, T> extends androidx.appcompat.app.AppCompatActivity {

    private static final Logger LOG = LoggerFactory.getLogger(ListPickerActivity.class);

    private ListPickerAdapter<V> adapter;

    /**
     * Builds and returns a new view given the type.
     *
     * @param viewType The view id
     * @param context  The {@link Context} interface for the view.
     * @return A new {@link View} for a list item.
     */
    protected abstract V createItemView(int viewType, Context context);

    /**
     * Returns the number of items in this List
     *
     * @return The size of this List
     */
    protected abstract int getItemCount();

    /**
     * Initializes the items on list
     *
     * @param view     The item on list to be initialized.
     * @param position The position of the item on list.
     */
    protected abstract void bindItem(V view, int position);


    /**
     * Initializes id used to identify the selected items.
     *
     * @param pos The position of the item on list.
     * @return The id used to identify the selected items.
     */
    protected int getItemIdFromPos(int pos) {
        // Must be overridden whenever LISTPICKER_USE_ID is true, because every bind and selection
        // in id mode goes through it.
        throw new UnsupportedOperationException("getItemIdFromPos must be overridden when bindViewById is enabled.");
    }

    /**
     * Initializes the items on child list.
     *
     * @param view The item on the list to be initialized.
     * @param id   The ID of the item on the list.
     */
    protected void bindItemById(V view, int id) {
        // Same requirement as getItemIdFromPos: rows bound in id mode reach this method.
        throw new UnsupportedOperationException("getItemIdFromPos must be overridden when bindViewById is enabled.");
    }

    /**
     * Called after the item at the given position has been bound. By default, does nothing.
     *
     * @param position The position of the bound item
     */
    protected void onItemSelected(int position) {

    }

    /**
     * Sets up a custom list.
     *
     * @param listAdapter The {@link androidx.recyclerview.widget.RecyclerView.Adapter}
     */
    protected void setupList(RecyclerView.Adapter listAdapter) {
        // Needs the content view already set; onCreate calls setContentView before this.
        RecyclerView recyclerView = findViewById(R.id.listContainer);
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(listAdapter);
    }

    /**
     * Returns the selected items
     *
     * @return A List of the selected items
     */
    public List<Integer> getSelectedIds() {
        // Both accessors return the same copy. A mode mismatch only produces a message, not a
        // different result.
        if (!adapter.isUseId()) {
            LOG.warn("BindViewById is disabled. Use getSelectedIndices() instead. This API returns ids.");
        }
        return new ArrayList<>(adapter.getSelectedItems());
    }

    /**
     * Returns the selected items
     *
     * @return A List of the selected items
     */
    public List<Integer> getSelectedIndices() {
        if (adapter.isUseId()) {
            LOG.warn("BindViewById is enabled. Use getSelectedIds() instead. This API returns position");
        }
        return new ArrayList<>(adapter.getSelectedItems());
    }

    /**
     * Returns the selected items
     *
     * @return A List of the selected IDs if using bindViewById otherwise
     * a list of the selected indices
     */
    protected List<Integer> getSelectedItems() {
        // Either branch returns a new ArrayList, which the casts in onOptionsItemSelected and
        // onSaveInstanceState rely on.
        return adapter.isUseId() ? getSelectedIds() : getSelectedIndices();
    }

    /**
     * This gets called from {@link #onCreate(Bundle)} before the list is set up, to allow
     * intent extras to be handled. By default, does nothing.
     *
     * @param extras The extras from the intent that launched this activity.
     */
    protected void onPrepareExtras(Bundle extras) {
        // By default, do nothing
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sap_fiori_activity_list_picker);

        Intent intent = getIntent();

        boolean singleSelection = intent.getBooleanExtra("isSingleSelectOnly", false);
        // The same key is used for saved state and for the result broadcast, so a returned
        // selection can be passed straight back in.
        List<Integer> selectedItems = intent.getIntegerArrayListExtra("IDS_FOR_SELECTED_ITEM");

        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }

        // Saved state replaces the selection from the intent entirely. In single-select mode only
        // its first entry is kept; otherwise duplicates are dropped.
        if (savedInstanceState != null) {
            selectedItems.clear();
            List<Integer> restoredItems = savedInstanceState.getIntegerArrayList("IDS_FOR_SELECTED_ITEM");
            if (restoredItems != null) {
                if(singleSelection && restoredItems.size() > 0) {
                    selectedItems.clear();
                    selectedItems.add(restoredItems.get(0));
                } else {
                    for (Integer i : restoredItems) {
                        if (!selectedItems.contains(i)) {
                            selectedItems.add(i);
                        }
                    }
                }
            }
        }

        adapter = new ListPickerAdapter<>(this);
        // singleSelect is still false here, so setSelectedItems keeps every entry. setSingleSelect
        // then trims them to one when single-select is on.
        adapter.setSelectedItems(selectedItems);
        adapter.setSingleSelect(singleSelection);
        adapter.setSelectorOnStart(intent.getBooleanExtra("isSelectorOnStart", true));
        adapter.setShowSelectedSection(intent.getBooleanExtra("SHOW_SELECTED_ITEM_SECTION", true));
        adapter.setAllItemLabel(intent.getCharSequenceExtra("LABEL_FOR_ALL_ITEM"));
        adapter.setSelectedItemLabel(intent.getCharSequenceExtra("LABEL_FOR_SELECTED_ITEM"));
        adapter.setUseId(intent.getBooleanExtra("LISTPICKER_USE_ID", false));

        Bundle extra = intent.getExtras();
        if (extra != null) {
            // Subclasses see the extras after the adapter is configured and before the list is
            // attached.
            onPrepareExtras(extra);
        }

        // Attaching last means the RecyclerView never sees a half-configured adapter.
        setupList(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Sends the selection under the key onCreate reads, then closes. Returning true
                // marks the Up click as handled.
                Intent intent = new Intent("fiori.list_picker_filter.items_selected");
                intent.putIntegerArrayListExtra("IDS_FOR_SELECTED_ITEM", (ArrayList<Integer>) getSelectedItems());
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate under the same key.
        outState.putIntegerArrayList("IDS_FOR_SELECTED_ITEM", (ArrayList<Integer>) getSelectedItems());
    }
}
