/*
 * Binds game tracks into RecyclerView rows, each showing a level card, a milestone badge or a
 * blank spacer according to the track's type. The cards list decides the row count and each row's
 * type, while gameTracks, read at the same position, supplies level data, so it must be at least
 * as long. onBindViewHolder sets visibility and counts, then updateCellState decides the lock
 * state from the previous row's progress and colours the separator. Running counters shared across
 * binds number the milestones in guided mode, and card clicks go to the listener given to
 * setListener.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fennenex.afinadorlite.R
import com.fennenex.afinadorlite.customViews.GameBadgeCard
import com.fennenex.afinadorlite.customViews.GameMapCard

/**
 * cards and gameTracks are parallel by position; a null cards list yields no rows, while
 * gameTracks is indexed without a bounds check.
 */
class GameMapAdapter(var cards: List<GameTrack>?, private val gameMode: GameType, var gameTracks: List<GameTrack>) :
    RecyclerView.Adapter<GameMapAdapter.GameMapViewHolder>() {
    /**
     * Must be set before any level card is clicked, because the click handler dereferences it with
     * !!.
     */
    private var listener: OnCardClickListener? = null
    /**
     * When true, every level card stays interactive.
     */
    private var showAll = false
    /**
     * Captured in onCreateViewHolder and used only for its context when colouring and labelling
     * separators.
     */
    private lateinit var parent: ViewGroup
    /**
     * A level unlocks when the previous row's progress, truncated to Int, is at least this value;
     * 59.9 truncates to 59 and does not pass.
     */
    private var progressThreshold = 60
    /**
     * These are running counters indexed by GameType.value, so a value outside 0..5 throws. Both
     * lists are reset when row 0 is bound for a cards list not counted before.
     */
    private var guidedCounts = mutableListOf(0, 0, 0, 0, 0, 0)
    /**
     * Per-type count of reached milestones, incremented once for each bind of a highlighted badge.
     */
    private var milestoneCounts = mutableListOf(0, 0, 0, 0, 0, 0)
    /**
     * The cards list instance last counted; it is compared by reference, so an equal but new list
     * still resets the counters.
     */
    private var countedCards: List<GameTrack>? = null

    /**
     * In guided mode this returns the type's next running number, so the third milestone of a type
     * to be numbered gets 3. Otherwise the number comes from the track id, so id 4 gives 5.
     */
    private fun nextTrackValue(type: GameType, trackLevel: GameTrack): Int {
        if (gameMode == GameType.GUIDED_PROGRESS) {
            guidedCounts[type.value] = guidedCounts[type.value] + 1
            return guidedCounts[type.value]
        }
        return 1 + trackLevel.id.toInt()
    }

    /**
     * Prefers the track's own game type name. A milestone without one takes the mode the badge
     * view currently holds, unless that mode is guided progress. Everything else falls back to the
     * adapter's mode.
     */
    private fun resolveGameMode(position: Int, trackList: List<GameTrack>, holder: GameMapViewHolder): GameType {
        val detectedGameMode =
            if (trackList[position].gameTypeName != null) {
                GameType.fromName(trackList[position].gameTypeName!!)
            } else {
                if (trackList[position].trackType == TrackType.MILESTONE.type && holder.badge.gameMode != GameType.GUIDED_PROGRESS) {
                    holder.badge.gameMode
                } else {
                    gameMode
                }
            }
       return detectedGameMode
    }

    /**
     * Picks a name in this order: a non-empty level name, then the last part's title if there are
     * parts, then the last style name, then the adapter mode's type name. A null last title keeps
     * the default.
     */
    private fun resolveLevelName(gameLevel: LevelSession2): String {
        var gameLevelName: String = gameMode.typeName
        if (gameLevel.name != "") {
            gameLevelName = gameLevel.name
        } else if (gameLevel.parts != null && gameLevel.parts?.size!! > 0) {
            val parts = gameLevel.parts
            if (parts != null && parts.size > 0) {
                val lastPartTitle = parts.last().title
                if (lastPartTitle != null) {
                    gameLevelName = lastPartTitle
                }
            }
        } else if (gameLevel.style != null) {
            val names = gameLevel.style?.names
            if (names != null && names.size > 0) {
                gameLevelName = names.last()
            }
        }
        return gameLevelName
    }

    override fun onBindViewHolder(holder: GameMapViewHolder, position: Int) {
        val trackList: List<GameTrack>? = cards

        trackList?.let {
            if (trackList[position].trackType == TrackType.LEVEL.type) {
                holder.card.visibility = View.VISIBLE
                holder.separator.visibility = View.VISIBLE
                holder.badge.visibility = View.GONE
                holder.space.visibility = View.GONE
                holder.card.setCardTitleAndSubtitle(gameTracks[position].level.title)
                if (gameMode == GameType.GUIDED_PROGRESS) {
                    val gameLevelName = resolveLevelName(gameTracks[position].level)
                    holder.card.setCardGameType(GameType.fromName(gameLevelName))
                } else {
                    holder.card.cardGameType.visibility = View.GONE
                }
                val detectedGameMode = resolveGameMode(position, trackList, holder)
                // A negative count means the count is not yet assigned. It is filled from the
                // guided counter without advancing it, and is written into gameTracks rather than
                // cards.
                if (trackList[position].level.count < 0) {
                    gameTracks[position].level.count = guidedCounts[detectedGameMode.value]
                }
                holder.card.setProgress(gameTracks[position].level.progress.toInt())
                // The handler captures this bind's position and reports the card's displayed
                // title, count and progress.
                holder.card.setOnClickListener {
                    listener!!.onCardSelected(
                        trackList[position].id,
                        gameMode.typeName,
                        holder.card.title.text.toString(),
                        gameTracks[position].level.count,
                        holder.card.progress
                    )
                }
            } else if (trackList[position].trackType == TrackType.MILESTONE.type) {
                holder.card.visibility = View.GONE
                holder.badge.visibility = View.VISIBLE
                holder.separator.visibility = View.VISIBLE
                holder.space.visibility = View.GONE
                val detectedGameMode = resolveGameMode(position, trackList, holder)
                // Assigns a milestone number only once. Because nextTrackValue advances the guided
                // counter, the numbers follow the order in which rows are first bound.
                if (trackList[position].level.count < 0) {
                    trackList[position].level.count = nextTrackValue(detectedGameMode, trackList[position])
                }
                holder.badge.setGameProgress(detectedGameMode.typeName, trackList[position].level.count)
            } else {
                holder.card.visibility = View.GONE
                holder.badge.visibility = View.GONE
                holder.separator.visibility = View.GONE
                holder.space.visibility = View.INVISIBLE
            }
            // Runs after visibility and counts are set. For row 0, the counter reset inside it
            // comes after that row's own count was assigned.
            updateCellState(holder, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameMapViewHolder {
        this.parent = parent
        val view = LayoutInflater.from(parent.context).inflate(R.layout.game_map_cell, parent, false)
        return GameMapViewHolder(view)
    }

    override fun getItemCount(): Int {
        return cards?.size ?: 0
    }

    fun setListener(listener: OnCardClickListener) {
        this.listener = listener
    }

    fun setShowAll(showAll: Boolean) {
        this.showAll = showAll
    }

    class GameMapViewHolder(rootView: View) : RecyclerView.ViewHolder(rootView) {
        val separator: TextView = rootView.findViewById(R.id.game_cards_separator)
        val card: GameMapCard = rootView.findViewById(R.id.game_card)
        val badge: GameBadgeCard = rootView.findViewById(R.id.game_badge)
        val space: View = rootView.findViewById(R.id.game_space)
    }

    private fun updateCellState(holder: GameMapViewHolder, position: Int) {
        // Binding row 0 of a new cards list restarts both counters. The first row is always
        // interactive, and a bar with no progress still gets style 1.
        if (position == 0) {
            if (countedCards !== cards) {
                countedCards = cards
                guidedCounts = mutableListOf(0, 0, 0, 0, 0, 0)
                milestoneCounts = mutableListOf(0, 0, 0, 0, 0, 0)
            }
            holder.separator.visibility = View.INVISIBLE
            holder.card.setInteractive(true)
            if (holder.card.progressBar.progress != 0) {
                holder.card.applyProgressStyle(holder.card.progressBar.progress)
            } else {
                holder.card.applyProgressStyle(1)
            }
        } else {
            holder.separator.visibility = View.VISIBLE
            cards?.let {
                if (cards!![position].trackType == TrackType.LEVEL.type) {
                    // A level unlocks if showAll is set, if it has progress, if the previous row
                    // reached the threshold, or if it has no progress and follows a reached
                    // milestone, whose progress becomes 1.0 when it is bound.
                    if (showAll || gameTracks[position].level.progress != 0.0 ||
                        gameTracks[position - 1].level.progress.toInt() >= progressThreshold ||
                        (gameTracks[position].level.progress == 0.0 &&
                                gameTracks[position - 1].level.progress != 0.0 &&
                                cards!![position - 1].trackType == TrackType.MILESTONE.type)
                    ) {
                        holder.separator.setTextColor(
                            ResourceColors.getColor(parent.context, R.color.yellow_100_percentage)
                        )
                        // Progress of 0.01 or less becomes -1 and gets style 1. On later binds the
                        // non-zero progress test above then keeps this level unlocked.
                        if (gameTracks[position].level.progress <= 0.01) {
                            gameTracks[position].level.progress = (-1).toDouble()
                            holder.card.applyProgressStyle(1)
                        }
                        holder.card.setInteractive(true)
                    } else {
                        holder.separator.setTextColor(
                            ResourceColors.getColor(parent.context, R.color.progress_bar_background)
                        )
                        holder.card.setInteractive(showAll)
                    }
                    if (cards!![position - 1].trackType == TrackType.MILESTONE.type) {
                        holder.separator.text = parent.context.resources.getString(R.string.three_dots)
                    } else {
                        holder.separator.text = parent.context.resources.getString(R.string.two_dots)
                    }
                } else if (cards!![position].trackType == TrackType.MILESTONE.type) {
                    holder.badge.setInteractive(false)
                    // A milestone counts as reached unless its own progress truncates to 0 and the
                    // previous row is below the threshold. For example, a previous row at 70 makes
                    // it reached even with its own progress at 0.
                    if (gameTracks[position].level.progress
                            .toInt() == 0 && gameTracks[position - 1].level.progress.toInt() < progressThreshold
                    ) {
                        if (showAll) {
                            holder.separator.setTextColor(
                                ResourceColors.getColor(parent.context, R.color.yellow_100_percentage)
                            )
                        } else {
                            holder.separator.setTextColor(
                                ResourceColors.getColor(parent.context, R.color.progress_bar_background)
                            )
                        }
                        holder.badge.setHighlighted(false)
                    } else {
                        holder.separator.setTextColor(
                            ResourceColors.getColor(parent.context, R.color.yellow_100_percentage)
                        )
                        // The value 1.0 truncates to 1, which is below the threshold, so the next
                        // level unlocks through the follows-a-milestone rule instead.
                        gameTracks[position].level.progress = 1.0
                        holder.badge.setHighlighted(true)
                        val detectedGameMode = resolveGameMode(position, cards!!, holder)
                        milestoneCounts[detectedGameMode.value]++
                    }
                    holder.separator.text = parent.context.resources.getString(R.string.three_dots)
                } else {
                    holder.separator.visibility = View.GONE
                }
            }
        }
    }

    interface OnCardClickListener {
        fun onCardSelected(id: Long, gameType: String, title: String, levelCount: Int, progressStatus: Int)
    }
}
