package backend;

/** What the stand-in backend answers for the invoice detail's calls: actions, rejection reasons, scheduled payments, remittances, timeline, PDFs. */
final class InvoiceRoutes {
    private final Store store;

    InvoiceRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
    }
}
