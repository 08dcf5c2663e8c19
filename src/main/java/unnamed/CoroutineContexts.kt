/*
 * Gathers the coroutine dispatchers in one place; mainDispatcher is read from Dispatchers.Main on
 * every access rather than stored once.
 */
package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainCoroutineDispatcher

internal object CoroutineContexts {

  val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default

  val unconfinedDispatcher: CoroutineDispatcher = Dispatchers.Unconfined

  val mainDispatcher: MainCoroutineDispatcher
    get() = Dispatchers.Main

  val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
}
