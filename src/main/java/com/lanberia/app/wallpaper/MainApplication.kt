/*
 * Sets the app-wide night mode and wires the ad manager before any activity starts. The Unity
 * config is first registered under "unity", then the stored platform name selects a config. Only a
 * UnityAdConfig leads to a loader being created and initialised with the manager's limit time. The
 * instance is kept in the companion so code without a Context can reach the application context.
 */
package com.lanberia.app.wallpaper

import android.app.Application
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import app.ads.AdManager
import app.ads.UnityAdConfig
import app.ads.UnityAdLoader
import app.data.dao.AppPreferences
import com.lanberia.app.wallpaper.kimetsu.live.R

class MainApplication : Application() {

    /**
     * Assigned in the constructor, before onCreate, so context works as soon as the object exists;
     * reading it earlier fails because the lateinit is unset.
     */
    init {
        mInstance = this
    }

    override fun onCreate() {
        super.onCreate()
        val pre = AppPreferences.getInstance(this)

        // set app theme
        AppCompatDelegate.setDefaultNightMode(pre.prefs.getInt("key_theme", AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM))

        val unityConfig = UnityAdConfig(
            getString(R.string.unity_id),
            getString(R.string.unity_interstitial_id),
            getString(R.string.unity_banner_id)
        )
        AdManager.getInstance().adConfigs["unity"] = unityConfig
        val adManager = AdManager.getInstance()
        // A missing or null value becomes "unity"; a name with no registered config gets no loader
        // below.
        val adPlatform = pre.prefs.getString("ads_platform", "unity") ?: "unity"
        val limitTime = pre.prefs.getLong("ads_limit_time", 180000L)
        val startTime = System.currentTimeMillis()
        // A stored value of zero or less becomes 120000 ms; with nothing stored, 180000 ms is
        // used.
        adManager.limitTime = if (limitTime > 0L) limitTime else 120000L
        adManager.adPlatform = adPlatform
        val adConfig = adManager.adConfigs[adPlatform]
        if (adConfig is UnityAdConfig) {
            adManager.adLoaders[adPlatform] = UnityAdLoader(adConfig.appId, adConfig.interstitialId, adConfig.bannerId)
            adManager.adLoaders[adPlatform]?.init(this, adPlatform, adManager.limitTime)
        }
        // runtime covers only the loader setup after startTime, not the preference reads before
        // it.
        val msg = "init - adPlatform: $adPlatform - time: $limitTime - runtime: " +
                (System.currentTimeMillis() - startTime)
        // The tag keeps the part of this stack frame's class name after its last dot.
        val element = Throwable().stackTrace[2]
        val className = element.className
        Log.i("WALL_kimetsulive#${className?.substring(className.lastIndexOf(".") + 1)}", msg)
    }

    companion object {
        private lateinit var mInstance: MainApplication

        @JvmStatic
        val context: Context
            get() = mInstance.applicationContext
    }
}
