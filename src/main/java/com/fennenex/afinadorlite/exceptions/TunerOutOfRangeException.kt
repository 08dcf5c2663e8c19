/*
 * Plain Exception with an optional message and no extra state.
 */
package com.fennenex.afinadorlite.exceptions

class TunerOutOfRangeException(message: String?) : Exception(message)
