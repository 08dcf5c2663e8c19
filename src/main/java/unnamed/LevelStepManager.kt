package unnamed

/**
 * Builds a level's rounds from the items of the levels up to it (segments): each round plays one
 * item and offers it among other items of the same game type, at a random place.
 */
class LevelStepManager(
    private val levelStyle: LevelStyle,
    private val segments: List<HashMap<GameMode, List<String>>>,
    private val templates: List<LevelPart>
) {
    val steps = ArrayList<LevelPart>()

    fun restoreSteps(parts: List<LevelPart>, started: Boolean) {
        steps.clear()
        steps.addAll(parts)
    }

    /**
     * Adds n rounds; force first drops the rounds there are. Round types follow the level style in
     * turn. Items are taken in turn within each round type, or at random when random is set; the
     * level's fixed exercises come first.
     */
    fun addSteps(n: Int, type: GameType, force: Boolean, random: Boolean) {
        if (force) steps.clear()
        repeat(n) {
            val index = steps.size
            if (index < templates.size) {
                steps.add(templates[index])
                return@repeat
            }
            val types = levelStyle.gameTypes ?: arrayListOf(type.typeName)
            val roundType = GameType.fromTypeName(types[levelStyle.currentIndex % types.size])
            if (levelStyle.enabled) levelStyle.currentIndex++
            val pool = segments.flatMap { it[roundType] ?: emptyList() }.distinct()
            if (pool.isEmpty()) return@repeat
            val turn = steps.count { it.gameType == roundType.typeName }
            val item = if (random) pool.random() else pool[turn % pool.size]
            val size = minOf(pool.size, if (roundType == GameType.INTERVALS) 4 else 3)
            val options = (pool.filter { it != item }.shuffled().take(size - 1) + item).shuffled()
            steps.add(LevelPart(roundType.typeName, options, options.indexOf(item), null))
        }
    }

    fun totalSteps(): Int = steps.size

    fun getStepCount(): Int = steps.size

    fun stepAt(i: Int): LevelPart = steps[i]
}
