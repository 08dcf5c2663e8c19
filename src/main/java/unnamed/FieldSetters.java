/*
 * Static helpers that write a HelpPreferencesFragment's dependency fields from outside the
 * fragment, one field per call, in no required order.
 */
package unnamed;

public final class FieldSetters {
    /**
     * This setter and setAppPreferences both take a SettingsStore but fill separate fields:
     * settingsStore here and appPreferences there.
     */
    public static void setLocalSettings(HelpPreferencesFragment helpPreferencesFragment, SettingsStore settingsStore) {
        helpPreferencesFragment.settingsStore = settingsStore;
    }

    public static void setSubscriptionManager(HelpPreferencesFragment helpPreferencesFragment, SubscriptionManager subscriptionManager) {
        helpPreferencesFragment.subscriptionManager = subscriptionManager;
    }

    public static void setPerformLogoutUseCase(HelpPreferencesFragment helpPreferencesFragment, PerformLogoutUseCase performLogoutUseCase) {
        helpPreferencesFragment.performLogoutUseCase = performLogoutUseCase;
    }

    public static void setUserSession(HelpPreferencesFragment helpPreferencesFragment, UserSession userSession) {
        helpPreferencesFragment.userSession = userSession;
    }

    public static void setAppPreferences(HelpPreferencesFragment helpPreferencesFragment, SettingsStore appPreferences) {
        helpPreferencesFragment.appPreferences = appPreferences;
    }
}
