package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.PendingRelationshipAction

/**
 * Arguments are positional Booleans, so swapping two would still compile with wrong meaning.
 */
fun PendingRelationshipActionDto.toPendingRelationshipActions(): PendingRelationshipAction {
    return PendingRelationshipAction(
        dunsNumberNeeded,
        feeFree,
        upgradeAccountNeeded
    )
}
