/*
 * Enumerates features, each tied to a fixed string key exposed through FirebaseValueProvider.
 */
package unnamed

enum class FeatureFlag : FirebaseValueProvider {
  /**
   * Tuner settings use keys prefixed with tuner_, while the other constants use unprefixed keys.
   */
  THEME {
    override val firebaseValue: String get() = "tuner_theme"
  },
  NOISE_FILTER {
    override val firebaseValue: String get() = "tuner_noise_filter"
  },
  ACCURACY {
    override val firebaseValue: String get() = "tuner_accuracy"
  },
  REFERENCE_PITCH {
    override val firebaseValue: String get() = "tuner_reference_pitch"
  },
  CHANGE_INSTRUMENT {
    override val firebaseValue: String get() = "tuner_change_instrument"
  },
  LOCKED_MISSING_CLICK {
    override val firebaseValue: String get() = "locked_feature_missing_click_listener"
  },
  ONBOARDING {
    override val firebaseValue: String get() = "onboarding"
  },
  PRO_BUTTON {
    override val firebaseValue: String get() = "be_pro_button"
  };

  /**
   * Being abstract, every constant must supply its own key, so a new constant without one does not
   * compile.
   */
  abstract override val firebaseValue: String
}
