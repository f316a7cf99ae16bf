/*
 * Loads one rewarded ad, shows it, and finishes with a result for the caller. onCreate sets
 * RESULT_CANCELED and calls setUpAd, which links two LiveData flags to views (a loading overlay
 * and an earned-status view) and starts loadAd. A failed load is retried once with a fresh
 * request, and a loaded ad goes to showAd, whose reward listener sets RESULT_OK and shows the
 * earned view. The activity finishes when the ad is dismissed or fails to show, or through
 * showError after the last failed load, using a Timer that onDestroy cancels.
 */
package com.gartalio.listwizard

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.gartalio.listwizard.ui.purchase.RewardsManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import java.util.Timer
import java.util.TimerTask

class RewardAdActivity : BaseActivity() {
    val TAG = "RewardAdActivity"
    private var mTimer: Timer? = null // timer used to finish this activity after an error


    // listens for user interaction with ad
    val adInteractionCallback = object : FullScreenContentCallback() {
        override fun onAdClicked() {
            super.onAdClicked()
            Log.d(TAG, "ad clicked")
        }

        // Runs after the ad closes, whether or not a reward was earned; the caller gets whichever
        // result was set last (canceled, or OK from the reward listener).
        override fun onAdDismissedFullScreenContent() {
            super.onAdDismissedFullScreenContent()
            Log.d(TAG, "ad dismissed")
            // exit after ad goes away
            finish()
        }

        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
            super.onAdFailedToShowFullScreenContent(adError)
            Log.d(TAG, "ad failed to show: $adError")
            // no ad will be dismissed, so tell the user and exit now
            Toast.makeText(this@RewardAdActivity, R.string.something_wrong, Toast.LENGTH_SHORT).show()
            finish()
        }

        override fun onAdImpression() {
            super.onAdImpression()
            Log.d(TAG, "ad impression")
        }

        override fun onAdShowedFullScreenContent() {
            super.onAdShowedFullScreenContent()
            Log.d(TAG, "ad shown")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards_ad)

        // canceled unless a reward is earned or loading fails
        setResult(Activity.RESULT_CANCELED)

        Log.d(TAG, "onCreate: ${intent.getSerializableExtra(RewardsManager.EXTRA_REWARD_PRODUCT)}")
        setUpAd(adInteractionCallback)
    }

    /**
     * Cancelling the timer drops a finish that showError scheduled but has not yet run, so it
     * cannot fire after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        mTimer?.cancel()
        mTimer = null
    }

    fun setUpAd(callback: FullScreenContentCallback) {
        // try to load ad at max 2 times
        val isLoading = MutableLiveData<Boolean>(false)
        val isTryingAgain = MutableLiveData<Boolean>(false)
        // Attempt budget passed down to loadAd: the first load gets 2, a failure retries with 1,
        // and a second failure (1 - 1 = 0) goes to showError, so at most two requests are made.
        var numTries = 2
        val activity = this

        // Observers are bound to this activity's lifecycle, so values posted from ad callbacks
        // reach the views only while it is started.
        isLoading.observe(this, { loading ->
            findViewById<View>(R.id.overlay_loading)?.visibility = if (loading) View.VISIBLE else View.GONE
        })

        // if done, show status correctly
        findViewById<View>(R.id.status_earned)?.apply {
            // After a reward the status view is visible, and tapping it leaves the same way the
            // back button does.
            setOnClickListener {
                activity.onBackPressed()
            }

            isTryingAgain.observe(activity) {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        loadAd(
            isLoading, activity, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", callback,
            isTryingAgain, numTries
        )

    }

    /**
     * The display callback is attached before show, so a dismissal or a show failure finishes the
     * activity.
     */
    private fun showAd(
        callback: FullScreenContentCallback,
        activity: RewardAdActivity,
        isTryingAgain: MutableLiveData<Boolean>,
        ad: RewardedAd
    ) {
        // listen for ad display events
        ad.fullScreenContentCallback = callback
        // Logs the reward event, stores RESULT_OK with the launching intent as data, and sets
        // isTryingAgain so the earned view appears behind the ad.
        ad.show(activity, OnUserEarnedRewardListener() {
            Log.i(TAG, "user earned reward")
            AnalyticsManager.onEvent(this, AnalyticsManager.CustomEvent.Reward)
            activity.apply {
                setResult(Activity.RESULT_OK, intent)
                // dont exit yet, wait until user closes ad
                isTryingAgain.postValue(true)
            }
        })
    }

    /**
     * Reached only from onAdFailedToLoad once the retry budget is spent; it sets RESULT_OK with
     * the launching intent before exiting.
     */
    private fun showError(
        activity: RewardAdActivity,
        isLoading: MutableLiveData<Boolean>
    ) {
        activity.apply {
            setResult(Activity.RESULT_OK, intent)

            // hide the loading overlay, tell the user something went wrong, then exit
            isLoading.postValue(false)

            Toast.makeText(this, R.string.something_wrong, Toast.LENGTH_SHORT).show()

            // An earlier pending timer is cancelled first, so mTimer holds the single scheduled
            // finish that onDestroy can cancel.
            mTimer?.cancel()
            val timer = Timer()
            // A delay of 0 runs finish almost at once, on the Timer's own thread rather than the
            // main thread.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    finish()
                }
            }, 0)
            mTimer = timer
        }
    }

    /**
     * Each call posts loading = true and sends a new AdRequest; the callback either shows the ad
     * or, on failure, calls this again with numTries - 1.
     */
    private fun loadAd(
        isLoading: MutableLiveData<Boolean>,
        activity: RewardAdActivity,
        adUnitID: String,
        callback: FullScreenContentCallback,
        isTryingAgain: MutableLiveData<Boolean>,
        numTries: Int
    ) {
        // show the loading overlay while the ad loads
        isLoading.postValue(true)

        val adRequest = AdRequest.Builder().build()
        Log.d(TAG, "is test device? ${adRequest.isTestDevice(activity)}")
        RewardedAd.load(
            activity,
            adUnitID,
            adRequest,
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    Log.i(
                        TAG,
                        "Ad is loaded: from ${ad.responseInfo.mediationAdapterClassName}"
                    )
                    isLoading.postValue(false)
                    showAd(callback, activity, isTryingAgain, ad)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.w(TAG, "ad failed to load: $loadAdError")
                    if (numTries - 1 > 0) {
                        // try again
                        loadAd(
                            isLoading,
                            activity,
                            adUnitID,
                            callback,
                            isTryingAgain,
                            numTries - 1
                        )
                        // Returning here keeps a retried attempt from also reaching showError;
                        // only the last failed load does.
                        return
                    }

                    showError(activity, isLoading)
                }
            }
        )
    }
}
