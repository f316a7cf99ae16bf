/*
 * Binds the app_bar_main layout's views to typed fields, so callers reach them without doing their
 * own id lookups. Either inflate overload creates the view tree and hands it to bind, or bind can
 * be called on a tree inflated elsewhere. bind checks every required view in a fixed order and
 * fails on the first one that is absent. The included content area is resolved by
 * ContentMainBinding.bind, so one call yields both bindings, and all fields are final once built.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class AppBarMainBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @Nullable
  public final RelativeLayout adWatchButtonView;

  @NonNull
  public final FloatingActionButton addManual;

  @NonNull
  public final FloatingActionButton fab;

  @NonNull
  public final FloatingActionButton fabLiveGroup;

  @NonNull
  public final FloatingActionButton fabReminder;

  @NonNull
  public final FloatingActionButton fabRobot;

  @NonNull
  public final FloatingActionButton fabShare;

  @NonNull
  public final FloatingActionButton fabVideo;

  /**
   * A nested binding over the included content layout rather than a raw view, built from the view
   * found under R.id.include.
   */
  @NonNull
  public final ContentMainBinding include;

  @NonNull
  public final FrameLayout progressOverlay;

  @NonNull
  public final View reminderContainer;

  @NonNull
  public final TextView timeLeftAdWatch;

  @NonNull
  public final Toolbar toolbar1;

  private AppBarMainBinding(@NonNull CoordinatorLayout rootView,
      @Nullable RelativeLayout adWatchButtonView, @NonNull FloatingActionButton addManual,
      @NonNull FloatingActionButton fab, @NonNull FloatingActionButton fabLiveGroup,
      @NonNull FloatingActionButton fabReminder, @NonNull FloatingActionButton fabRobot,
      @NonNull FloatingActionButton fabShare, @NonNull FloatingActionButton fabVideo,
      @NonNull ContentMainBinding include, @NonNull FrameLayout progressOverlay,
      @NonNull View reminderContainer, @NonNull TextView timeLeftAdWatch,
      @NonNull Toolbar toolbar1) {
    this.rootView = rootView;
    this.adWatchButtonView = adWatchButtonView;
    this.addManual = addManual;
    this.fab = fab;
    this.fabLiveGroup = fabLiveGroup;
    this.fabReminder = fabReminder;
    this.fabRobot = fabRobot;
    this.fabShare = fabShare;
    this.fabVideo = fabVideo;
    this.include = include;
    this.progressOverlay = progressOverlay;
    this.reminderContainer = reminderContainer;
    this.timeLeftAdWatch = timeLeftAdWatch;
    this.toolbar1 = toolbar1;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the root itself when asked, so the
    // binding's root is the inflated layout and not the parent; parent must be non-null when
    // attachToParent is true, since addView is then called on it.
    View root = inflater.inflate(R.layout.app_bar_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Optional view: may be absent in some layout variants.
      id = R.id.adWatchButtonView;
      // The result is kept even when null, and id is overwritten by the next step, so an absent
      // view here never triggers the exception.
      RelativeLayout adWatchButtonView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.addManual;
      FloatingActionButton addManual = ViewBindings.findChildViewById(rootView, id);
      if (addManual == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.fabLiveGroup;
      FloatingActionButton fabLiveGroup = ViewBindings.findChildViewById(rootView, id);
      if (fabLiveGroup == null) {
        break missingId;
      }

      id = R.id.fabReminder;
      FloatingActionButton fabReminder = ViewBindings.findChildViewById(rootView, id);
      if (fabReminder == null) {
        break missingId;
      }

      id = R.id.fabRobot;
      FloatingActionButton fabRobot = ViewBindings.findChildViewById(rootView, id);
      if (fabRobot == null) {
        break missingId;
      }

      id = R.id.fabShare;
      FloatingActionButton fabShare = ViewBindings.findChildViewById(rootView, id);
      if (fabShare == null) {
        break missingId;
      }

      id = R.id.fabVideo;
      FloatingActionButton fabVideo = ViewBindings.findChildViewById(rootView, id);
      if (fabVideo == null) {
        break missingId;
      }

      id = R.id.include;
      // Found as a plain View and then wrapped; if one of its own children is missing,
      // ContentMainBinding.bind throws from inside this call, naming that child's id rather than
      // R.id.include.
      View include = ViewBindings.findChildViewById(rootView, id);
      if (include == null) {
        break missingId;
      }
      ContentMainBinding binding_include = ContentMainBinding.bind(include);

      id = R.id.progress_overlay;
      FrameLayout progressOverlay = ViewBindings.findChildViewById(rootView, id);
      if (progressOverlay == null) {
        break missingId;
      }

      id = R.id.reminderContainer;
      View reminderContainer = ViewBindings.findChildViewById(rootView, id);
      if (reminderContainer == null) {
        break missingId;
      }

      id = R.id.timeLeftAdWatch;
      TextView timeLeftAdWatch = ViewBindings.findChildViewById(rootView, id);
      if (timeLeftAdWatch == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      Toolbar toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }

      return new AppBarMainBinding((CoordinatorLayout) rootView, adWatchButtonView, addManual, fab,
          fabLiveGroup, fabReminder, fabRobot, fabShare, fabVideo, binding_include,
          progressOverlay, reminderContainer, timeLeftAdWatch, toolbar1);
    }
    // id still holds the identifier from the failed step: if fab is absent, the break leaves id at
    // R.id.fab, the message ends with a name of the form package:id/fab, and no later view is
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
