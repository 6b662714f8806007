package backend;

/** What the stand-in backend answers for the settings' calls: my customers, currency, push settings, profile, pending relationships. */
final class SettingsRoutes {
    private final Store store;

    SettingsRoutes(Store store) {
        this.store = store;
    }

    void register(StandInBackend backend) {
    }
}
