/*
 * Wraps the inflated purchase popup in one object holding typed references to its root, cancel
 * button, toolbar and three RecyclerViews. Both inflate methods end in bind. A caller can also
 * call bind on a view inflated elsewhere, as FragmentGroupHomeListBinding does for its embedded
 * popup. Every child is resolved once, up front, into final fields.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

/**
 * Binds the purchase popup (`dialog_pay.xml`).
 *
 * Hosts three RecyclerViews — subscription, buy-group and buy-all — plus a
 * cancel button and a toolbar.
 */
public final class DialogPayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelPayButton;

  @NonNull
  public final Toolbar dialogpayToolbar;

  @NonNull
  public final RecyclerView recyclerPayBuyAll;

  @NonNull
  public final RecyclerView recyclerPayBuyGroup;

  @NonNull
  public final RecyclerView recyclerPaySubscription;

  /**
   * Private, so instances come only from bind after every child has been found.
   */
  private DialogPayBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelPayButton, @NonNull Toolbar dialogpayToolbar,
      @NonNull RecyclerView recyclerPayBuyAll, @NonNull RecyclerView recyclerPayBuyGroup,
      @NonNull RecyclerView recyclerPaySubscription) {
    this.rootView = rootView;
    this.cancelPayButton = cancelPayButton;
    this.dialogpayToolbar = dialogpayToolbar;
    this.recyclerPayBuyAll = recyclerPayBuyAll;
    this.recyclerPayBuyGroup = recyclerPayBuyGroup;
    this.recyclerPaySubscription = recyclerPaySubscription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than the parent, and bind
    // needs that root. Attaching is done by hand afterwards, so a null parent with attachToParent
    // true throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_pay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPayBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so breaking out of this labelled block
    // leaves id naming the first child not found. If the button exists but the toolbar does not,
    // id holds R.id.dialogpayToolbar at the throw.
    missingId: {
      id = R.id.cancelPayButton;
      AppCompatButton cancelPayButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelPayButton == null) {
        break missingId;
      }

      id = R.id.dialogpayToolbar;
      Toolbar dialogpayToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogpayToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerPay_BuyAll;
      RecyclerView recyclerPayBuyAll = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPayBuyAll == null) {
        break missingId;
      }

      id = R.id.recyclerPay_BuyGroup;
      RecyclerView recyclerPayBuyGroup = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPayBuyGroup == null) {
        break missingId;
      }

      id = R.id.recyclerPay_subscription;
      RecyclerView recyclerPaySubscription = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPaySubscription == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new DialogPayBinding((ConstraintLayout) rootView, cancelPayButton, dialogpayToolbar,
          recyclerPayBuyAll, recyclerPayBuyGroup, recyclerPaySubscription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
