/*
 * Sets up process-wide services when the app starts: debug logging, Firebase, mobile ads, and App
 * Check backed by Play Integrity.
 */
package com.gartevia.chat

import android.app.Application
import com.google.android.gms.ads.MobileAds
import com.google.firebase.FirebaseApp
import com.google.firebase.appcheck.FirebaseAppCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp(Application::class)
class ChatApplication : Hilt_ChatApplication() {
    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
        FirebaseApp.initializeApp(this)
        MobileAds.initialize(this)
        // App Check is requested only after FirebaseApp.initializeApp, because it attaches to the
        // default Firebase app created there.
        val firebaseAppCheck = FirebaseAppCheck.getInstance()
        firebaseAppCheck.installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance(),
        )
    }
}
