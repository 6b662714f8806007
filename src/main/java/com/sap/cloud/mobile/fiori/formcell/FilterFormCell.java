/*
 * Shows a labeled set of options the user can select several of, either as Material chips (one
 * scrolling row or wrapped lines) or as a column of checkbox rows. The selection is held as a set
 * of option positions. The option views report changes through onCheckedChanged, which maps the
 * changed view back to its child index, and setValue pushes a new selection back into the views.
 * Changing the options, chip mode, line mode or outline style rebuilds every option view and then
 * re-applies the stored selection and the editable flag, while onOrientationUpdated recomputes
 * margins whenever the layout mode or the label or message visibility changes.
 */
package com.sap.cloud.mobile.fiori.formcell;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.sap.ariba.mint.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;


/**
 * A FilterFormCell is a CheckBox set that allows a user to pick multiple selections.
 */
public class FilterFormCell extends FormCell implements CompoundButton.OnCheckedChangeListener,
    FormCellValue<List<Integer>> {
  private static Logger LOG = LoggerFactory.getLogger(FilterFormCell.class);
  /**
   * Option name or names of checkboxes
   */
  private String[] valueOptions;
  /**
   * Key Label used as cell label
   */
  private CharSequence key;
  /**
   * Selected indices of checkboxes
   */
  private Set<Integer> selectedIndices;
  /**
   * Applied to the option views each time setValueOptions rebuilds them; a later setEnabled call
   * changes the current views but not this flag.
   */
  private boolean editable = true;
  /**
   * Chips in outline style
   */
  private boolean outlined = false;
  /**
   * Whether options are shown as chips or as checkboxes
   */
  private boolean useChips = true;
  /**
   * Whether the chips in chip layout are wrapped or scrollable
   */
  private boolean singleLine = true;
  /**
   * Active ChipGroup in chip layout
   */
  private ChipGroup activeGroup;
  /**
   * Container for CheckBox linear layout
   */
  private LinearLayout checkBoxContainer;

  /**
   * Layout parameters for chips
   */
  private LinearLayout.LayoutParams chipLayoutParams = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT,
      LinearLayout.LayoutParams.WRAP_CONTENT);

  @Override
  public List<Integer> getValue() {
    // Returns a fresh list, so callers cannot change the cell's selection through it.
    return getSelectedIndices();
  }

  public void setValue(Object value) {
    // The cast does not check element types; an argument that is not a List fails here with
    // ClassCastException.
    setValue((List<Integer>) value);
  }

  /**
   * Return a list of selected indices of the value options.
   *
   * @return list of selected indices.
   */
  public List<Integer> getSelectedIndices() {
    // A copy, so the loops in updateCheckedState can iterate while onCheckedChanged edits the live
    // set.
    return new ArrayList<>(selectedIndices);
  }

  /**
   * Sets the selected indices of the value options.
   *
   * @param value list of integer indices
   */
  public void setValue(List<Integer> value) {
    // Replaces rather than merges, and null clears the selection. Example: with options A, B, C,
    // setValue([0, 2]) leaves {0, 2} and checks A and C.
    selectedIndices.clear();
    if (value != null) {
      selectedIndices.addAll(value);
    }
    // A copy is passed because checking or unchecking views fires onCheckedChanged, which changes
    // selectedIndices during the loop.
    updateCheckedState(getSelectedIndices());
  }

  /**
   * default constructor
   */
  public FilterFormCell(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Must run first: it inflates the layout and creates selectedIndices and the checkbox
    // container that every setter below uses.
    initViews();
    this.setClickable( false );
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FilterFormCell, 0, 0);
    // Runs while useChips still holds its default true, so it assigns activeGroup before
    // setUseChip and setValueOptions read it.
    setSingleLine(ta.getBoolean(R.styleable.FilterFormCell_singleLine, true));
    outlined = ta.getBoolean(R.styleable.FilterFormCell_outlined, false);
    // Shows the matching container and rebuilds options; none are set yet, so this only clears.
    setUseChip(ta.getBoolean(R.styleable.FilterFormCell_useChip, true));
    setKeyEnabled(ta.getBoolean(R.styleable.FilterFormCell_keyEnabled, true));
    setKey(ta.getString(R.styleable.FilterFormCell_key));
    setErrorEnabled(ta.getBoolean(R.styleable.FilterFormCell_errorEnabled, false));
    setError(ta.getString(R.styleable.FilterFormCell_error));
    setHelperEnabled(ta.getBoolean(R.styleable.FilterFormCell_helperEnabled, false));
    setHelperText(ta.getString(R.styleable.FilterFormCell_helperText));
    if (ta.hasValue(R.styleable.FilterFormCell_valueOptions)) {
      int resId = ta.getResourceId(R.styleable.FilterFormCell_valueOptions, 0);
      // The attribute is present but not a resource reference, which getResourceId reports as 0.
      if (resId == 0) {
        throw new IllegalArgumentException(
            "FilterFormCell: error - value options list is not specified");
      } else {
        setValueOptions(ta.getResources().getStringArray(resId));
      }
    }
    if (ta.hasValue(R.styleable.FilterFormCell_value)) {
      // The value attribute must reference an integer array of option positions.
      int[] checkedList = getResources()
          .getIntArray(ta.getResourceId(R.styleable.FilterFormCell_value, 0));
      List<Integer> valueList = new ArrayList<>();
      for (int option : checkedList) {
        valueList.add(option);
      }
      setValue(valueList); //order of setting is valueOption, valueIndices
    }
    setEditable(ta.getBoolean(R.styleable.FilterFormCell_editable, true));
    //Set enable in the line after setEditable. If required, set false in xml.
    setEnabled(ta.getBoolean(R.styleable.FilterFormCell_enabled, true));
    ta.recycle();
    // A last margin pass once every attribute that affects visibility has been applied.
    onOrientationUpdated();
  }

  private void setChildrenEnabled(boolean enabled) {
    // Only the views of the current mode are touched; in chip mode every child of activeGroup is
    // cast to Chip.
    if (useChips && activeGroup != null) {
      for (int i = 0; i < activeGroup.getChildCount(); i++) {
        ((Chip) activeGroup.getChildAt(i)).setEnabled(enabled);
      }
    } else if (checkBoxContainer != null) {
      for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
        checkBoxContainer.getChildAt(i).setEnabled(enabled);
      }
    }
  }

  //common initialization to be called from constructors
  private void initViews() {
    inflate(getContext(), R.layout.filter_form_cell,
        this);
    // Each single call is locked, but iteration is not, so readers take copies through
    // getSelectedIndices.
    this.selectedIndices = Collections.synchronizedSet(new HashSet<Integer>());

    checkBoxContainer = findViewById(R.id.filter_checkbox_container);
    // key is still null at this point, so this only passes null to setLabel.
    setKey(key);
  }

  /**
   * Clears every check, then checks the given positions; a position with no child view is skipped
   * because getChildAt returns null outside 0..count-1.
   */
  private void updateCheckedState(List<Integer> indices) {
    if (useChips) {
      activeGroup.clearCheck();
      if (indices != null) {
        for (int index : indices) {
          Chip option = (Chip) (activeGroup.getChildAt(index));
          if (option != null) {
            option.setChecked(true);
          }
        }
      }
    } else { //checkboxes
      // Each box that goes from checked to unchecked fires onCheckedChanged and drops its index
      // from selectedIndices; the loop below re-adds it by checking the box again.
      for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
        CheckBox checkbox = checkBoxContainer.getChildAt(i).findViewById(R.id.filter_checkbox);
        checkbox.setChecked(false);
      }
      if (indices != null) {
        for (int index : new ArrayList<>(indices)) {
          View option = checkBoxContainer.getChildAt(index);
          if (option != null) {
            CheckBox checkbox = option.findViewById(R.id.filter_checkbox);
            if (checkbox != null) {
              checkbox.setChecked(true);
            }
          }
        }
      }
    }
  }

  @Override
  protected void onOrientationUpdated() {
    LOG.info("Change in view configuration detected: adjusting margins again");
    // In chip mode the label takes the top spacing when it is visible; otherwise that spacing
    // moves to the chip container.
    if (useChips) {
      int defLabelMarginTop = (int) getResources()
          .getDimension(R.dimen.filter_chip_label_margin_top);
      if (isViewVisible(labelView)) {
        int defLabelMarginBot = (int) getResources()
            .getDimension(R.dimen.filter_chip_label_margin_bottom);
        LinearLayout.LayoutParams labelLayoutParams = new LinearLayout.LayoutParams(
            labelView.getLayoutParams());
        labelLayoutParams.setMargins(horizontalPadding,
            defLabelMarginTop,
            horizontalPadding,
            defLabelMarginBot);
        labelView.setLayoutParams(labelLayoutParams);
        // Zeroed so the spacing is not applied twice. With the label shown, the label gets the top
        // margin and the chips get 0; with the label hidden, the chips get it.
        defLabelMarginTop = 0;
      }

      if (singleLine) {
        HorizontalScrollView optionChips = findViewById(R.id.filter_chip_scroll_view);
        LinearLayout.LayoutParams scrollViewParams = new LinearLayout.LayoutParams(
            optionChips.getLayoutParams());
        scrollViewParams.rightMargin = scrollViewParams.leftMargin = horizontalPadding;
        // A shown helper or error line uses its own bottom margin under the chips.
        if (isViewVisible(messageView)) {
          scrollViewParams.topMargin = defLabelMarginTop;
          scrollViewParams.bottomMargin = (int) getResources()
              .getDimension(R.dimen.filter_chips_margin_bottom_with_message);
        } else {
          scrollViewParams.topMargin = defLabelMarginTop;
          scrollViewParams.bottomMargin = (int) getResources()
              .getDimension(R.dimen.filter_chips_margin_bottom);
        }
        optionChips.setLayoutParams(scrollViewParams);
      } else {
        ChipGroup optionChips = findViewById(R.id.filter_chip_group_multi_line);
        LinearLayout.LayoutParams chipGroupLayoutParams = new LinearLayout.LayoutParams(
            optionChips.getLayoutParams());
        chipGroupLayoutParams.rightMargin = chipGroupLayoutParams.leftMargin = horizontalPadding;
        if (isViewVisible(messageView)) {
          chipGroupLayoutParams.topMargin = defLabelMarginTop;
          chipGroupLayoutParams.bottomMargin = (int) getResources()
              .getDimension(R.dimen.filter_chips_margin_bottom_with_message);
        } else {
          chipGroupLayoutParams.topMargin = defLabelMarginTop;
          chipGroupLayoutParams.bottomMargin = (int) getResources()
              .getDimension(R.dimen.filter_chips_margin_bottom);
        }
        optionChips.setLayoutParams(chipGroupLayoutParams);
      }
      // The message sits directly under the chips, so its top margin is 0.
      if (isViewVisible(messageView)) {
        int defMessageMarginBot = (int) getResources()
            .getDimension(R.dimen.filter_message_margin_bottom);
        LinearLayout.LayoutParams messageTextViewParams = new LinearLayout.LayoutParams(
            messageView.getLayoutParams());
        messageTextViewParams.rightMargin = messageTextViewParams.leftMargin = horizontalPadding;
        messageTextViewParams.topMargin = 0;
        messageTextViewParams.bottomMargin = defMessageMarginBot;
        messageView.setLayoutParams(messageTextViewParams);
      }
    } else {
      // In checkbox mode the label and message each take their own top and bottom dimensions, and
      // the checkbox container gets only side padding.
      if (this.isViewVisible(labelView)) {
        int defLabelMarginTop = (int) this.getResources()
            .getDimension(R.dimen.filter_checkbox_label_margin_top);
        int defLabelMarginBot = (int) this.getResources()
            .getDimension(R.dimen.filter_checkbox_label_margin_bottom);
        LinearLayout.LayoutParams labelViewParams = new LinearLayout.LayoutParams(
            labelView.getLayoutParams());
        labelViewParams.leftMargin = horizontalPadding;
        labelViewParams.rightMargin = horizontalPadding;
        labelViewParams.setMargins(horizontalPadding,
            defLabelMarginTop, horizontalPadding,
            defLabelMarginBot);
        labelView.setLayoutParams(labelViewParams);
      }
      if (this.isViewVisible(checkBoxContainer)) {
        LinearLayout.LayoutParams optionGroupViewParams = new LinearLayout.LayoutParams(
            checkBoxContainer.getLayoutParams());
        optionGroupViewParams.rightMargin = optionGroupViewParams.leftMargin = horizontalPadding;
        checkBoxContainer.setLayoutParams(optionGroupViewParams);
      }

      if (this.isViewVisible(messageView)) {
        int defMessageMarginTop = (int) this.getResources()
            .getDimension(R.dimen.filter_message_margin_top);
        int defMessageMarginBot = (int) this.getResources()
            .getDimension(R.dimen.filter_message_margin_bottom);
        LinearLayout.LayoutParams messageTextViewParams = new LinearLayout.LayoutParams(
            messageView.getLayoutParams());
        messageTextViewParams.topMargin = defMessageMarginTop;
        messageTextViewParams.bottomMargin = defMessageMarginBot;
        messageTextViewParams.rightMargin = messageTextViewParams.leftMargin = horizontalPadding;
        messageView.setLayoutParams(messageTextViewParams);
      }
    }
  }

  @Override
  public int getCellType() {
    // Reports the FILTER constant's ordinal, so reordering FormCellType changes this value.
    return FormCellType.FILTER.ordinal();
  }

  @Override
  public CellValueChangeListener<List<Integer>> getCellValueChangeListener() {
    // No listener is kept; setCellValueChangeListener discards its argument.
    return null;
  }

  @Override
  public @Nullable
  CharSequence getError() {
    return super.getError();
  }

  @Override
  public TextView getErrorView() {
    // The message view is shared with the helper text, so it is returned as the error view only
    // while error display is on.
    return this.isErrorEnabled() ? messageView : null;
  }

  @Override
  public @Nullable
  CharSequence getHelperText() {
    return super.getHelperText();
  }

  /**
   * Returns key label text
   *
   * @return key label
   */
  public CharSequence getKey() {
    return key;
  }

  /**
   * Returns text view for key label of the cell.
   *
   * @return key label text view
   **/
  public TextView getKeyLabel() {
    return labelView;
  }

  /**
   * Returns list of value options
   *
   * @return list of value option
   */
  public String[] getValueOptions() {
    String[] v = null;
    if (valueOptions != null) {
      // A copy, so callers cannot change the stored options; null while no options are set.
      v = valueOptions.clone();
    }
    return v;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

    if (useChips) {
      // Finds the sender by child position, which equals its option index because setValueOptions
      // adds the views in option order.
      for (int i = 0; i < activeGroup.getChildCount(); i++) {
        Chip option = (Chip) (activeGroup.getChildAt(i));
        if (option.equals(buttonView)) {
          if (isChecked) {
            selectedIndices.add(i);
          } else {
            // A Set has only remove(Object), so i is boxed and the value is removed, not a
            // position.
            selectedIndices.remove(i);
          }
          return;
        }
      }
    } else { //checkbox
      for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
        View layout = checkBoxContainer.getChildAt(i);
        CheckBox checkbox = layout.findViewById(R.id.filter_checkbox);
        layout = checkBoxContainer.getChildAt(i);
        if (checkbox == buttonView) {
          // Shows whether the whole row is selected, not just the box.
          layout.setBackgroundResource(isChecked ? R.drawable.filter_checkbox_checked_background :
              R.drawable.filter_checkbox_background);
          if (isChecked) {
            selectedIndices.add(i);
          } else {
            selectedIndices.remove(i);
          }
          return;
        }
      }
    }
  }

  @Override
  public void onRestoreInstanceState(Parcelable state) {
    // Expects the state made by onSaveInstanceState below; any other Parcelable fails this cast.
    FilterFormCell.SavedState ss = (FilterFormCell.SavedState) state;
    super.onRestoreInstanceState(ss.getSuperState());
    // Goes through setValue so the views are re-checked, not just the set.
    this.setValue(ss.selectedIndices);
  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    FilterFormCell.SavedState ss = new FilterFormCell.SavedState(superState);
    ss.selectedIndices = this.getSelectedIndices();
    return ss;
  }

  @Override
  public void setCellValueChangeListener(CellValueChangeListener<List<Integer>> listener) { }

  /**
   * Sets cell editable.
   *
   * @param editable false then the cell gray out and no more editing.
   */
  public void setEditable(boolean editable) {
    this.editable = editable;
    // Turning editing off also disables the cell and its option views.
    this.setEnabled(editable);
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    // After the base class, the enabled state is pushed to the option views of the current mode.
    setChildrenEnabled(enabled);
  }

  @Override
  public void setError(@Nullable CharSequence error) {
    super.setError(error);
  }

  @Override
  public void setErrorEnabled(boolean enabled) {
    // Margins depend on whether the message view shows, so its visibility is compared before and
    // after the base call and margins are redone only if it changed.
    boolean changed = false;
    int origVisibility = visibilityOf(messageView);
    super.setErrorEnabled(enabled);
    int newVisibility = visibilityOf(messageView);
    if (origVisibility != newVisibility) {
      changed = true;
    }

    if (changed) {
      onOrientationUpdated();
    }
  }

  @Override
  public void setErrorTextAppearance(int errorTextAppearance) {
    super.setErrorTextAppearance(errorTextAppearance);
  }

  @Override
  public void setHelperEnabled(boolean enabled) {
    // Same visibility check as setErrorEnabled, since helper text uses the same message view.
    boolean changed = false;
    int origVisibility = visibilityOf(messageView);
    super.setHelperEnabled(enabled);
    int newVisibility = visibilityOf(messageView);
    if (origVisibility != newVisibility) {
      changed = true;
    }
    if (changed) {
      onOrientationUpdated();
    }
  }

  @Override
  public void setHelperText(@Nullable CharSequence helperText) {
    super.setHelperText(helperText);
  }

  @Override
  public void setHelperTextAppearance(int helperTextAppearance) {
    super.setHelperTextAppearance(helperTextAppearance);
  }

  /**
   * Sets key label text
   *
   * @param text key label
   */
  public void setKey(CharSequence text) {
    this.key = text;
    setLabel(key);
  }

  /**
   * Set the key label enabled.
   *
   * @param enabled set key label enabled
   **/
  public void setKeyEnabled(boolean enabled) {
    boolean changed = false;
    // Same check on the label view, whose visibility decides whether the label or the options take
    // the top margin.
    int origVisibility = visibilityOf(labelView);
    super.setLabelEnabled(enabled);
    int newVisibility = visibilityOf(labelView);
    if (origVisibility != newVisibility) {
      changed = true;
    }
    if (changed) {
      onOrientationUpdated();
    }
  }

  /**
   * Set the key label appearance with a style resource
   *
   * @param appearanceResId style resource to be applied
   **/
  public void setKeyTextAppearance(int appearanceResId) {
    this.setLabelTextAppearance(appearanceResId);
  }

  /**
   * Sets outlined style of the cell
   *
   * @param  isOutlined true if cell outlined style, false for default.
   */
  public void setOutlined(boolean isOutlined) {
    // Stored even in checkbox mode, where it only takes effect once chips are used.
    outlined = isOutlined;
    if (!useChips) {
      return;
    }
    onOrientationUpdated();
    // Rebuilds so the chips are inflated again from the outlined or filled layout.
    setValueOptions(valueOptions);
  }

  /**
   * Sets single line with scroll of the cell
   *
   * @param singleLine true value allows values to be displayed
   * as scrollable chips, false value displays multiple lines of chips.
   */
  public void setSingleLine(boolean singleLine) {
    // Stored even in checkbox mode, so a later setUseChip(true) picks the right group.
    this.singleLine = singleLine;
    if (!useChips) {
      return;
    }
    HorizontalScrollView optionChips = findViewById(R.id.filter_chip_scroll_view);
    ChipGroup optionChipGroup = findViewById(R.id.filter_chip_group_single_line);
    ChipGroup optionChipBox = findViewById(R.id.filter_chip_group_multi_line);
    if (singleLine) {
      optionChips.setVisibility(View.VISIBLE);
      optionChipBox.setVisibility(View.GONE);
      // activeGroup decides where setValueOptions adds chips and where chip selections are read
      // from.
      activeGroup = optionChipGroup;
    } else {
      optionChips.setVisibility(View.GONE);
      optionChipBox.setVisibility(View.VISIBLE);
      activeGroup = optionChipBox;
    }
    onOrientationUpdated();
    // Rebuilds into the newly active group, keeping the current selection.
    setValueOptions(valueOptions);
  }

  /**
   * Set the attribute useChip to the cell
   *
   * @param  isUseChip true if chip layout, false for checkbox layout.
   */
  public void setUseChip(boolean isUseChip) {
    useChips = isUseChip;
    HorizontalScrollView optionChips = findViewById(R.id.filter_chip_scroll_view);
    ChipGroup optionChipGroup = findViewById(R.id.filter_chip_group_single_line);
    ChipGroup optionChipBox = findViewById(R.id.filter_chip_group_multi_line);
    if (useChips) {
      if (singleLine) {
        optionChips.setVisibility(View.VISIBLE);
        optionChipBox.setVisibility(View.GONE);
        // The checkbox column is hidden whichever chip group is shown.
        checkBoxContainer.setVisibility(View.GONE);
        activeGroup = optionChipGroup;
      } else {
        optionChips.setVisibility(View.GONE);
        optionChipBox.setVisibility(View.VISIBLE);
        checkBoxContainer.setVisibility(View.GONE);
        activeGroup = optionChipBox;
      }
    } else {
      // activeGroup keeps its last chip group in checkbox mode.
      checkBoxContainer.setVisibility(View.VISIBLE);
      optionChips.setVisibility(View.GONE);
      optionChipBox.setVisibility(View.GONE);
    }
    onOrientationUpdated();
    // Rebuilds the options in the new form; for example, a selection of {1} made on chips shows as
    // the second checked box.
    setValueOptions(valueOptions);
  }

  /**
   * Sets a list of option value names
   *
   * @param valueOptions String array of option values
   */
  public void setValueOptions(String[] valueOptions) {
    // Keeps a copy, so later changes to the caller's array do not change the cell.
    this.valueOptions = valueOptions != null ? valueOptions.clone() : null;
    // Listeners are detached before the views are removed, so discarded views can no longer call
    // onCheckedChanged and change selectedIndices.
    if (useChips) {
      for (int i = 0; i < activeGroup.getChildCount(); i++) {
        ((Chip) activeGroup.getChildAt(i)).setOnCheckedChangeListener(null);
      }
    } else {
      for (int i = 0; i < checkBoxContainer.getChildCount(); i++) {
        ((CheckBox) checkBoxContainer.getChildAt(i).findViewById(R.id.filter_checkbox))
            .setOnCheckedChangeListener(null);
      }
    }

    if (activeGroup != null) {
      activeGroup.removeAllViews();
    }
    // Checkbox rows are cleared in either mode, so switching from checkboxes to chips leaves none
    // behind.
    checkBoxContainer.removeAllViews();

    // nothing to add when there are no options
    if (this.valueOptions == null) {
      return;
    }

    this.getCellValueChangeListener();
    this.setCellValueChangeListener(null);

    if (useChips) {
      for (int i = 0; i < valueOptions.length; i++) {
        Chip chip;
        if (outlined) {
          // The parent is passed only for layout params and the chip is not attached here; addView
          // below inserts it at index i so that child index equals option index.
          chip = (Chip) LayoutInflater.from(getContext())
              .inflate(R.layout.filter_chip_outlined, activeGroup, false);
        } else {
          chip = (Chip) LayoutInflater.from(getContext())
              .inflate(R.layout.filter_chip, activeGroup, false);
        }
        chip.setText(valueOptions[i]);
        // Gives each chip its own id, which ChipGroup needs to track its checked children.
        chip.setId(View.generateViewId());
        chip.setOnCheckedChangeListener(this);
        activeGroup.addView(chip, i, chipLayoutParams);
      }
    } else {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      for (String option : valueOptions) {
        // Inflated without a parent; the row is attached by addView below.
        View checkboxLayout = inflater.inflate(R.layout.filter_checkbox_item,
            null);
        TextView optionText = checkboxLayout.findViewById(R.id.filter_checkbox_text);
        optionText.setText(option);
        // A tap anywhere on the row flips the box, which then fires onCheckedChanged as if the box
        // itself had been tapped.
        checkboxLayout.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View view) {
            CheckBox checkbox = view.findViewById(R.id.filter_checkbox);
            checkbox.setChecked(!checkbox.isChecked());
          }
        });
        CheckBox checkbox = checkboxLayout.findViewById(R.id.filter_checkbox);
        checkbox.setOnCheckedChangeListener(this);
        checkBoxContainer.addView(checkboxLayout);
      }
    }
    // Re-applies the stored selection to the new views; positions past the new option count stay
    // unchecked.
    this.updateCheckedState(this.getSelectedIndices());
    // Uses the editable flag rather than the current enabled state.
    this.setChildrenEnabled(editable);
    this.setCellValueChangeListener(null);
  }

  /**
   * Carries the selected positions across view state save and restore.
   */
  private static class SavedState extends View.BaseSavedState {
    List<Integer> selectedIndices;

    SavedState(Parcelable superState) {
      super(superState);
    }

    private SavedState(Parcel in) {
      super(in);
      selectedIndices = new ArrayList<Integer>();
      // Reads back the Integers in the same order writeList wrote them.
      in.readList(this.selectedIndices, Integer.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeList(this.selectedIndices);
    }

    /**
     * Android rebuilds the state from the Parcel through this creator.
     */
    public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
      @Override
      public SavedState createFromParcel(Parcel in) {
        return new SavedState(in);
      }

      @Override
      public SavedState[] newArray(int size) {
        return new SavedState[size];
      }
    };
  }
}
