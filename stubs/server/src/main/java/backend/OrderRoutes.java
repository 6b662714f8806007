package backend;

/** What the stand-in backend answers for the order list's and detail's calls: actions, timeline, attachments, the PO PDF, confirmations. */
final class OrderRoutes {
    private final Store store;

    OrderRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
    }
}
