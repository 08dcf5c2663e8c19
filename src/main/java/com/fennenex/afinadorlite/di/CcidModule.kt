package com.fennenex.afinadorlite.di

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.GetLocalJwtTokenUseCase
import unnamed.GetLocalUserUseCase
import unnamed.LegacyCcidHelper
import unnamed.UserPreferences
import unnamed.UserPreferencesRepository

/** The account's local session: its DataStore, the dispatcher its use cases run on, the session helper. */
@Module
@InstallIn(SingletonComponent::class)
object CcidModule {

    @Provides
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @Singleton
    fun userPreferences(@ApplicationContext context: Context): UserPreferences =
        UserPreferencesRepository(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("user") })

    @Provides
    @Singleton
    fun legacyCcidHelper(jwt: GetLocalJwtTokenUseCase, user: GetLocalUserUseCase): LegacyCcidHelper =
        LegacyCcidHelper(CoroutineScope(Dispatchers.Default + SupervisorJob()), jwt, user)
}
