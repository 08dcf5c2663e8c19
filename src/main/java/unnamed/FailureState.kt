/*
 * A view state that holds no data, only the exception that ended the work.
 */
package unnamed

class FailureState<T>(val finalException: Throwable) : ViewState<T>(
    data = null,
)
