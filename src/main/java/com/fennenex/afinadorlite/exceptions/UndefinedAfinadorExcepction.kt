/*
 * Generic Exception subclass holding only a nullable message.
 */
package com.fennenex.afinadorlite.exceptions

class UndefinedAfinadorExcepction(message: String?) : Exception(message)
