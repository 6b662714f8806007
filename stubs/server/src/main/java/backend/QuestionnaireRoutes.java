package backend;

/** What the stand-in backend answers for the questionnaire server's calls: the questionnaire, submit, response status, timeline, favourite, download. */
final class QuestionnaireRoutes {
    private final Store store;

    QuestionnaireRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
    }
}
