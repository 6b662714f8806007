/*
 * Copies text and value unchanged into order.DashboardStatus for the rest of the app.
 */
@file:JvmName("DashboardStatusDtoKt")

package com.sap.ariba.mint.aribasupplier.orders.data.remote.dto

import order.DashboardStatus

fun DashboardStatusDto.toDashboardStatus() = DashboardStatus(
    text = this.text,
    value = this.value
)
