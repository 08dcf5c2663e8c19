package unnamed

// The game's files use two naming sets for the same things; these names stand for the fuller ones.
typealias GameType = GameMode
typealias LevelSession2 = Level
typealias GameLevel = Level
typealias Round = LevelPart
typealias AnswerResult = LevelStep
typealias GameHits = AnswerStats
