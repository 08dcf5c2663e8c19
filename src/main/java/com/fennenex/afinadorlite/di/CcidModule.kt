/*
 * Hilt providers for the account features: a local session kept in a preferences DataStore, REST
 * and GraphQL clients, and bindings from interfaces to their implementations. The stored
 * preferences feed both the Apollo client and the JWT header of the picture upload. Four bindings
 * are singletons: the DataStore wrapper, the legacy helper, the Apollo client and the application
 * scope. Every other binding is resolved again on each injection.
 */
package com.fennenex.afinadorlite.di

import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import dagger.Module
import com.apollographql.apollo3.ApolloClient
import com.fennenex.afinadorlite.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ApolloQueryRunner
import unnamed.CitySearchSource
import unnamed.CitySearchSourceImpl
import unnamed.CitySuggestService
import unnamed.CountryRepository
import unnamed.CountryRepositoryImpl
import unnamed.AppInfo
import unnamed.AppleSettings
import unnamed.CcidLoginStateListener
import unnamed.CcidManager
import unnamed.DeleteAccountDataSource
import unnamed.DeleteAccountDataSourceImpl
import unnamed.DeleteAccountRepository
import unnamed.DeleteAccountRepositoryImpl
import unnamed.LoginRepository
import unnamed.NotificationDataSource
import unnamed.NotificationDataSourceImpl
import unnamed.NotificationRepository
import unnamed.NotificationRepositoryImpl
import unnamed.LoginRepositoryImpl
import unnamed.SessionRepository
import unnamed.SessionRepositoryImpl
import unnamed.DeleteAllSessionsUseCase
import unnamed.FriendshipApi
import unnamed.FriendshipApiImpl
import unnamed.LoginErrorCode
import unnamed.LoginOutcome
import unnamed.UseCase
import unnamed.UserPictureRemoteDataSource
import unnamed.UserRemoteDataSource
import unnamed.UserRemoteDataSourceImpl
import unnamed.UserRepository
import unnamed.UserRepositoryImpl
import unnamed.ccidApolloClient
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import unnamed.CcidLoginInterface
import unnamed.GetLocalJwtTokenUseCase
import unnamed.GetLocalUserUseCase
import unnamed.LegacyCcidHelper
import unnamed.SubscriptionManager2
import unnamed.UserPreferences
import unnamed.UserPreferencesRepository

/** The account's local session: its DataStore, the dispatcher its use cases run on, the session helper. */
@Module
@InstallIn(SingletonComponent::class)
object CcidModule {

    /**
     * Unscoped, yet every injection gets the same shared Dispatchers.IO object.
     */
    @Provides
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO

    /**
     * Must stay a singleton: DataStore allows only one active instance per file, and a second one
     * on the same file fails when used. The file is user.preferences_pb in the app's datastore
     * directory.
     */
    @Provides
    @Singleton
    fun userPreferences(@ApplicationContext context: Context): UserPreferences =
        UserPreferencesRepository(PreferenceDataStoreFactory.create { context.preferencesDataStoreFile("user") })

    /**
     * The helper gets its own scope on Dispatchers.Default. SupervisorJob keeps one failed child
     * from cancelling the others, and nothing here cancels the scope, so it lives as long as the
     * process.
     */
    @Provides
    @Singleton
    fun legacyCcidHelper(jwt: GetLocalJwtTokenUseCase, user: GetLocalUserUseCase): LegacyCcidHelper =
        LegacyCcidHelper(CoroutineScope(Dispatchers.Default + SupervisorJob()), jwt, user)

    @Provides
    fun loginCcidInterface(impl: CcidLoginInterface): SubscriptionManager2.LoginCcidInterface = impl

    /**
     * Singleton, so every GraphQL repository, such as the country one below, shares one client.
     */
    @Provides
    @Singleton
    fun apolloClient(@ApplicationContext context: Context, preferences: UserPreferences): ApolloClient =
        ccidApolloClient(context, preferences)

    /** The picture upload: a REST service whose address is a setting (ccid_picture_url, or the property ccid.picture.url); the session's JWT goes along. */
    @Provides
    fun userPictureRemoteDataSource(@ApplicationContext context: Context, preferences: UserPreferences): UserPictureRemoteDataSource =
        Retrofit.Builder().baseUrl(System.getProperty("ccid.picture.url") ?: context.getString(R.string.ccid_picture_url))
            .client(OkHttpClient.Builder().addInterceptor { chain ->
                val jwt = runBlocking { preferences.getJwtTokenFlow().first() }
                // Runs on OkHttp's thread for every request, where runBlocking waits for the first
                // stored JWT. A null token sends the request unchanged. Otherwise header()
                // replaces any Authorization header already present with Bearer and the token.
                chain.proceed(jwt?.let { chain.request().newBuilder().header("Authorization", "Bearer $it").build() } ?: chain.request())
            }.build())
            .build().create(UserPictureRemoteDataSource::class.java)

    @Provides
    fun userRemoteDataSource(impl: UserRemoteDataSourceImpl): UserRemoteDataSource = impl

    /** The city suggestions: a REST service whose address is a setting (ccid_cities_url, or the property ccid.cities.url). */
    @Provides
    fun citySuggestService(@ApplicationContext context: Context): CitySuggestService =
        Retrofit.Builder().baseUrl(System.getProperty("ccid.cities.url") ?: context.getString(R.string.ccid_cities_url))
            .addConverterFactory(GsonConverterFactory.create()).build().create(CitySuggestService::class.java)

    @Provides
    fun citySearchSource(impl: CitySearchSourceImpl): CitySearchSource = impl

    /**
     * The runner wraps the shared singleton Apollo client, while the repository itself is new on
     * each injection.
     */
    @Provides
    fun countryRepository(client: ApolloClient): CountryRepository = CountryRepositoryImpl(ApolloQueryRunner(client))

    @Provides
    fun userRepository(impl: UserRepositoryImpl): UserRepository = impl

    @Provides
    fun loginRepository(impl: LoginRepositoryImpl): LoginRepository = impl

    @Provides
    fun notificationDataSource(impl: NotificationDataSourceImpl): NotificationDataSource = impl

    @Provides
    fun notificationRepository(dataSource: NotificationDataSource): NotificationRepository = NotificationRepositoryImpl(dataSource)

    @Provides
    fun sessionRepository(impl: SessionRepositoryImpl): SessionRepository = impl

    /** My devices' "log out of all other devices". */
    @Provides
    fun deleteAllSessionsUseCase(impl: DeleteAllSessionsUseCase): UseCase<Unit, LoginOutcome<Unit, LoginErrorCode>> = impl

    @Provides
    fun friendshipApi(impl: FriendshipApiImpl): FriendshipApi = impl

    /** Work that outlives a screen, such as deleting the server session at log-out. */
    @Provides
    @Singleton
    fun applicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * CcidManager itself serves as the login-state listener, so the listener is whatever instance
     * Hilt gives for CcidManager.
     */
    @Provides
    fun loginStateListener(manager: CcidManager): CcidLoginStateListener = manager

    @Provides
    fun deleteAccountDataSource(impl: DeleteAccountDataSourceImpl): DeleteAccountDataSource = impl

    @Provides
    fun deleteAccountRepository(dataSource: DeleteAccountDataSource): DeleteAccountRepository = DeleteAccountRepositoryImpl(dataSource)

    /**
     * Built from string resources on each injection: the terms and about URLs, the Apple client id
     * and redirect URI, and the Google server client id. The second argument is null.
     */
    @Provides
    fun appInfo(@ApplicationContext context: Context): AppInfo = AppInfo(
        context.getString(R.string.ccid_terms_url), null, context.getString(R.string.ccid_about_url),
        AppleSettings(context.getString(R.string.ccid_apple_client_id), context.getString(R.string.ccid_apple_redirect_uri)),
        context.getString(R.string.ccid_google_server_client_id),
    )
}
