/*
 * Input holder with two optional string fields, each defaulting to Input.Absent; equality, hashing
 * and toString are defined by both fields.
 */
package unnamed

class PasswordInput(
  val password: Input<String> = Input.Absent,
  val clientMutationId: Input<String> = Input.Absent
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PasswordInput) return false

    if (password != other.password) return false
    if (clientMutationId != other.clientMutationId) return false

    return true
  }

  override fun hashCode(): Int {
    // Combines the field hashes with 31, password first, so equal instances hash alike.
    var result = password.hashCode()
    result = 31 * result + clientMutationId.hashCode()
    return result
  }

  override fun toString(): String = "PasswordInput(password=$password, clientMutationId=$clientMutationId)"
}
