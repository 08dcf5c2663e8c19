package unnamed

/** A game's badge tier: how many of its milestones were reached. */
enum class LevelStatus(val value: Int) {
    NEVER_PLAYED(0), LEVEL_ONE(1), LEVEL_TWO(2), LEVEL_THREE(3);

    companion object {
        /** The tier for a count of milestones; three and more is the top tier. */
        fun fromLevel(count: Int): LevelStatus = values()[count.coerceIn(0, 3)]
    }
}
