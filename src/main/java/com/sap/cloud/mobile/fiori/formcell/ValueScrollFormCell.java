package com.sap.cloud.mobile.fiori.formcell;

/**
 * A scrollable form cell.
 * <p>
 * Use this cell type when the value string might not fit in the maximum height
 * of a form cell. The value text is not limited to a single line.
 */
public class ValueScrollFormCell extends SimplePropertyFormCell {

    /**
     * Sets the value over-scroll mode of the cell
     *
     * @param mode The over-scroll mode for the value view.
     */
    public void setValueOverScrollMode(int mode) {
        // valueView belongs to the superclass; the mode applies to that view only, not to the
        // whole cell.
        valueView.setOverScrollMode(mode);
    }

    /**
     * Does nothing. The superclass has its value view single-lined and non-scrolling.
     * But we need the opposite.
     */
    @Override
    public void setSingleLine(boolean singleLine) {}

    /**
     * Sets the value scroll bar style.
     *
     * @param style Style of the scroll bar of the value view.
     */
    protected void setValueScrollbarStyle(int style) {
        valueView.setScrollBarStyle(style);
    }

    /**
     * Default constructor.
     */
    protected ValueScrollFormCell() {
        super(null, null);
    }
}
