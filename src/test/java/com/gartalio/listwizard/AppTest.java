/*
 * Base class for the Robolectric tests. Subclasses call startApp to take MainActivity through
 * create, start and resume, then drive it with the helpers. Each helper runs the main looper's
 * queued work before returning, so anything a step posted has happened by the next assertion.
 * After each test, resetProcess signs out, empties the database, clears purchases and billing, and
 * sets static singleton fields to null through reflection, so the next test builds them again for
 * its own Application.
 */
package com.gartalio.listwizard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.arch.core.internal.FastSafeIterableMap;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.TestPurchases;
import com.google.android.material.navigation.NavigationView;
import com.gartalio.listwizard.ui.model.ListAdapter;
import com.gartalio.listwizard.ui.model.ListMgr;
import com.gartalio.listwizard.ui.model.GroupListMgr;
import com.gartalio.listwizard.ui.purchase.BillingManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does (MyApplication, then MainActivity) and puts the process-wide
 * singletons back after each test, as a new process would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * The controller of the activity that startApp last built; null until startApp is called.
     */
    protected ActivityController<MainActivity> controller;

    protected MainActivity startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the work the activity posted while starting.
        idle();
        return controller.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background work (billing, the robot's request) post back to the main thread. */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep between tries, so it gives up after about
        // five seconds without failing; the caller's assertions then decide. The last idle runs
        // whatever was posted on the final pass.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
    }

    protected static void click(View view) {
        // performClick runs the listeners at once; idle then runs whatever they posted.
        view.performClick();
        idle();
    }

    /** Starts the activity the app asked for, as Android would. */
    protected static <T extends android.app.Activity> T follow(Intent intent, Class<T> type) {
        // setup takes the new activity through create, start and resume with the app's own intent,
        // so it reads its extras as it would on a device.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static Intent nextStartedActivity() {
        // Takes the earliest activity intent the app started and not yet read here, or null when
        // there is none.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void drawer(MainActivity activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    protected static void select(MainActivity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        idle();
    }

    /** True when a view under root shows the text (a Snackbar's message, a dialog's). */
    protected static boolean showsText(View root, String text) {
        // Only a whole-text match counts, not a substring; contentEquals compares characters, so
        // styled text still matches.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @After
    public void resetProcess() throws Exception {
        FirebaseAuth.getInstance().signOut();
        // Removing the root clears every path written during the test.
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle();
        TestPurchases.clear();
        BillingManager.Companion.close();
        // Setting these fields to null makes each getInstance build a new object for the next
        // test's Application.
        clearStatic(ListAdapter.class, "m_listAdapter");
        clearStatic(ListMgr.class, "m_listMGR");
        clearStatic(GroupListMgr.class, "mGroupListMgr");
        clearStatic(FirebaseConfigModel.class, "instance");
        clearStatic(PremiumUserMgr.class, "m_singleton");
        // The view model factory keeps the first Application it is given.
        clearStatic(ViewModelProvider.AndroidViewModelFactory.class, "sInstance");
        // Each test's MyApplication observes the process lifecycle; a new process has no observer.
        Field observers = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        observers.setAccessible(true);
        // A fresh map drops every observer at once, including those added by earlier tests'
        // MyApplication.
        observers.set(ProcessLifecycleOwner.get().getLifecycle(), new FastSafeIterableMap<>());
        // Firebase is then initialised again with the next test's Application.
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * Works only for static fields, since the target passed to set is null; a wrong name throws
     * NoSuchFieldException and fails the teardown.
     */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
