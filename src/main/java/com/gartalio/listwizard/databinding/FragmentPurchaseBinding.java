/*
 * Binds the purchase screen: a toolbar, a cancel button, a scrolling content frame, a text for an
 * empty list, and two RecyclerViews for products and rewards. bind resolves all seven children in
 * a fixed order and throws on the first absent one. The resulting object keeps final references,
 * so callers reach these views through fields without further lookups.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

/**
 * Binds `fragment_purchase.xml`—the purchase screen with product and
 * reward lists.
 */
public final class FragmentPurchaseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout contentFrame;

  @NonNull
  public final NestedScrollView contentScrollview;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final RecyclerView recyclerProducts;

  @NonNull
  public final RecyclerView recyclerRewards;

  @NonNull
  public final Toolbar toolbar1;

  /**
   * Private, and bind is the only caller shown; it passes views already checked for null.
   */
  private FragmentPurchaseBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull LinearLayout contentFrame,
      @NonNull NestedScrollView contentScrollview, @NonNull TextView emptyListText,
      @NonNull RecyclerView recyclerProducts, @NonNull RecyclerView recyclerRewards,
      @NonNull Toolbar toolbar1) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.contentFrame = contentFrame;
    this.contentScrollview = contentScrollview;
    this.emptyListText = emptyListText;
    this.recyclerProducts = recyclerProducts;
    this.recyclerRewards = recyclerRewards;
    this.toolbar1 = toolbar1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params until a caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's root, not the parent. addView then
    // attaches it only on request, and a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPurchaseBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so a break from this labelled block leaves it holding
    // the first absent child. If cancel_button and content_frame exist but content_scrollview does
    // not, id is R.id.content_scrollview and the later checks are skipped.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.content_frame;
      LinearLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.content_scrollview;
      NestedScrollView contentScrollview = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollview == null) {
        break missingId;
      }

      id = R.id.empty_list_text;
      TextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = R.id.recycler_products;
      RecyclerView recyclerProducts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerProducts == null) {
        break missingId;
      }

      id = R.id.recycler_rewards;
      RecyclerView recyclerRewards = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRewards == null) {
        break missingId;
      }

      id = R.id.toolbar1;
      Toolbar toolbar1 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar1 == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root passed in is not a ConstraintLayout.
      return new FragmentPurchaseBinding((ConstraintLayout) rootView, cancelButton, contentFrame,
          contentScrollview, emptyListText, recyclerProducts, recyclerRewards, toolbar1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with the name from getResourceName, for example one ending
    // in id/recycler_products.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
