/*
 * Holds one parsed child entry of a menu item; a missing component name, label or redirect URL
 * becomes an empty string.
 */
package app.customer.dto

import com.google.gson.annotations.SerializedName

data class ChildrenDto(
    @SerializedName("componentName") val componentName: String = "",
    @SerializedName("label") val label: String = "",
    @SerializedName("redirectURL") val redirectURL: String = ""
)
