/*
 * Wraps a failed outcome's error value; equality, hash and text all depend on that value alone.
 */
package unnamed

class ErrorResult<out E>(val error: E) : LoginOutcome<Nothing, E>() {

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            // The classes must match exactly, so a subclass instance never compares equal.
            other == null || this::class != other::class -> {
                false
            }

            error != (other as ErrorResult<*>).error -> false
            else -> true
        }
    }

    override fun hashCode(): Int = error?.hashCode() ?: 0

    override fun toString(): String = "Err($error)"
}
