/*
 * Names a request's result: success or one of three failure kinds.
 */
package unnamed

internal enum class RequestOutcome {

    SUCCESS,
    SERVER_ERROR,
    NO_CONNECTIVITY,
    UNKNOWN_ERROR
}
