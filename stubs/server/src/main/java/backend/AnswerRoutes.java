package backend;

/** What the stand-in backend answers for the calls of a questionnaire's questions: master data, tax metadata, attachments. */
final class AnswerRoutes {
    private final Store store;

    AnswerRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
    }
}
