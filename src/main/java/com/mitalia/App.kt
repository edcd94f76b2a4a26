/*
 * Application entry point that builds the dependency graph once in onCreate and injects itself
 * from it. Setup runs in a fixed order: logging, lifecycle registration, component build and
 * injection, publication to ComponentHolder, Paper storage init, and finally download receiver
 * registration, which needs the injected updater. It also tracks the most recently started
 * activity through a weak reference, cleared when that same activity stops.
 */
package com.mitalia

import android.app.Activity
import android.app.Application
import android.os.Bundle
import component.ComponentHolder
import io.paperdb.Paper
import java.lang.ref.WeakReference
import javax.inject.Inject
import l1.CacheModule
import network.GsonModule
import network.ApiModule
import network.OkHttpModule
import network.RetrofitModule
import o1.DaggerJasminComponent
import app.injection.AppComponent
import p1.AppModule
import q1.ServiceModule
import app.di.ApplicationContextHolder
import s1.PreferencesModule
import app.common.SharedPreferencesHelper
import app.update.AppUpdater
import app.log.LogcatTree
import app.log.Logger

class App : Application(), Application.ActivityLifecycleCallbacks {
    @Inject
    lateinit var autoUpdateManager: AppUpdater

    companion object {
        /**
         * Weak so a stopped activity can still be garbage collected; null while no tracked
         * activity is started.
         */
        private var currentActivity: WeakReference<Activity>? = null
        lateinit var jasminComponent: AppComponent
    }

    override fun onCreate() {
        super.onCreate()
        Logger.plant(LogcatTree())
        registerActivityLifecycleCallbacks(this)

        // Assigned before injection because activities read this lateinit field, and reading it
        // unset throws.
        jasminComponent = buildJasminComponent()
        jasminComponent.injectApp(this)
        ComponentHolder.component = jasminComponent
        Paper.init(this.applicationContext)

        // Needs autoUpdateManager, which injectApp fills in; calling this earlier would throw
        // UninitializedPropertyAccessException.
        autoUpdateManager.registerDownloadReceiver()
    }

    private fun buildJasminComponent(): AppComponent =
            DaggerJasminComponent.builder()
                    .appModule(AppModule(this))
                    .networkModule(ApiModule())
                    .cacheModule(CacheModule())
                    .gsonModule(GsonModule())
                    .okHttpModule(OkHttpModule())
                    .retrofitModule(RetrofitModule("https://portal.example/"))
                    .preferencesModule(PreferencesModule(SharedPreferencesHelper()))
                    .contextModule(ApplicationContextHolder(applicationContext))
                    .serviceModule(ServiceModule())
                    .build()

    override fun onActivityStarted(activity: Activity) {
        currentActivity = WeakReference(activity)
    }

    override fun onActivityStopped(activity: Activity) {
        // Clears only if the stopping activity is the stored one, so when B starts before A stops,
        // B stays tracked.
        if (currentActivity?.get() == activity) {
            currentActivity = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
