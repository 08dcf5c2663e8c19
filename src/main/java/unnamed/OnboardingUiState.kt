/*
 * Holds the current onboarding page and, by default, every OnboardingPage in declaration order.
 */
package unnamed

data class OnboardingUiState(
  val onboardingPage: OnboardingPage = OnboardingPage.INITIAL,
  val onboardingPageList: List<OnboardingPage> = OnboardingPage.values().toList(),
)
