package unnamed

/** The onboarding's pages, in the order they are shown; subscribers skip PRO. */
enum class OnboardingPage {
    INITIAL,
    PRO,
    ACADEMY,
}
