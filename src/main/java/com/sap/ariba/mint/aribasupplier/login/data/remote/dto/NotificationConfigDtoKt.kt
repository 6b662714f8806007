/*
 * Maps the DTO that Gson reads to the domain NotificationConfig.
 */
@file:JvmName("NotificationConfigDtoKt")

package com.sap.ariba.mint.aribasupplier.login.data.remote.dto

import com.sap.ariba.mint.aribasupplier.login.domain.model.NotificationConfig

fun NotificationConfigDto.toNotificationConfig(): NotificationConfig {
    // Only these five fields carry over; deviceStatus, timeUpdated and the other DTO fields are
    // dropped.
    return NotificationConfig(
        acceptedPrivacyPolicyVersion = acceptedPrivacyPolicyVersion,
        acceptedTOUVersion = acceptedTOUVersion,
        actualDeviceUuid = actualDeviceUuid,
        appBuildNumber = appBuildNumber,
        clientUpdateRequired = clientUpdateRequired
    )
}
