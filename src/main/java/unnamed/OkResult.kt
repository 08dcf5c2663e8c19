/*
 * Success case of LoginOutcome that carries a value. Two results are equal only when both the
 * class and the values match, and a null value hashes to 0.
 */
package unnamed

class OkResult<V>(val value: V) : LoginOutcome<V, Nothing>() {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || OkResult::class != other::class) return false
    other as OkResult<*>

    if (value != other.value) return false

    return true
  }

  override fun hashCode(): Int {
    return value?.hashCode() ?: 0
  }

  override fun toString(): String {
    return "Ok($value)"
  }
}
