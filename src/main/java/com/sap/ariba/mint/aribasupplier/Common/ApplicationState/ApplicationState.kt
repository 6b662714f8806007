package com.sap.ariba.mint.aribasupplier.Common.ApplicationState

import app.di.HiltApplication
import app.search2.Injector

class ApplicationState: HiltApplication() {
    companion object{
        private var instance: ApplicationState? = null
        @Synchronized
        fun getInstance(): ApplicationState? {
            // Null until onCreate has run.
            return instance
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before Injector runs, so getInstance is already non-null during injection.
        instance = this
        Injector.injectIfNeeded(this)
    }



}
