/*
 * Hands the sign-up fragment to the shared event bus subscription from a suspending context.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation

import com.sap.ariba.mint.aribasupplier.base.EventBus

class SignUpEventCollector(private val fragment: SignUpFragment) {

    suspend fun collectEvents() {
        EventBus.events.subscribeEvents(fragment)
    }

}
