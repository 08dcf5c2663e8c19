package unnamed

// The game's files use two naming sets for the same things; these names stand for the fuller ones.
typealias GameType = GameMode
typealias LevelSession2 = Level
typealias GameLevel = Level
typealias Round = LevelPart
typealias AnswerResult = LevelStep
typealias GameHits = AnswerStats
typealias AppLogger = Logger
typealias AnswerResponse = AnswerState
typealias LevelRepository = LevelStore
typealias ButtonType = LayoutType
// The game's custom views build on the framework's layouts.
typealias BaseGameView = android.widget.FrameLayout
typealias BaseGameCard = android.widget.FrameLayout
typealias BaseGameHeader = android.widget.FrameLayout
typealias BaseGameMapCard = android.widget.FrameLayout
typealias BaseView = android.widget.FrameLayout
typealias ScreenName = ScreenType
typealias FragmentOrigin = GameFragmentType
typealias BaseCustomView = android.widget.FrameLayout
