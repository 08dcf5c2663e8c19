/*
 * Outcomes of an API call, each tied to its HTTP status code.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

enum class PatrocineApiResponse(val code: Int) {
    SUCCESS(200),
    SUCCESS_NO_CONTENT(204),
    ALREADY_LINKED(409),
    ERROR(400)
}
