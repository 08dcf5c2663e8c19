/*
 * Each event carries the snake_case name sent to analytics, so TryProButton.name is
 * try_pro_button.
 */
package com.fennenex.afinadorlite.activities.onboarding

/**
 * Onboarding screen analytics events
 */
sealed class OnboardingEvent(val name: String) {
    object CloseX : OnboardingEvent("close_x")
    object CloseButton : OnboardingEvent("close_button")
    object TryProButton : OnboardingEvent("try_pro_button")
    object AcademyButton : OnboardingEvent("academy_button")

    companion object
}
