/*
 * A State holding a Target, whose type is always StateType.ERROR.
 */
package unnamed

class ErrorState constructor(val target: Target) : State() {
    override val type: StateType
        get() = StateType.ERROR
}
