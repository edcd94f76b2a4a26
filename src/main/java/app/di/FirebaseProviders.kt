/*
 * Hands out the Firebase Analytics and Crashlytics instances, each fetched from its getInstance
 * call, so this class keeps no state.
 */
package app.di

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class FirebaseProviders{

    fun provideFirebaseAnalytics(context: Context): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(context)
    }

    fun provideCrashlytics(context: Context): FirebaseCrashlytics {
        return FirebaseCrashlytics.getInstance()
    }
}
