/*
 * Sets up app-wide services at process start: it tracks the latest started activity, initializes
 * Firebase with Play Integrity App Check, and refreshes remote config. A process lifecycle
 * observer tries to show an app-open ad each time the app comes to the foreground and closes
 * BillingManager when it goes to the background.
 */
package com.gartalio.listwizard

import android.app.Activity
import android.app.Application
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.gartalio.listwizard.ui.purchase.BillingManager
import com.google.firebase.appcheck.ktx.appCheck
import com.google.firebase.appcheck.playintegrity.PlayIntegrityAppCheckProviderFactory
import com.google.firebase.ktx.Firebase
import com.google.firebase.ktx.initialize

class MyApplication: Application(), AppOpenAdManager.OpenAdListener {
    val TAG: String = MyApplication::class.java.simpleName
    private var currentActivity: Activity? = null
    private fun setCurrentActivity(activity: Activity?) {
        currentActivity = activity
        Log.i(TAG, "currentActivity: $currentActivity")
    }

    val appOpenAdManager: AppOpenAdManager = AppOpenAdManager(this)

    override fun onCreate() {
        super.onCreate()
        // Registered first so the current activity reference is updated for every activity started
        // after this point.
        registerActivityLifecycleCallbacks(StartedActivityObserver{
            setCurrentActivity(it)
        })
        Firebase.initialize(context = this)
        Firebase.appCheck.installAppCheckProviderFactory(
            PlayIntegrityAppCheckProviderFactory.getInstance()
        )
        // appConfig is lazy, so this first access creates the FirebaseConfigModel only after
        // Firebase.initialize has run.
        appConfig.refresh()

        ProcessLifecycleOwner.get().lifecycle.addObserver(object: DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
            }

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
            }

            override fun onStart(owner: LifecycleOwner) {
                super.onStart(owner)
                // The process-level ON_START fires when the app moves to the foreground, not on
                // each activity start.
                this@MyApplication.showAppOpenAd()
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                // The process-level ON_STOP fires after the last activity stops, so billing is
                // closed only when the whole app is in the background.
                BillingManager.close()
            }
        })
    }

    val appConfig: AppConfigModel by lazy {
        FirebaseConfigModel.getInstance(this)
    }
    override fun onAdLoaded() {}
    override fun onShowAdComplete() {
        Log.d(TAG, "show open ad complete")
    }
    private fun showAppOpenAd() {
        if (AppOpenAdManager.isOpenAdsAllowed(this)) {
            Log.d(TAG, "show open ad")
            // The ad is shown only when the tracked activity is a MainActivity; any other
            // activity, or none, is just logged.
            currentActivity?.takeIf { it is MainActivity }?.let {
                appOpenAdManager.showAdIfAvailable(it as MainActivity)
            } ?: Log.d(TAG, "Show ad called but wrong activity reference ($currentActivity)")
        } else {
            Log.d(TAG, "open ad would show, but NOT ALLOWED")
        }
    }
}
