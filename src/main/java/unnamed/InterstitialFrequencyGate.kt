/*
 * Decides whether an interstitial may show, using a list of waiting intervals in seconds that
 * steps forward after each approval and then stays on its last entry.
 */
package unnamed

import android.os.SystemClock

import java.util.concurrent.TimeUnit

class InterstitialFrequencyGate(
  private val interstitialDataRepository: InterstitialRepository,private val subscriptionManager: SubscriptionManager,sharedPreferencesManager: InterstitialPolicy
    ) {


  private val intervals = sharedPreferencesManager.getInterstitialIntervals()
  private var index = 0

  fun shouldShowInterstitial(): Boolean {

    // Registered users never see interstitials.
    if (subscriptionManager.isRegistered()) return false

    val timeElapsedMs = SystemClock.elapsedRealtime()
    val lastInterstitialTimestamp = interstitialDataRepository.getLastInterstitialTimestamp()
    // The intervals must not be empty. With 60 then 300, the first approval needs more than 60000
    // ms since the last show, and every later one more than 300000 ms.
    val maxIntervalMs = TimeUnit.SECONDS.toMillis(intervals[index].toLong())

    // -1 means no interstitial has been shown yet.
    return if (lastInterstitialTimestamp == -1L || (timeElapsedMs - lastInterstitialTimestamp) > maxIntervalMs) {
      advanceInterval()
      true
    } else {
      false
    }
  }

  fun advanceInterval() {
    if (index < intervals.size - 1) index++
  }

}
