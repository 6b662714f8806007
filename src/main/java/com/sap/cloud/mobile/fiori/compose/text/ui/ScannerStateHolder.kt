/*
 * Keeps one process-wide ScannerStateHolder, created eagerly in the companion object and reached
 * only through getInstance, since the constructor is private; its session, result callback and
 * listener map are cleared together by reset.
 */
package com.sap.cloud.mobile.fiori.compose.text.ui

import android.content.Context
import session.ScanSession

/*
 *  Holds the scanner state in an internal singleton.
 */
internal class ScannerStateHolder private constructor() {

    companion object {
        private val instance: ScannerStateHolder = ScannerStateHolder()

        fun getInstance(): ScannerStateHolder = instance
    }

    private var active: Boolean = false
    private var scanSession: ScanSession? = null
    private var onResult: ((String) -> Unit)? = null
    private var listeners: MutableMap<String, (Boolean) -> Unit> = mutableMapOf()

    /**
     * Leaves the holder inactive with no session, callback or listeners; a second call changes
     * nothing further, as the session is then null and the map already empty.
     */
    fun reset(context: Context) {
        scanSession?.attach(context)
        scanSession = null
        onResult = null
        listeners.clear()
        active = false
    }
}
