/*
 * Holds one record of a master-data response, which Gson maps from JSON through the SerializedName
 * keys, so some wire names differ from the property names (for example "Name_en" or
 * "ir_classname"). Every property is nullable with a null default, so a missing key leaves null.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse

import com.google.gson.annotations.SerializedName

/**
 * Only key and name are var, so they are the only properties that can be reassigned after parsing.
 */
data class DataItem(

	@field:SerializedName("ir_classname")
	val irClassname: String? = null,

	@field:SerializedName("hierarchyPathAlt")
	val hierarchyPathAlt: String? = null,

	@field:SerializedName("Active")
	val active: Boolean? = null,

	@field:SerializedName("HierarchyPath")
	val hierarchyPath: String? = null,

	@field:SerializedName("Name_en")
	val nameEn: String? = null,

	@field:SerializedName("Domain")
	val domain: String? = null,

	@field:SerializedName("HierarchyCodePath")
	val hierarchyCodePath: String? = null,

	@field:SerializedName("Disabled")
	val disabled: Boolean? = null,

	@field:SerializedName("value")
	val value: String? = null,

	@field:SerializedName("UniqueName")
	val uniqueName: String? = null,

	@field:SerializedName("key")
	var key: String? = null,

	@field:SerializedName("Name")
	var name: String? =null
)
