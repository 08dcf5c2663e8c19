/*
 * Holds a ConvertibleState together with a RestartOrReverse policy and a FlowTimeout, and turns
 * them into a RepeatingExpiringFlow once a converter is supplied; equality and hashing use all
 * three properties.
 */
package unnamed

/**
 * A wrapper around the animation vector type agnostic [ConvertibleState].
 */
public class ExpiringFlowWrapper<T>(
    public val flow: ConvertibleState<T>,
    public val policy: RestartOrReverse,
    public val timeout: FlowTimeout
) : Mappable<T> {

    /**
     * Converts flow with the given converter, then pairs the result with the unchanged policy and
     * timeout.
     */
    public override fun <V : AnimationVector> map(converter: TwoWayConverter<T, V>):
        ExpiringFlow<V> = RepeatingExpiringFlow(
            flow.toAnimationState(converter),
            policy,
            timeout
        )

    public override fun equals(other: Any?): Boolean {
        if (other is ExpiringFlowWrapper<*>) {
            return other.flow == this.flow && other.policy == this.policy &&
                other.timeout == this.timeout
        }
        return false
    }

    public override fun hashCode(): Int {
        var result = flow.hashCode()
        result = 31 * result + policy.hashCode()
        result = 31 * result + timeout.hashCode()
        return result
    }
}
