/*
 * Extends AdListener with callbacks for an ad being displayed and closed.
 */
package unnamed

interface AdListener2 : AdListener {
    fun onAdClosed()
    fun onAdDisplayed()
}
