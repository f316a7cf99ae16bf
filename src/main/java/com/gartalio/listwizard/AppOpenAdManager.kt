package com.gartalio.listwizard

import android.app.Application
import android.content.Context
import android.util.Log
import com.gartalio.listwizard.ui.purchase.BillingManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Loads an app-open ad and shows it over MainActivity. The application is told through
 * OpenAdListener when an ad is loaded and when one has been shown.
 */
class AppOpenAdManager(private val app: Application) {

    interface OpenAdListener {
        fun onAdLoaded()
        fun onShowAdComplete()
    }

    companion object {
        const val TAG = "AppOpenAdManager"
        const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"

        /**
         * Only when the remote config turns app-open ads on and the user has not paid for no ads.
         */
        fun isOpenAdsAllowed(context: Context): Boolean =
            FirebaseConfigModel.getInstance(context).shouldShowAppOpenAds &&
                    !BillingManager.getInstance(context).hasPaidNoAds
    }

    private val listener = app as? OpenAdListener
    private var appOpenAd: AppOpenAd? = null
    private var isLoading = false
    var isShowingAd = false
        private set

    /**
     * Shows the loaded ad, or loads one and shows it as soon as it arrives.
     */
    fun showAdIfAvailable(activity: MainActivity) {
        if (isShowingAd || isLoading) return
        appOpenAd?.let { show(it, activity) } ?: loadAd(activity)
    }

    private fun loadAd(activity: MainActivity) {
        isLoading = true
        AppOpenAd.load(app, AD_UNIT_ID, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    isLoading = false
                    appOpenAd = ad
                    listener?.onAdLoaded()
                    if (!activity.isFinishing) show(ad, activity)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    isLoading = false
                    Log.w(TAG, "app open ad failed to load: $loadAdError")
                }
            })
    }

    private fun show(ad: AppOpenAd, activity: MainActivity) {
        ad.fullScreenContentCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                isShowingAd = false
                listener?.onShowAdComplete()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                isShowingAd = false
                Log.w(TAG, "app open ad failed to show: $adError")
            }
        }
        // An ad is shown once; the next foreground loads a new one.
        appOpenAd = null
        isShowingAd = true
        ad.show(activity)
    }
}
