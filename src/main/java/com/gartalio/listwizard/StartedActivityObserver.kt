/*
 * Passes each Activity start reported through the Application lifecycle callbacks to the onStart
 * function given at construction, and ignores every other lifecycle event.
 */
package com.gartalio.listwizard

import android.app.Activity
import android.app.Application
import android.os.Bundle

class StartedActivityObserver(val onStart:(Activity) -> Unit) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // do nothing
    }

    /**
     * Called each time an activity becomes visible, so onStart runs again whenever the same
     * activity comes back from the background.
     */
    override fun onActivityStarted(activity: Activity) {
        onStart(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        // do nothing
    }

    override fun onActivityPaused(activity: Activity) {
        // do nothing
    }

    override fun onActivityStopped(activity: Activity) {
        // do nothing
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // do nothing
    }

    override fun onActivityDestroyed(activity: Activity) {
        // do nothing
    }

}
