/*
 * Validation result: the API outcome plus an optional linked account, platform type and token.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

class PatrocineValidateResponse(
        val patrocineApiResponse: PatrocineApiResponse,
        val linkedAccount: LinkedAccount?,
        val type: PatrocineType?,
        val token: String?
)
