/*
 * Class with no fields or methods; CameraFrameView.setCropRectCreator takes one as its parameter.
 */
package com.sap.cloud.mobile.fiori.camera;

public class CropRectCreator {
}
