/*
 * Adapts a MatchResult callback: each call wraps the given result in a SelectedMatchedResult event
 * and hands it to handleEvent, which receives every selection.
 */
package com.sap.ariba.mint.aribasupplier.registration.presentation.ui

import com.sap.ariba.mint.aribasupplier.registration.domain.model.MatchResult
import com.sap.ariba.mint.aribasupplier.registration.presentation.events.RegistrationScreenEvent

internal class AccountReviewSelectMatchHandler(
    private val handleEvent: (RegistrationScreenEvent) -> Unit
) : (MatchResult) -> Unit {
    override fun invoke(matchResult: MatchResult) {
        handleEvent(RegistrationScreenEvent.SelectedMatchedResult(matchResult))
    }
}
