/*
 * Drives the app from its launcher to the main screen and checks the bottom navigation. It has
 * four items whose titles all appear on screen, and the pointer tab is selected first. Each other
 * tab becomes current and visible when selected, and back presses step back through the tabs in
 * reverse order of selection.
 */
package com.fennenex.afinadorlite

import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.HomeType

@RunWith(AndroidJUnit4::class)
class StartTest {
    @Test
    fun launcherReachesMainTabsAndBackReturnsToThePreviousTab() {
        val main = AppStarter.startToMain()
        val shown = AppStarter.texts(main.window.decorView)
        val menu = main.findViewById<BottomNavigationView>(R.id.bottom_navigation).menu
        assertEquals(4, menu.size())
        // The failure message is the whole list of shown texts, so a missing title reports what
        // was on screen instead.
        for (i in 0 until menu.size()) assertTrue(shown.toString(), menu.getItem(i).title.toString() in shown)
        assertEquals(HomeType.POINTER.tag, main.navController.currentTag())

        for (tab in listOf(HomeType.STRING_BY_STRING, HomeType.GAMES, HomeType.HELP_AND_SETTINGS)) {
            AppStarter.selectTab(main, tab)
            assertEquals(tab.tag, main.navController.currentTag())
            val fragment = main.supportFragmentManager.findFragmentByTag(tab.tag)!!
            assertTrue(tab.name, fragment.isVisible)
        }

        // Tabs were selected as string-by-string, games, then settings, so the first back from
        // settings lands on games and the second on string-by-string.
        AppStarter.back(main)
        assertEquals(HomeType.GAMES.tag, main.navController.currentTag())
        AppStarter.back(main)
        assertEquals(HomeType.STRING_BY_STRING.tag, main.navController.currentTag())
    }
}
