/*
 * Coroutine context element, looked up through its companion Key, that carries a mutable enabled
 * flag starting at false.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class TunerContextElement : AbstractCoroutineContextElement(Key) {

  var enabled = false

  /** Key for [TunerContextElement]. */
  companion object Key : CoroutineContext.Key<TunerContextElement>
}
