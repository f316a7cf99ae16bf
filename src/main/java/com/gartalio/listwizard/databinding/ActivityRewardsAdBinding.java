/*
 * Binds the rewards ad layout: a ConstraintLayout root, the overlay_loading ProgressBar and the
 * status_earned ImageView. inflate creates the layout and passes it to bind. bind finds each of
 * the two children by id and throws on the first one that is absent, so any binding it returns
 * holds both views.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class ActivityRewardsAdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar overlayLoading;

  @NonNull
  public final ImageView statusEarned;

  private ActivityRewardsAdBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar overlayLoading, @NonNull ImageView statusEarned) {
    this.rootView = rootView;
    this.overlayLoading = overlayLoading;
    this.statusEarned = statusEarned;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRewardsAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRewardsAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_rewards_ad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRewardsAdBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so breaking out of this block leaves it naming the child that
    // was not found; if overlay_loading is missing, status_earned is never looked up.
    missingId: {
      id = R.id.overlay_loading;
      ProgressBar overlayLoading = ViewBindings.findChildViewById(rootView, id);
      if (overlayLoading == null) {
        break missingId;
      }

      id = R.id.status_earned;
      ImageView statusEarned = ViewBindings.findChildViewById(rootView, id);
      if (statusEarned == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityRewardsAdBinding((ConstraintLayout) rootView, overlayLoading,
          statusEarned);
    }
    // The resource name of the id that was not found goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
