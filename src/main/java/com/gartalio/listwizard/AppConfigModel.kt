package com.gartalio.listwizard

import com.google.android.gms.tasks.Task

/**
 * The app's remote settings. refresh() fetches them anew and resolves to whether new values were
 * activated.
 */
interface AppConfigModel {
    val shouldShowAppOpenAds: Boolean
    val shouldAllowAiCalls: Boolean
    fun refresh(): Task<Boolean>
}
