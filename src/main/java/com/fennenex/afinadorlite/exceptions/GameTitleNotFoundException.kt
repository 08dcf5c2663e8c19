/*
 * IllegalStateException with a default message that callers may replace.
 */
package com.fennenex.afinadorlite.exceptions

class GameTitleNotFoundException(override val message: String = "Game title not found") : IllegalStateException(message)
