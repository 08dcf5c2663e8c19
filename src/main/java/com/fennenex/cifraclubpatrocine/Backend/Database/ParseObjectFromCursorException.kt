/*
 * Declares an exception whose only content is the detail message passed to Exception.
 */
package com.fennenex.cifraclubpatrocine.Backend.Database

public class ParseObjectFromCursorException(detailMessage: String): Exception(detailMessage)
