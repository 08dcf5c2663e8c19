/*
 * Maps each COPPA setting to a nullable Boolean, with null meaning unset.
 */
package unnamed

enum class CoppaStatus (val value: Boolean?) {
    COPPA_ENABLED(true),
    COPPA_DISABLED(false),
    COPPA_NOTSET(null);
}
