package com.sap.cloud.mobile.fiori.maps;

import androidx.lifecycle.ViewModel;

/**
 * The map state that the map's overlay views are given. The toolbar only holds it and hands it back.
 */
public class MapViewModel extends ViewModel {
}
