/*
 * Wraps the recyclerview_partners layout, whose root is itself a RecyclerView, so the binding
 * holds nothing but that root. bind does no child lookups; it only rejects null and casts the view
 * it is given.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.gartalio.listwizard.R;

public final class RecyclerviewPartnersBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private RecyclerviewPartnersBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerviewPartnersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerviewPartnersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the RecyclerView root, not the parent, is what gets bound;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.recyclerview_partners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerviewPartnersBinding bind(@NonNull View rootView) {
    // With no child lookups, nothing else would touch rootView before the cast, and casting null
    // succeeds in Java, so without this check a null would yield a binding whose root is null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view passed in is not a RecyclerView.
    return new RecyclerviewPartnersBinding((RecyclerView) rootView);
  }
}
