package unnamed

/**
 * Each known Language has exactly one LanguageEnum; one this client does not know has none.
 */
fun Language.toLanguageEnum() = when(this) {
    Language.PORTUGUESE -> LanguageEnum.PORTUGUESE
    Language.ENGLISH -> LanguageEnum.ENGLISH
    Language.SPANISH -> LanguageEnum.SPANISH
    Language.UNKNOWN__ -> null
}

fun LanguageEnum.toLanguageEnumAlt() = when(this) {
    LanguageEnum.PORTUGUESE -> Language.PORTUGUESE
    LanguageEnum.ENGLISH -> Language.ENGLISH
    LanguageEnum.SPANISH -> Language.SPANISH
    else -> Language.PORTUGUESE
}
