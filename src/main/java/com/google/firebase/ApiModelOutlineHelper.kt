/*
 * Wraps single Android and Material view calls, plus construction of a ResourcesLoader and a
 * comparator-ordered PriorityQueue, as static helpers. Each method forwards its arguments
 * unchanged to one framework call and returns that call's result, if any, without keeping state
 * between calls.
 */
package com.google.firebase

import android.content.res.loader.ResourcesLoader
import android.view.ViewStructure
import android.view.autofill.AutofillId
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.navigation.NavigationBarItemView
import com.google.android.material.textfield.TextInputLayout
import java.util.Comparator
import java.util.PriorityQueue

object ApiModelOutlineHelper {
    @JvmStatic
    fun newResourcesLoader(): ResourcesLoader {
        return ResourcesLoader()
    }

    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun noOpSecond() {
    }

    @JvmStatic
    fun getAutofillId(textInputLayout: TextInputLayout): AutofillId? {
        // The return type is nullable, so callers must handle a layout that has no autofill id.
        return textInputLayout.autofillId
    }

    @JvmStatic
    fun <E> newPriorityQueue(comparator: Comparator<E >): PriorityQueue<E> {
        // poll and peek give the element the comparator ranks smallest, and equal elements come
        // out in no fixed order.
        return PriorityQueue<E>(comparator)
    }

    @JvmStatic
    fun setKeyboardNavigationCluster(appBarLayout: AppBarLayout, isCluster: Boolean) {
        appBarLayout.isKeyboardNavigationCluster = isCluster
    }

    @JvmStatic
    fun setOutlineAmbientShadowColor(bottomAppBar: BottomAppBar, color: Int) {
        // The color is a packed ARGB int.
        bottomAppBar.outlineAmbientShadowColor = color
    }

    @JvmStatic
    fun setDefaultFocusHighlightEnabled(navigationBarItemView: NavigationBarItemView, enabled: Boolean) {
        navigationBarItemView.defaultFocusHighlightEnabled = enabled
    }

    @JvmStatic
    fun setOutlineSpotShadowColor(bottomAppBar: BottomAppBar, color: Int) {
        bottomAppBar.outlineSpotShadowColor = color
    }

    @JvmStatic
    fun onProvideAutofillStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure, flags: Int) {
        // The flags are passed through unchanged to the view's own handler.
        textInputLayout.onProvideAutofillStructure(viewStructure, flags)
    }

    @JvmStatic
    fun onProvideAutofillVirtualStructure(textInputLayout: TextInputLayout, viewStructure: ViewStructure, flags: Int) {
        textInputLayout.onProvideAutofillVirtualStructure(viewStructure, flags)
    }
}
