/*
 * Builds its message as the lock state name, then the title, then "feature listener is null", e.g.
 * "LOCKED Tuner feature listener is null".
 */
package com.fennenex.afinadorlite.exceptions.missingFreatureClick

import unnamed.LockState

abstract class MissingFeatureClick(featureTitle: String, type: LockState) :
    IllegalStateException("${type.name} $featureTitle feature listener is null")
