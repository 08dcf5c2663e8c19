/*
 * Exposes two operations to the interstitial screen: a synchronous signature check that returns
 * its use case's result directly, and a fire-and-forget promotional send.
 */
package com.fennenex.cifraclubpatrocine.Activities

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.ke8
import unnamed.nl8
import unnamed.uu6

class BannerPatrocineInterstitialViewModel(
    private val validateAppSignatureUseCase: ke8,
    private val sendBannerPromotionalInformationUseCase: uu6
) : nl8() {
    fun validateAppSignature(): Boolean = validateAppSignatureUseCase.a()

    fun sendPromotionalInformation() {
        // The send runs on viewModelScope, so the caller never waits and clearing the ViewModel
        // cancels it.
        viewModelScope.launch {
            sendBannerPromotionalInformationUseCase.a()
        }
    }
}
