/*
 * Copies the three flags by position into RelationshipUpgradeInfo, the same type that
 * UpgradeDto.toUpgrade produces.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.RelationshipUpgradeInfo

fun PendingRelationshipActionDto.toPendingRelationshipActions(): RelationshipUpgradeInfo {
    // Arguments are positional, so their order must match RelationshipUpgradeInfo's constructor.
    return RelationshipUpgradeInfo(
        dunsNumberNeeded,
        feeFree,
        upgradeAccountNeeded
    )
}
