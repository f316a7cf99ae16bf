/*
 * Binds the content_main layout's views, including a custom InterceptingFrame, to typed fields.
 * bind searches under the given root for five required ids in declaration order and throws on the
 * first one that is missing; the inflate overloads create the tree and delegate to bind.
 * AppBarMainBinding.bind also calls bind here on its included view, so failures from this class
 * can surface through that call.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.InterceptingFrame;
import com.gartalio.listwizard.R;

public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout GroupView;

  @NonNull
  public final InterceptingFrame adMainView;

  @NonNull
  public final ConstraintLayout bottomAd;

  @NonNull
  public final RecyclerView searchResultsRecyclerView;

  @NonNull
  public final RelativeLayout settingsView;

  private ContentMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout GroupView, @NonNull InterceptingFrame adMainView,
      @NonNull ConstraintLayout bottomAd, @NonNull RecyclerView searchResultsRecyclerView,
      @NonNull RelativeLayout settingsView) {
    this.rootView = rootView;
    this.GroupView = GroupView;
    this.adMainView = adMainView;
    this.bottomAd = bottomAd;
    this.searchResultsRecyclerView = searchResultsRecyclerView;
    this.settingsView = settingsView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the root by hand, so the parent only supplies layout parameters during
    // inflation; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.GroupView;
      // findChildViewById searches the root's children and their descendants, never the root
      // itself, and returns null when the root is not a ViewGroup, which sends control straight to
      // the exception with this first id.
      RelativeLayout GroupView = ViewBindings.findChildViewById(rootView, id);
      if (GroupView == null) {
        break missingId;
      }

      id = R.id.adMainView;
      InterceptingFrame adMainView = ViewBindings.findChildViewById(rootView, id);
      if (adMainView == null) {
        break missingId;
      }

      id = R.id.bottomAd;
      ConstraintLayout bottomAd = ViewBindings.findChildViewById(rootView, id);
      if (bottomAd == null) {
        break missingId;
      }

      id = R.id.search_results_recycler_view;
      RecyclerView searchResultsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultsRecyclerView == null) {
        break missingId;
      }

      id = R.id.settingsView;
      RelativeLayout settingsView = ViewBindings.findChildViewById(rootView, id);
      if (settingsView == null) {
        break missingId;
      }

      // The cast is reached only after all five lookups succeed.
      return new ContentMainBinding((ConstraintLayout) rootView, GroupView, adMainView, bottomAd,
          searchResultsRecyclerView, settingsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
