package backend;

/** What the stand-in backend answers for the notifications' calls: lists, summaries, read state, push configuration. */
final class NotificationRoutes {
    private final Store store;

    NotificationRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
    }
}
