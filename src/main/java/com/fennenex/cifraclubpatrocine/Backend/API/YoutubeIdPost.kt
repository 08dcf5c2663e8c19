/*
 * Sends a YouTube id to the sponsor/youtube/ path and reports to a listener whether the HTTP call
 * succeeded. The listener runs on the main dispatcher, except when the id is empty.
 */
package com.fennenex.cifraclubpatrocine.Backend.API

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CoroutineContexts

class YoutubeIdPost(youtubeId: String) {
    /**
     * An empty id leaves the request empty, which executeRequest treats as nothing to send.
     */
    private var request = if (youtubeId.isNotEmpty()) sponsorUrl + youtubeId else ""

    fun executeRequest(listener: (Boolean, Exception?) -> Unit) {

        if (request.isEmpty()) {
            // Called at once on the caller's thread, with no exception.
            listener(false, null)
        } else {
            // The blocking execute call runs on the IO dispatcher, and each result is switched
            // back to the main dispatcher.
            CoroutineScope(CoroutineContexts.defaultDispatcher).launch(CoroutineContexts.ioDispatcher) {
                try {
                    val result =
                            CCPatrocineAPI.get(request)
                                    .getPatrocineYoutubeValidate(request)
                                    .execute()
                                    .isSuccessful
                    withContext(CoroutineContexts.mainDispatcher) { listener(result, null) }
                } catch (e: Exception) {
                    withContext(CoroutineContexts.mainDispatcher) { listener(false, e) }
                }
            }
        }
    }

    companion object {
        private const val sponsorUrl = "sponsor/youtube/"
    }
}
