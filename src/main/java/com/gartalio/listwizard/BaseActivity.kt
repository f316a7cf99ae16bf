/*
 * Picks the activity theme from the dark-theme flag in shared preferences and from whether the
 * subclass supplies its own toolbar. It sets that theme before the superclass builds the window.
 * The companion's helpers read the same flag, so dialog themes match the activity.
 */
package com.gartalio.listwizard

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Applies the theme kept in "MakeAListPref" before any content shows. Activities that set their
 * own toolbar as the action bar say so through hasOwnToolbar.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Subclasses return true when they install their own toolbar with setSupportActionBar. A
     * NoActionBar style is then chosen, because AppCompat refuses a support action bar while the
     * window theme already provides one.
     */
    protected open val hasOwnToolbar = false

    override fun onCreate(savedInstanceState: Bundle?) {
        val dark = isDarkTheme(getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE))
        setTheme(
            when {
                dark && hasOwnToolbar -> R.style.AppTheme_Dark_NoActionBar
                dark -> R.style.AppTheme_Dark
                hasOwnToolbar -> R.style.AppTheme_NoActionBar
                else -> R.style.AppTheme
            }
        )
        // setTheme must come before super.onCreate so the chosen style is in force when the window
        // and its decor are created.
        super.onCreate(savedInstanceState)
    }

    companion object {
        const val PREFS_NAME = "MakeAListPref"
        const val PREF_DARK_THEME = "dark_theme"

        fun isDarkTheme(prefs: SharedPreferences) = prefs.getBoolean(PREF_DARK_THEME, false)

        @JvmStatic
        fun getDialogThemeId(prefs: SharedPreferences) =
            if (isDarkTheme(prefs)) R.style.AppTheme_Dialog_Dark else R.style.AppTheme_Dialog

        fun getDialogNoActionBarThemeId(prefs: SharedPreferences) =
            if (isDarkTheme(prefs)) R.style.AppTheme_Dialog_Dark_NoActionBar else R.style.AppTheme_Dialog_NoActionBar
    }
}
