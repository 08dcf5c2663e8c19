package unnamed

/** Banner ad sizes. */
enum class AdSize2(val value: Int) {
    /** 300x250 banner ad size. */
    BANNER_300_250(0),

    /** 320x50 banner ad size. */
    BANNER_320_50(1),

    /**
     * value is set explicitly, so reordering the constants doesn't change it.
     */
    BANNER_ANCHORED_ADAPTIVE(2),

    BANNER_INLINE_ADAPTIVE_LARGE(3),

    BANNER_INLINE_ADAPTIVE_SMALL(4),
}
