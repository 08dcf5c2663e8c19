package com.fennenex.afinadorlite

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.HomeType

/**
 * Start command (see README): `mvn -B -q test -Dtest=StartApp [-Dtab=GAMES]` starts the app from
 * the manifest's launcher, prints each screen it reaches, then opens the named tab and goes back.
 */
@RunWith(AndroidJUnit4::class)
class StartApp {
    @Test
    fun start() {
        val main = AppStarter.startToMain(::println)
        val tab = System.getProperty("tab")?.takeIf { it.isNotBlank() } ?: return
        AppStarter.selectTab(main, HomeType.valueOf(tab.uppercase()))
        println("-- tab $tab: ${main.navController.currentTag()}")
        println(AppStarter.screen(main))
        AppStarter.back(main)
        println("-- back: ${main.navController.currentTag()}")
        println(AppStarter.screen(main))
    }
}
