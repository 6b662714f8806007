package com.sap.cloud.mobile.fiori.formcell;

import android.widget.TextView;

/**
 * A form cell that holds a key and a value of type T, and tells a listener when the value changes.
 *
 * @param <T> The type of the cell's value
 */
public interface FormCellValue<T> {
    T getValue();

    CharSequence getKey();

    /**
     * @return the ordinal of the cell's {@link FormCellType}
     */
    int getCellType();

    CellValueChangeListener<T> getCellValueChangeListener();

    void setCellValueChangeListener(CellValueChangeListener<T> listener);

    /**
     * @return the view showing the error, or null while errors are not shown
     */
    TextView getErrorView();
}
