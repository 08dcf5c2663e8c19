/*
 * Switches the home screen's tabs inside one container: the shown tab is hidden rather than
 * removed, the new one is shown or added, and the tab left is pushed onto a history that
 * previousTag pops for back navigation. Tabs map to bottom menu ids in both directions, falling
 * back to the pointer tab. setup must run before any fragment is created, because new fragments
 * are built from its FragmentManager and added to its container id.
 */
package unnamed

import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.fennenex.afinadorlite.R
import javax.inject.Inject

/**
 * Shows one tab fragment at a time inside the container, hiding the others, and remembers the
 * tabs opened before so that back can return to them.
 */
class NavigationController @Inject constructor() {

    private var containerId = 0
    private var current: String? = null
    private val history = ArrayDeque<String>()

    /**
     * Pairs each tab with its bottom menu item.
     */
    private val menuItems = linkedMapOf(
        HomeType.POINTER to R.id.pointer,
        HomeType.STRING_BY_STRING to R.id.string_by_string,
        HomeType.GAMES to R.id.games,
        HomeType.HELP_AND_SETTINGS to R.id.help_and_settings
    )

    private lateinit var fragmentManager: FragmentManager

    fun setup(fragmentManager: FragmentManager, @IdRes containerId: Int) {
        this.fragmentManager = fragmentManager
        this.containerId = containerId
    }

    fun currentTag(): String? = current

    /** Takes the tab shown before the current one off the history; null when there is none. */
    fun previousTag(): String? = history.removeLastOrNull()

    fun menuItemIdForTag(tag: String?): Int =
        menuItems[HomeType.entries.firstOrNull { it.tag == tag } ?: HomeType.POINTER]!!

    fun tabForMenuItem(@IdRes id: Int): HomeType =
        menuItems.entries.firstOrNull { it.value == id }?.key ?: HomeType.POINTER

    fun pointerFragment(): TunerFragment2 = fragment(HomeType.POINTER.tag) as TunerFragment2

    fun stringByStringFragment(): TunerFragment = fragment(HomeType.STRING_BY_STRING.tag) as TunerFragment

    fun gamesFragment(): GameContainerFragment = fragment(HomeType.GAMES.tag) as GameContainerFragment

    fun helpAndSettingsFragment(): HelpPreferencesFragment =
        fragment(HomeType.HELP_AND_SETTINGS.tag) as HelpPreferencesFragment

    fun showFragment(fragmentManager: FragmentManager, tag: String, addToHistory: Boolean = true) {
        val previous = current
        // Showing the current tab again does nothing, so no duplicate is pushed onto the history.
        if (previous == tag) return
        val transaction = fragmentManager.beginTransaction()
        previous?.let { fragmentManager.findFragmentByTag(it) }?.let { transaction.hide(it) }
        val shown = fragmentManager.findFragmentByTag(tag)
        if (shown == null) transaction.add(containerId, fragment(tag), tag) else transaction.show(shown)
        // commitNow applies the change at once, so a later findFragmentByTag finds the fragment
        // just added.
        transaction.commitNow()
        // Pass false when returning through previousTag, or the tab just left is pushed again; the
        // first tab shown, with no previous tab, is never recorded.
        if (addToHistory && previous != null) history.addLast(previous)
        current = tag
    }

    /**
     * Caches fragments built before they are added, so an accessor such as pointerFragment()
     * called before showFragment returns the same instance that is later added.
     */
    private val created = HashMap<String, Fragment>()

    private fun fragment(tag: String): Fragment =
        fragmentManager.findFragmentByTag(tag) ?: created.getOrPut(tag) {
            when (tag) {
                HomeType.POINTER.tag -> TunerFragment2()
                HomeType.STRING_BY_STRING.tag -> TunerFragment()
                HomeType.GAMES.tag -> GameContainerFragment()
                else -> HelpPreferencesFragment()
            }
        }
}
