package backend;

/** What the stand-in backend answers for the leads' calls: lists, detail, questions and answers, responses, watch list, payments. */
final class LeadRoutes {
    private final Store store;

    LeadRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
    }
}
