package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field defaults to null, so Kotlin also emits a no-argument constructor; only key and name
 * stay mutable after construction.
 */
data class DataItem(

	@field:c_2("ir_classname")
	val irClassname: String? = null,

	@field:c_2("hierarchyPathAlt")
	val hierarchyPathAlt: String? = null,

	@field:c_2("Active")
	val active: Boolean? = null,

	@field:c_2("HierarchyPath")
	val hierarchyPath: String? = null,

	@field:c_2("Name_en")
	val nameEn: String? = null,

	@field:c_2("Domain")
	val domain: String? = null,

	@field:c_2("HierarchyCodePath")
	val hierarchyCodePath: String? = null,

	@field:c_2("Disabled")
	val disabled: Boolean? = null,

	@field:c_2("value")
	val value: String? = null,

	@field:c_2("UniqueName")
	val uniqueName: String? = null,

	@field:c_2("key")
	var key: String? = null,

	@field:c_2("Name")
	var name: String? =null
)
