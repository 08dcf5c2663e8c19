/*
 * Missing-listener error with the lock state fixed to LockState.LOCKED.
 */
package com.fennenex.afinadorlite.exceptions.missingFreatureClick

import unnamed.LockState

internal class LockedMissingFeatureClick(featureTitle: String) :
    MissingFeatureClick(featureTitle, LockState.LOCKED)
