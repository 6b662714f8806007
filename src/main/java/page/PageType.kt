package page

/**
 * The screen a usage session is recorded for (Logger.storeSessionId).
 */
enum class PageType {
    Dashboard,
    Orders,
    OrderDetail,
    Questionnaire,
    Invoices,
    InvoiceDetail,
    Leads,
    LeadResponse,
    OrderConfirmation,
    Settings,
    WhatsNew,
    UserProfile,
    Notifications,
    Search,
    CustomerList,
    SwitchAccount,
    Pinned
}
