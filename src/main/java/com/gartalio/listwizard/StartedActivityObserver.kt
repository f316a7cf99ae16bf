package com.gartalio.listwizard

import android.app.Activity
import android.app.Application
import android.os.Bundle

class StartedActivityObserver(val onStart:(Activity) -> Unit) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(p0: Activity, p1: Bundle?) {
        // do nothing
    }

    override fun onActivityStarted(activity: Activity) {
        onStart(activity)
    }

    override fun onActivityResumed(p0: Activity) {
        // do nothing
    }

    override fun onActivityPaused(p0: Activity) {
        // do nothing
    }

    override fun onActivityStopped(p0: Activity) {
        // do nothing
    }

    override fun onActivitySaveInstanceState(p0: Activity, p1: Bundle) {
        // do nothing
    }

    override fun onActivityDestroyed(p0: Activity) {
        // do nothing
    }

}
