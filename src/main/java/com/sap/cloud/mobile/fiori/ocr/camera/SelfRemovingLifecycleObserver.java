/*
 * Lifecycle observer that unregisters itself from its owner's lifecycle once that lifecycle is
 * destroyed.
 */
package com.sap.cloud.mobile.fiori.ocr.camera;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

class SelfRemovingLifecycleObserver implements DefaultLifecycleObserver {
    @Override
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
