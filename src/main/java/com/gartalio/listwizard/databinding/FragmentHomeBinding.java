/*
 * Binds the home screen layout: a help ScrollView and the lists RecyclerView, with the root
 * doubling as navHostFrame. bind looks up the two children and fails on the first absent one.
 * Afterwards callers reach both through fields rather than searching the view tree.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

/**
 * Binds `fragment_home.xml`—the Home screen.
 *
 * Two children:
 *   - `helpText` — a ScrollView with help text
 *   - `listHomeRv` — the lists RecyclerView
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView helpText;

  @NonNull
  public final RecyclerView listHomeRv;

  @NonNull
  public final ConstraintLayout navHostFrame;

  /**
   * bind passes the same object as rootView and navHostFrame.
   */
  private FragmentHomeBinding(@NonNull ConstraintLayout rootView, @NonNull ScrollView helpText,
      @NonNull RecyclerView listHomeRv, @NonNull ConstraintLayout navHostFrame) {
    this.rootView = rootView;
    this.helpText = helpText;
    this.listHomeRv = listHomeRv;
    this.navHostFrame = navHostFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated root rather than the parent because attachToRoot is false. Attaching
    // happens next only when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.helpText;
      ScrollView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      id = R.id.list_home_rv;
      RecyclerView listHomeRv = ViewBindings.findChildViewById(rootView, id);
      if (listHomeRv == null) {
        break missingId;
      }

      // No lookup is done for navHostFrame because the root is reused, so only helpText and
      // list_home_rv can be reported missing. If helpText is absent, id still holds R.id.helpText
      // at the throw.
      ConstraintLayout navHostFrame = (ConstraintLayout) rootView;

      return new FragmentHomeBinding((ConstraintLayout) rootView, helpText, listHomeRv,
          navHostFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
