/*
 * Converts an ObbeTraShipDto into a PendingRelationship by running every entry of resultDtos
 * through toResult, keeping list order.
 */
package com.sap.ariba.mint.aribasupplier.obbetra.data.remote.dto

import app.obbetra.model.PendingRelationship

fun ObbeTraShipDto.toObbeTraShip(): PendingRelationship {
    return PendingRelationship(
        resultDtos.map { it.toResult() }
    )
}
