/*
 * Copies a StateDto's name and regionCode into a domain State.
 */
@file:JvmName("StateDtoKt")

package com.sap.ariba.mint.aribasupplier.registration.data.remote.dto.countries

import com.sap.ariba.mint.aribasupplier.registration.domain.model.State

fun StateDto.toState() = State(name, regionCode)
