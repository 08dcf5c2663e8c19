/*
 * Exception whose message embeds the rejected base frequency value.
 */
package com.fennenex.afinadorlite.exceptions

class BaseFrequencyNotAllowed(baseFreq: Float) : Exception("Base Frequency not allowed: $baseFreq")
