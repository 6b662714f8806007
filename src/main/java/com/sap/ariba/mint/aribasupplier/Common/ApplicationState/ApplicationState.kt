package com.sap.ariba.mint.aribasupplier.Common.ApplicationState

import app.di.HiltApplication

class ApplicationState: HiltApplication() {
    companion object{
        @get:JvmName("instanceValue")
        var instance: ApplicationState? = null
            private set
        @Synchronized
        fun getInstance(): ApplicationState? {
            // Null until onCreate has run.
            return instance
        }
        fun instance(): ApplicationState? = instance
    }

    override fun onCreate() {
        super.onCreate()
        // super.onCreate() has already injected, so injectIfNeeded finds the flag set and returns.
        instance = this
        injectIfNeeded()
    }



}
