/*
 * Abstract type with no members, used by OverlayToolbar's action provider accessors.
 */
package com.sap.cloud.mobile.fiori.maps;

public abstract class MapActionProvider {
}
