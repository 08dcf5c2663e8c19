/*
 * Three stability levels: STABLE and two unstable kinds, FIR_UNSTABLE and IR_UNSTABLE.
 */
package unnamed

enum class StabilityLevel {
    STABLE,
    FIR_UNSTABLE,
    IR_UNSTABLE
}
