/*
 * Widens Compose's read-only State so holders can also assign value.
 */
package unnamed

import androidx.compose.runtime.State

interface MutableCityState<T> : State<T> {
  override var value: T
}
