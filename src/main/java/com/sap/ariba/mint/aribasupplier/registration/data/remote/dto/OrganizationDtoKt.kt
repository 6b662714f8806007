/*
 * Maps the organization transfer object onto the domain Organization, field for field.
 */
package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto

import com.sap.ariba.mint.aribasupplier.registration.domain.model.Organization

/**
 * Copies values unchanged, so a null duns stays null.
 */
fun OrganizationDto.toOrganization(): Organization {
    return Organization(
        city = city,
        country = country,
        duns = duns,
        name = name,
        numberOfRelationships = numberOfRelationships,
        orgId = orgId,
        state = state,
        street = street
    )
}
