package com.fennenex.afinadorlite.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import unnamed.ErrorReporter
import unnamed.GameTitleResolver
import unnamed.RemoteConfig

/** The games title: the suffix comes from remote config, "PLAY" while it has none. */
@Module
@InstallIn(SingletonComponent::class)
object GameModule {

    @Provides
    fun gameTitleResolver(): GameTitleResolver = GameTitleResolver(ErrorReporter.getInstance()) {
        RemoteConfig.getInstance().getString("tuner_games_suffix_title").ifEmpty { "PLAY" }
    }
}
