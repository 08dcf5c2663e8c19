package com.fennenex.utillibrary.Miscellaneous

/** The app's languages by their ISO 639 code. */
enum class Language(val code: String) {
    PT("pt"), ES("es");

    fun isSameLanguage(language: String?): Boolean = code.equals(language, ignoreCase = true)
}
