package com.sap.cloud.mobile.fiori.maps;

import android.widget.ScrollView;

/**
 * Scroll view that holds the legend of the map.
 */
class Legend extends ScrollView {
    /**
     * This is the only constructor, and it passes a null Context to ScrollView.
     */
    protected Legend() {
        super(null);
    }
}
