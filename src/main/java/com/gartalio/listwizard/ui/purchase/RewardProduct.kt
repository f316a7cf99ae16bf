/*
 * Lists the reward products, each pairing a display string with its SharedPreferences counter key.
 */
package com.gartalio.listwizard.ui.purchase

import androidx.annotation.StringRes
import com.gartalio.listwizard.R

enum class RewardProduct (@StringRes val displayTextRes: Int, val prefName : String) {
    ROBOT(R.string.robotTextReward, "adsWatchedForRobot")
}
