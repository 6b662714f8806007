package app.questionnaire.model

/**
 * Answer types of a questionnaire item; [value] is the item's answerType as the server sends it.
 */
enum class AnswerType(val value: String) {
    Text("Text"),
    ShortText("ShortText"),
    MultilineFreeText("MultilineFreeText"),
    YesNo("YesNo"),
    Money("Money"),
    DecimalNumber("DecimalNumber"),
    WholeNumber("WholeNumber"),
    Percentage("Percentage"),
    Quantity("Quantity"),
    Date("Date"),
    Address("Address"),
    ExtendedAddress("ExtendedAddress"),
    BankAccount("BankAccount"),
    Tax("Tax"),
    Attachment("Attachment"),
    Certificate("Certificate"),
    CommodityType("CommodityType"),
    RegionType("RegionType"),
    DepartmentType("DepartmentType"),
    Country("Country"),
    SapRegion("SapRegion"),
    Gateway("Gateway")
}
