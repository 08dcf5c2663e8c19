/*
 * Platform types with their string values; Google Play is the only one defined.
 */
package com.fennenex.cifraclubpatrocine.Backend.API.Objs

enum class PatrocineType(val type: String) {
    GOOGLE_PLAY("google_play")
}
