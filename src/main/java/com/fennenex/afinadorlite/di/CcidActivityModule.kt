package com.fennenex.afinadorlite.di

import android.app.Activity
import androidx.activity.ComponentActivity
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import unnamed.SocialLoginHandler
import unnamed.SocialLoginHandlerImpl
import unnamed.ViewModelFactory

/** What CcidActivity injects: the social log-in handler on this activity and its view model factory. */
@Module
@InstallIn(ActivityComponent::class)
object CcidActivityModule {

    @Provides
    fun socialLoginHandler(activity: Activity): SocialLoginHandler = SocialLoginHandlerImpl(activity as ComponentActivity)

    @Provides
    fun viewModelFactory(activity: Activity): ViewModelFactory = (activity as ComponentActivity).defaultViewModelProviderFactory
}
