/*
 * Input carrying a private flag and an optional clientMutationId, absent by default.
 */
package unnamed

data class PrivacyInput(val `private`: Boolean, val clientMutationId: OptionalValue<String> = OptionalValue.Absent.instance)
