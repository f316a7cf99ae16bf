/*
 * Keeps a count of earned rewards for each product in the default SharedPreferences, keyed by the
 * product's prefName, and starts the ad screen that earns them. Increment, decrement and
 * check-and-decrement each read the stored count and write the new value back with apply().
 * apply() updates the in-memory values at once and writes to disk later. Callers start the ad with
 * showAdForReward and handle the result under REWARDS_REQUEST_CODE.
 */
package com.gartalio.listwizard.ui.purchase

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.util.Log
import com.gartalio.listwizard.RewardAdActivity
import kotlin.math.max

object RewardsManager {

    val TAG = "RewardsManager"
    const val REWARDS_REQUEST_CODE = 1346

    const val EXTRA_REWARD_PRODUCT = "com.gartalio.listwizard.reward_product"

    private fun getPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    fun decrementRewards(context: Context, product: RewardProduct, numRewards: Int = 1): Unit {

        getPrefs(context).let {

            val numPrev = it.getInt(product.prefName, 0)
            // Clamped at zero: a stored 1 minus 3 gives 0, not -2.
            it.edit().putInt(product.prefName, max(numPrev - numRewards, 0)).apply()

        }

    }

    fun incrementRewards(context: Context, product: RewardProduct, numRewards: Int = 5): Unit {

        getPrefs(context).let {

            val numPrev = it.getInt(product.prefName, 0)
            // Has no upper clamp. An absent key counts as 0, so the first call with the default
            // stores 5.
            it.edit().putInt(product.prefName, numPrev + numRewards).apply()

        }

    }

    /**
     * @return true if successfully decremented, else false if no rewards left
     */
    fun checkAndDecrementRewards(context: Context, product: RewardProduct): Boolean {

        return (getPrefs(context)?.let {

            val numPrev = it.getInt(product.prefName, 0)
            val result = numPrev > 0
            // Writes even when the result is false, and the clamp keeps a stored 0 at 0. For
            // example, 1 becomes 0 and returns true, while 0 stays 0 and returns false.
            it.edit().putInt(product.prefName, max(numPrev - 1, 0)).apply()
            result

        })!!
    }

    /**
     * @return true if rewards are left for the product; 2 is assumed when nothing is stored yet
     */
    fun checkRewards(context: Context, product: RewardProduct): Boolean {

        return getPrefs(context).getInt(product.prefName, 2) > 0

    }

    fun getNumRewards(context: Context, product: RewardProduct): Int {
        return getPrefs(context).getInt(product.prefName, 0)
    }


    /**
     * Starts RewardAdActivity for the product; the result comes back with REWARDS_REQUEST_CODE.
     */
    fun showAdForReward(activity: Activity, product: RewardProduct) {

        Log.i(TAG, "showing ad for reward " + product)

        val intent = Intent(activity, RewardAdActivity::class.java)
        intent.putExtra(EXTRA_REWARD_PRODUCT, product)
        activity.startActivityForResult(intent, REWARDS_REQUEST_CODE)

    }


}
