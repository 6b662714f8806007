package backend;

/** What the stand-in backend answers for the documents' and web pages' calls: attachments' bytes and the pages the app opens. */
final class DocumentRoutes {
    private final Store store;

    DocumentRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
    }
}
