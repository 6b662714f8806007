/*
 * Holds one parsed menu entry: child entries, a component name, a gateway title, a label and a
 * redirect URL. Each field defaults to empty when its key is absent.
 */
package app.customer.dto

import com.google.gson.annotations.SerializedName

data class MenuItemDto(
    @SerializedName("children") val children: List<ChildrenDto> = listOf(),
    @SerializedName("componentName") val componentName: String = "",
    @SerializedName("gatewayTitle") val gatewayTitle: String = "",
    @SerializedName("label") val label: String = "",
    @SerializedName("redirectURL") val redirectURL: String = ""
)
