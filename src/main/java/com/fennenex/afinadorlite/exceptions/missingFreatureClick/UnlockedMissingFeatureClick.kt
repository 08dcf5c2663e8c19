/*
 * Missing-listener error with the lock state fixed to LockState.UNLOCKED.
 */
package com.fennenex.afinadorlite.exceptions.missingFreatureClick

import unnamed.LockState

internal class UnlockedMissingFeatureClick(featureTitle: String) :
    MissingFeatureClick(featureTitle, LockState.UNLOCKED)
