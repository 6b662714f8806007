package com.sap.cloud.mobile.fiori.formcell;

/**
 * Listener for changes of a form cell's value.
 * @param <T> The type of the property to watch for changes
 */

public abstract class CellValueChangeListener<T> {
}
