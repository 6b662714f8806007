package questionnaire.model

/**
 * Master data types: [value] is the request's dataType, [filterKey] the key of its browse filter.
 */
enum class DataType(val value: String, val filterKey: String) {
    CommodityType("CommodityType", "CommodityType"),
    RegionType("RegionType", "RegionType"),
    DepartmentType("DepartmentType", "DepartmentType")
}
