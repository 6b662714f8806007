/*
 * Copies the three flags by position into RelationshipUpgradeInfo, so the argument order must
 * match its constructor.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.RelationshipUpgradeInfo

fun UpgradeDto.toUpgrade(): RelationshipUpgradeInfo {
    return RelationshipUpgradeInfo(
        dunsNumberNeeded,
        feeFree,
        upgradeAccountNeeded
    )
}
