/*
 * Drives a paged onboarding sequence. resetItems picks the pages, leaving out PRO when the
 * subscription manager reports registration, and publishes the list in the UI state. advance then
 * steps the shown page through the rest of that list. resetItems must run before advance, because
 * the iterator is lateinit and would otherwise throw.
 */
package com.fennenex.afinadorlite.activities.onboarding.components

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import unnamed.SettingsStore
import unnamed.OnboardingPage
import unnamed.OnboardingUiState
import unnamed.SubscriptionManager

@HiltViewModel
class OnboardingViewModel @Inject constructor(private val subscriptionManager: SubscriptionManager) : ViewModel() {
    private lateinit var iterator: Iterator<OnboardingPage>
    private val stateMutable: MutableStateFlow<OnboardingUiState> = MutableStateFlow(OnboardingUiState())
    private val state = stateMutable.asStateFlow()

    fun resetItems() {
        val items = when {
            subscriptionManager.isRegistered() -> OnboardingPage.values().filter { it != OnboardingPage.PRO }
            else -> OnboardingPage.values().toList()
        }
        // The first page is dropped from the iterator, so with pages A, B, C the first advance
        // shows B and the next shows C.
        iterator = items.drop(1).iterator()
        stateMutable.update { it.copy(onboardingPageList = items) }
    }

    fun getState(): StateFlow<OnboardingUiState> = state

    fun advance() {
        // Once the iterator is exhausted, further calls leave the state unchanged.
        if (iterator.hasNext()) {
            stateMutable.update { it.copy(onboardingPage = iterator.next()) }
        }
    }

    fun setShowOnboarding(value: Boolean) {
        SettingsStore.instance.setShowOnboarding(value)
    }

}
