package model

import com.sap.ariba.mint.aribasupplier.login.domain.model.Children

/**
 * One drawer menu item: its component name, label, redirect URL and gateway title, and its
 * sub-items.
 */
data class MenuItem(
    val children: List<Children> = listOf(),
    val componentName: String = "",
    val gatewayTitle: String = "",
    val label: String = "",
    val redirectURL: String = ""
)
