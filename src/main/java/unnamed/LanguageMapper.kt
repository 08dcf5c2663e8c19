package unnamed

/**
 * Total mapping: each Language has exactly one LanguageEnum.
 */
fun Language.toLanguageEnum() = when(this) {
    Language.PORTUGUESE -> LanguageEnum.PORTUGUESE
    Language.ENGLISH -> LanguageEnum.ENGLISH
    Language.SPANISH -> LanguageEnum.SPANISH
}

fun LanguageEnum.toLanguageEnumAlt() = when(this) {
    LanguageEnum.PORTUGUESE -> Language.PORTUGUESE
    LanguageEnum.ENGLISH -> Language.ENGLISH
    LanguageEnum.SPANISH -> Language.SPANISH
    else -> Language.PORTUGUESE
}
