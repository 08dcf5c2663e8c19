/*
 * Holds a list of ids, a SeenFlag and an Apollo Optional clientMutationId. That Optional defaults
 * to Absent, which is a different value from a present null. Equality and hashCode compare all
 * three fields by value, so inputs built from equal lists and flags count as equal map keys.
 */
package unnamed

import com.apollographql.apollo3.api.Optional

class UpdateNotificationsSeenInput(
  val ids: List<String>,
  val seen: SeenFlag,
  clientMutationId: Optional<String?> = Optional.Absent
) {
  val clientMutationId: Optional<String?>

  init {
    this.clientMutationId = clientMutationId
  }

  override fun equals(other: Any?): Boolean {
    if (other === this) {
      return true
    }
    if (other !is UpdateNotificationsSeenInput) {
      return false
    }
    if (ids != other.ids) {
      return false
    }
    if (seen != other.seen) {
      return false
    }
    return if (clientMutationId != other.clientMutationId) {
      false
    } else true
  }

  override fun hashCode(): Int {
    var h = ids.hashCode()
    h = h * 31 + seen.hashCode()
    h = h * 31 + clientMutationId.hashCode()
    return h
  }

  override fun toString(): String {
    return ("UpdateNotificationsSeenInput(ids=" + ids + ", seen=" + seen + ", clientMutationId="
        + clientMutationId + ")")
  }
}
