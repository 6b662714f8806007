/*
 * Backs the list picker activity's RecyclerView, turning the host's items into rows with a check
 * box, or a radio button in single-select mode, and keeping the chosen entries in one shared list.
 * In flat mode (single select, or the selected section hidden) each adapter position is a host
 * position. Otherwise rows are laid out as a header at 0, one row per selected entry at 1..n, a
 * separator at n+1, the all-items header at n+2 and the host items from n+3 on. The host activity
 * configures it through the package-private setters before attaching it, and reads the list back
 * through getSelectedItems. Click and check listeners in the holders update the list and notify
 * the adapter.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import com.sap.ariba.mint.R;

/**
 * Adapter backing the list of a {@link ListPickerActivity}.
 */
@Deprecated
class ListPickerAdapter<V extends View> extends RecyclerView.Adapter<ListPickerAdapter<V>.ItemViewHolder> {

    /**
     * View type for both header rows, the selected header and the all-items header; it is
     * Integer.MAX_VALUE - 1, so it stays apart from the separator type and from the default type 0
     * that item rows get.
     */
    private static final int VIEW_TYPE_SELECTED_HEADER = 2147483646;
    private static final int VIEW_TYPE_ITEMS_SEPARATOR = Integer.MAX_VALUE;

    /**
     * Radio button of the row currently checked in single-select mode, shared by all radio holders
     * so a new choice can uncheck the previous one; null when none is recorded.
     */
    private AppCompatRadioButton selectedRadioButton;

    private CharSequence selectedItemLabel;
    private CharSequence allItemLabel;

    private ListPickerActivity<V, ?> host;

    private boolean showSelectedSection = true;
    private boolean selectorOnStart = true;
    /**
     * Selected entries in selection order: host positions, or host ids when useId is set.
     * getSelectedItems returns this same list, so callers holding it see later changes.
     */
    private final List<Integer> selectedItems;
    private boolean singleSelect;

    /**
     * When true, selections are stored as ids from host.getItemIdFromPos and items are bound with
     * bindItemById, so the host must override both.
     */
    private boolean useId = false;

    ListPickerAdapter(ListPickerActivity<V, ?> host) {
        this.host = host;
        selectedItems = new ArrayList<>();
    }

    /**
     * Records a data row's item and announces a new selected row; after the add the list holds n
     * entries and the new row sits at position n, the last of rows 1..n.
     */
    private void addSelection(int itemPosition) {
        int index = useId ? host.getItemIdFromPos(itemPosition) : itemPosition;
        selectedItems.add(index);
        notifyItemInserted(selectedItems.size());
    }

    /**
     * Builds one item row: content gets weight 1 so it fills the width left by the selector, and
     * the selector's margin sits on the side facing the content. Both children are made
     * unclickable so taps reach the row's own click listener.
     */
    private void layoutRow(View selector, View content, LinearLayout newRow) {
        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        contentLayoutParams.weight = 1;
        content.setLayoutParams(contentLayoutParams);

        LinearLayout.LayoutParams selectorLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectorLayoutParams.gravity = Gravity.CENTER;
        selectorLayoutParams.weight = 0;

        if (selectorOnStart) {
            selectorLayoutParams.setMargins(0, 0, (int) newRow.getResources().getDimension(R.dimen.sap_fiori_no_gap), 0);
        } else {
            selectorLayoutParams.setMargins((int) newRow.getResources().getDimension(R.dimen.sap_fiori_no_gap), 0, 0, 0);
        }

        selector.setLayoutParams(selectorLayoutParams);
        newRow.setMinimumHeight((int) newRow.getResources().getDimension(R.dimen.sap_fiori_row_min_height));
        newRow.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        newRow.setPadding((int) newRow.getResources().getDimension(R.dimen.sap_fiori_partial_gap), 0, (int) newRow.getResources().getDimension(R.dimen.sap_fiori_partial_gap), 0);

        if (selectorOnStart) {
            newRow.addView(selector);//the selector should be the first element
            newRow.addView(content);
        } else {
            newRow.addView(content);
            newRow.addView(selector);
        }

        content.setClickable(false);
        selector.setClickable(false);
    }

    /**
     * Check box rows are used in multi-select mode; the box is hidden from accessibility, leaving
     * the row content to be announced.
     */
    private ListPickerAdapter<V>.CheckBoxViewHolder createCheckBoxHolder(ViewGroup parent, int viewType) {
        LinearLayout newRow = new LinearLayout(parent.getContext());

        V content = host.createItemView(viewType, parent.getContext());
        AppCompatCheckBox checkbox = new AppCompatCheckBox(parent.getContext());
        checkbox.setButtonTintList(parent.getContext().getColorStateList(R.color.sap_fiori_selector));

        layoutRow(checkbox, content, newRow);
        checkbox.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        return new CheckBoxViewHolder(newRow, checkbox, content);

    }

    /**
     * Same row shape as the check box version, with a radio button for single-select mode; the
     * holder wires the row click.
     */
    private ListPickerAdapter<V>.RadioViewHolder createRadioHolder(ViewGroup parent, int viewType) {
        LinearLayout newRow = new LinearLayout(parent.getContext());

        V content = host.createItemView(viewType, parent.getContext());
        AppCompatRadioButton radioButton = new AppCompatRadioButton(parent.getContext());

        layoutRow(radioButton, content, newRow);
        radioButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        return new RadioViewHolder(newRow, radioButton, content);

    }

    /**
     * Maps a sectioned-mode adapter position to a host position by skipping the header, the n
     * selected rows, the separator and the all-items header. Example: with 2 selected entries,
     * position 5 gives 5 - 3 - 2 = 0, the first host item.
     */
    private int toDataIndex(int position) {
        return position - 3 - selectedItems.size();
    }

    /**
     * The all-items header comes right after the separator; with 2 selected entries it is at
     * position 4.
     */
    private boolean isFooterRow(int position) {
        return position == selectedItems.size() + 2;
    }

    /**
     * Takes a host position and checks membership in the stored form, converting to an id first
     * when useId is set.
     */
    private boolean isSelected(int position) {
        int index = useId ? host.getItemIdFromPos(position) : position;
        return selectedItems.contains(index);
    }

    /**
     * Rows 1..n mirror the selected entries because position 0 is the header; with 3 entries, rows
     * 1, 2 and 3 qualify.
     */
    private boolean isSelectedItemRow(int position) {
        return position > 0 && position <= selectedItems.size();
    }

    private boolean isDividerRow(int position) {
        return position == selectedItems.size() + 1;
    }

    /**
     * Removes the entry for a host position by value, looking it up as an id when useId is set;
     * the visible row is index + 1 because of the header at 0. An item that is not in the list
     * leaves the list and the adapter untouched.
     */
    private void removeSelection(int yieldPosition) {
        int index;
        if (useId) {
            int itemId = host.getItemIdFromPos(yieldPosition);
            index = selectedItems.indexOf(itemId);
        } else {
            index = selectedItems.indexOf(yieldPosition);
        }
        if (index >= 0) {
            selectedItems.remove(index);
            notifyItemRemoved(index + 1);
        }
    }

    List<Integer> getSelectedItems() {
        return selectedItems;
    }

    boolean isUseId() {
        return useId;
    }

    /**
     * Dispatches on the same row layout as getItemCount: flat mode binds host positions directly,
     * while sectioned mode first picks out header, separator and footer rows, which carry no
     * content view.
     */
    @Override
    public void onBindViewHolder(ListPickerAdapter<V>.ItemViewHolder holder, final int position) {
        if (singleSelect || !showSelectedSection) {

            // Flat mode: with useId the host's id for this position is bound and compared against
            // the stored ids; otherwise the position itself is.
            if (useId) {
                int itemId = host.getItemIdFromPos(holder.getBindingAdapterPosition());
                host.bindItemById(holder.content, itemId);
                holder.setSelected(selectedItems.contains(itemId));
            } else {
                host.bindItem(holder.content, holder.getBindingAdapterPosition());
                holder.setSelected(selectedItems.contains(holder.getBindingAdapterPosition()));
            }

            host.onItemSelected(holder.getBindingAdapterPosition());

        } else {

            int selectedPosition = holder.getBindingAdapterPosition();
            // In sectioned multi-select mode position 0 always gets VIEW_TYPE_SELECTED_HEADER, so
            // the cast matches the holder made for it.
            if (selectedPosition == 0) {
                AppCompatTextView titleView = ((ListPickerAdapter<V>.SelectedHeaderViewHolder) holder).titleView;
                titleView.setText(selectedItemLabel);
                titleView.setTextAppearance(R.style.kSapFioriFormGroupCaption);
                titleView.setTextColor(titleView.getContext().getColor(R.color.sap_fiori_caption));
            } else if (isDividerRow(selectedPosition)) {
                // Nothing to do
            } else if (isFooterRow(selectedPosition)) {
                AppCompatTextView titleView = ((ListPickerAdapter<V>.SelectedHeaderViewHolder) holder).titleView;
                titleView.setTextAppearance(R.style.kSapFioriFormGroupCaption);
                titleView.setText(allItemLabel);
                titleView.setTextColor(titleView.getContext().getColor(R.color.sap_fiori_caption));
            } else {
                // Selected rows bind the stored entry at position - 1 and are always shown
                // checked; they do not call onItemSelected.
                if (isSelectedItemRow(selectedPosition)) {
                    if (useId) {
                        host.bindItemById(holder.content, selectedItems.get(selectedPosition - 1));
                    } else {
                        host.bindItem(holder.content, selectedItems.get(selectedPosition - 1));
                    }
                    holder.setSelected(true);

                } else {
                    // Host item rows convert the position with toDataIndex; the check state comes
                    // from whether that item, or its id, is in the list.
                    int yieldPosition = toDataIndex(selectedPosition);
                    if (useId) {
                        int itemId = host.getItemIdFromPos(yieldPosition);
                        host.bindItemById(holder.content, itemId);
                        holder.setSelected(selectedItems.contains(itemId));
                    }
                    else {
                        host.bindItem(holder.content, yieldPosition);
                        holder.setSelected(selectedItems.contains(yieldPosition));
                    }

                    host.onItemSelected(yieldPosition);
                }
            }
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Single-select mode builds only radio rows, whatever the view type.
        if (singleSelect) {
            return createRadioHolder(parent, viewType);
        }
        switch (viewType) {
            case VIEW_TYPE_SELECTED_HEADER: {
                //The selected items heading row and all items heading row
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sap_fiori_list_picker_header, parent, false);
                ConstraintLayout layout = view.findViewById(R.id.headerRow);
                AppCompatTextView textView = view.findViewById(R.id.title);
                Button button = view.findViewById(R.id.show_all_item_button);
                textView.setPadding((int) parent.getResources().getDimension(R.dimen.sap_fiori_partial_gap), 0, (int) parent.getResources().getDimension(R.dimen.sap_fiori_partial_gap), 0);

                return new SelectedHeaderViewHolder(layout, textView, button);
            }

            case VIEW_TYPE_ITEMS_SEPARATOR: {
                //The separator after all the selected items
                CaptionValueCell separatorColumn = new CaptionValueCell(parent.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, (int) parent.getResources().getDimension(R.dimen.sap_fiori_no_gap_plus), 0, (int) parent.getResources().getDimension(R.dimen.sap_fiori_separator_bottom_margin));
                separatorColumn.setLayoutParams(params);
                separatorColumn.setPadding((int) parent.getResources().getDimension(R.dimen.sap_fiori_partial_gap), 0, (int) parent.getResources().getDimension(R.dimen.sap_fiori_partial_gap), 0);
                return new SeparatorViewHolder(separatorColumn);
            }

            // Item rows
            default: {
                // Item rows arrive here with the default view type 0 from getItemViewType, which
                // is passed on to host.createItemView.
                return createCheckBoxHolder(parent, viewType);
            }
        }
    }

    void setAllItemLabel(CharSequence label) {
        this.allItemLabel = label;
    }

    void setUseId(boolean useId) {
        this.useId = useId;
    }

    void setSelectorOnStart(boolean selectorOnStart) {
        this.selectorOnStart = selectorOnStart;
    }

    /**
     * Copies the given entries into the shared list rather than keeping the caller's list; null
     * leaves it empty. The trim to one entry applies only if single select is already on, which is
     * why setSingleSelect trims as well.
     */
    void setSelectedItems(List<Integer> selectedItems) {
        this.selectedItems.clear();
        if (selectedItems != null && selectedItems.size() > 1 && singleSelect) { // We shouldn't allow more than one as selected in single select mode.
            this.selectedItems.add(selectedItems.get(0));
        } else if (selectedItems != null) {
            this.selectedItems.addAll(selectedItems);
        }
    }

    void setSelectedItemLabel(CharSequence label) {
        this.selectedItemLabel = label;
    }

    void setShowSelectedSection(boolean showSelectedSection) {
        this.showSelectedSection = showSelectedSection;
    }

    @Override
    public int getItemCount() {
        if (singleSelect || !showSelectedSection) {
            return host.getItemCount();
        }
        // Sectioned mode adds the two headers, the separator and one row per selected entry to the
        // host's count; with 10 host items and 2 selected this is 15.
        return 2 + 1 + host.getItemCount() + selectedItems.size();
    }

    /**
     * Trims an existing multi-entry list to its first entry, so single select keeps one entry
     * whichever of this and setSelectedItems runs first; the activity calls setSelectedItems
     * first.
     */
    void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
        if (selectedItems.size() > 1 && singleSelect) {
            int first = selectedItems.get(0);
            selectedItems.clear();
            selectedItems.add(first);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header and separator types are given only when the selected section is shown; every
        // other row falls through to the default type.
        if (showSelectedSection) {
            if (position == 0 || position == selectedItems.size() + 2) {
                return VIEW_TYPE_SELECTED_HEADER;
            } else if (position == selectedItems.size() + 1) {
                return VIEW_TYPE_ITEMS_SEPARATOR;
            }
        }
        return super.getItemViewType(position);
    }

    class CheckBoxViewHolder extends ListPickerAdapter<V>.ItemViewHolder {
        CheckBox checkBox;
        /**
         * Row taps toggle the box, which fires checkChangeListener, and swap the row background to
         * match the new state.
         */
        View.OnClickListener rowClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean selected = !checkBox.isChecked();
                checkBox.setChecked(selected);
                itemView.setBackgroundResource(selected ? R.drawable.sap_fiori_selected_background_android : R.drawable.sap_fiori_background_android);
            }
        };
        CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean selected) {
                // Sectioned mode turns the row position into a host position before adding; each
                // add or remove shifts later rows, so the adapter is notified.
                if (showSelectedSection) {
                    if (selected) {
                        int yieldPosition = outerAdapter().toDataIndex(getBindingAdapterPosition());
                        addSelection(yieldPosition);
                    } else {
                        final ListPickerAdapter adapter = outerAdapter();
                        // Unchecking a selected-section row removes its entry by its own index,
                        // position - 1, and redraws the whole list because that row and the
                        // matching host row both change; unchecking a selected host row removes by
                        // value through removeSelection.
                        if (adapter.isSelectedItemRow(getBindingAdapterPosition()) || !adapter.isSelected(adapter.toDataIndex(getBindingAdapterPosition()))) {
                            selectedItems.remove(getBindingAdapterPosition()-1);
                            ListPickerAdapter.this.notifyDataSetChanged();
                        } else {
                            adapter.removeSelection(adapter.toDataIndex(getBindingAdapterPosition()));
                        }
                    }
                } else {
                    // Flat mode stores the position or id directly without notifying, since no
                    // rows are added or removed.
                    if (selected) {
                        if (useId) {
                            int itemId = host.getItemIdFromPos(getBindingAdapterPosition());
                            selectedItems.add(itemId);
                        } else {
                            selectedItems.add(getBindingAdapterPosition());
                        }
                    } else {
                        // Integer.valueOf makes remove act on the value rather than on an index.
                        selectedItems.remove(Integer.valueOf(useId ? host.getItemIdFromPos(getBindingAdapterPosition()) : getBindingAdapterPosition()));
                    }
                }
            }
        };

        CheckBoxViewHolder(View newRow, AppCompatCheckBox checkBox, V content) {
            super(newRow, content);
            newRow.setOnClickListener(rowClickListener);
            this.checkBox = checkBox;
            this.checkBox.setBackgroundResource(R.color.sap_fiori_touchable_background_by_mode);
            this.checkBox.setOnCheckedChangeListener(checkChangeListener);
        }

        @Override
        void setSelected(boolean selected) {
            //Set the checked only (empty listener to avoid setting all the other checkboxes because this happen during load)
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selected);
            //restore the checked to true only listener
            checkBox.setOnCheckedChangeListener(checkChangeListener);
            itemView.setSelected(selected);
        }

        final ListPickerAdapter<V> outerAdapter() {
            return ListPickerAdapter.this;
        }
    }

    class RadioViewHolder extends ListPickerAdapter<V>.ItemViewHolder {

        AppCompatRadioButton radioButton;

        View.OnClickListener clickListener =  new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the radio that is already current does nothing, so a single selection
                // cannot be cleared by tapping it again.
                final boolean selected = selectedRadioButton != radioButton;
                if (selected) {
                    if (outerAdapter().selectedRadioButton != null) {
                        selectedRadioButton.setChecked(false);
                    }
                    // The list is cleared before the add so it holds exactly one entry, this row's
                    // position or id.
                    selectedItems.clear();
                    if (useId) {
                        int itemId = host.getItemIdFromPos(getBindingAdapterPosition());
                        selectedItems.add(itemId);
                    } else {
                        selectedItems.add(getBindingAdapterPosition());
                    }
                    outerAdapter().selectedRadioButton = radioButton; //IMPORTANT update the selectedID first.
                    radioButton.setChecked(selected);
                }
            }
        };

        RadioViewHolder(View newRow, AppCompatRadioButton radioButton, V content) {
            super(newRow, content);
            newRow.setOnClickListener(clickListener);

            this.radioButton = radioButton;
            this.radioButton.setBackgroundResource(R.color.sap_fiori_touchable_background_by_mode);
        }

        /**
         * Bind-time sync of the shared selectedRadioButton: a checked row becomes the current one,
         * and a recycled row that was current releases it when rebound unchecked.
         */
        @Override
        void setSelected(boolean selected) {
            radioButton.setChecked(selected);
            if (selected) {
                selectedRadioButton = this.radioButton;
            } else if (selectedRadioButton == this.radioButton) {
                selectedRadioButton = null;
            }
        }

        final ListPickerAdapter outerAdapter() {
            return ListPickerAdapter.this;
        }
    }

    /**
     * Holds the separator row; it passes no content view, so no touch handling or selection
     * background is set up.
     */
    class SeparatorViewHolder extends ListPickerAdapter<V>.ItemViewHolder {
        CaptionValueCell cell;

        SeparatorViewHolder(CaptionValueCell cell) {
            super(cell, null);
            this.cell =cell;
        }

        void setSelected(boolean selected) { }
    }

    /**
     * Used for both header rows; the title text is filled in by onBindViewHolder.
     */
    class SelectedHeaderViewHolder extends ListPickerAdapter<V>.ItemViewHolder {
        ConstraintLayout layout;
        AppCompatTextView titleView;
        Button actionButton;

        SelectedHeaderViewHolder(ConstraintLayout layout, AppCompatTextView titleView, Button actionButton) {
            super(layout, null);
            this.layout =layout;
            this.titleView = titleView;
            this.actionButton = actionButton;
        }
        void setSelected(boolean selected) { }
    }

    /**
     * Base holder for every row type; content is the host-built item view, or null for header and
     * separator rows.
     */
    abstract class ItemViewHolder extends RecyclerView.ViewHolder {
        V content;
        GestureDetector gestureDetector;

        private ItemViewHolder(View itemView) {
            super(itemView);
        }

        ItemViewHolder(View itemView, V content) {
            this(itemView);
            this.content = content;
            this.gestureDetector = new GestureDetector(itemView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                public boolean onDoubleTap(MotionEvent e) {
                    return true;
                }
                public boolean onSingleTapConfirmed(MotionEvent e) { return true; }
            });

            // Only content rows get the selection background and route touches through the gesture
            // detector, whose listener answers true for confirmed single taps and double taps.
            if (this.content != null) {
                itemView.setBackgroundResource(R.drawable.sap_fiori_selected_background_android);
                itemView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return gestureDetector.onTouchEvent(event);
                    }
                });
            }
        }

        abstract void setSelected(boolean selected);
    }
}
