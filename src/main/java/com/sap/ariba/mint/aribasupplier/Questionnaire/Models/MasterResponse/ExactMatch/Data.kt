/*
 * Holds one entry of the response's data list: a record's flags, domain, hierarchy paths, names
 * and key/value pair, with no behaviour.
 */
package com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.ExactMatch

data class Data(
    val Active: Boolean,
    val Disabled: Boolean,
    val Domain: String,
    val HierarchyCodePath: String,
    val HierarchyPath: String,
    val Name: String,
    val Name_en: Any,
    val UniqueName: String,
    val hierarchyPathAlt: String,
    val ir_classname: String,
    val key: String,
    val value: String
)
