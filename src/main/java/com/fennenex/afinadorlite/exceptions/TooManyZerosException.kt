/*
 * Plain Exception carrying only a caller-supplied, possibly null, message.
 */
package com.fennenex.afinadorlite.exceptions

class TooManyZerosException(detailMessage: String?) : Exception(detailMessage)
