/*
 * Lists the kinds of form cell; a cell reports its kind as a constant's ordinal, so the order of
 * the constants matters.
 */
package com.sap.cloud.mobile.fiori.formcell;

/**
 * An enumeration of the supported FormCell Types.
 */

public enum FormCellType {
  SWITCH, FILTERCHIP, FILTER, SLIDER, Separator, LISTPICKER, ATTACHMENT, DATE_TIME_PICKER, NOTE, DURATION_PICKER,
  BUTTON, SIMPLE_CELL, CHOICE_CONTROL, EXTENSION_CELL, SECTION_HEADER_FOOTER, GENERIC_LISTPICKER,
  SIGNATURE_CAPTURE_CELL,SIGNATURE_CAPTURE_INLINE,MULTI_SORT
}
