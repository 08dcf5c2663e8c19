/*
 * Exception for an unsupported billing result, with the code in its message.
 */
package com.fennenex.cifraclubpatrocine.Exceptions

class BillingNotSupportedException(code: Int) : Exception("BillingNotSupportedException code $code")
