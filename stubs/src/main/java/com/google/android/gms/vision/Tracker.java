package com.google.android.gms.vision;

/**
 * Stand-in for Mobile Vision's tracker: told about each new detected item.
 */
public class Tracker<T> {
    public void onNewItem(int id, T item) {
    }
}
