/*
 * Binds the group home layout, which nests a complete purchase popup inside it. bind finds the
 * plain children directly and hands the popup's view to DialogPayBinding.bind, so the whole popup
 * is checked while this binding is built. The root itself is returned both by getRoot and as
 * navHostFrameGroup.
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

import com.gartalio.listwizard.R;

/**
 * Binds `fragment_group_home_list.xml`.
 *
 * Holds the group's list RecyclerView and an embedded pay popup (`PayPopup`).
 */
public final class FragmentGroupHomeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout GroupHomeNew;

  @NonNull
  public final DialogPayBinding PayPopup;

  @NonNull
  public final RecyclerView listGroupHome;

  @NonNull
  public final ConstraintLayout navHostFrameGroup;

  private FragmentGroupHomeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout GroupHomeNew, @NonNull DialogPayBinding PayPopup,
      @NonNull RecyclerView listGroupHome, @NonNull ConstraintLayout navHostFrameGroup) {
    this.rootView = rootView;
    this.GroupHomeNew = GroupHomeNew;
    this.PayPopup = PayPopup;
    this.listGroupHome = listGroupHome;
    this.navHostFrameGroup = navHostFrameGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupHomeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupHomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_group_home_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupHomeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.GroupHomeNew;
      RelativeLayout GroupHomeNew = ViewBindings.findChildViewById(rootView, id);
      if (GroupHomeNew == null) {
        break missingId;
      }

      id = R.id.PayPopup;
      // Typed as a plain View here, because DialogPayBinding.bind does the cast and checks the
      // popup's own children.
      View PayPopup = ViewBindings.findChildViewById(rootView, id);
      if (PayPopup == null) {
        break missingId;
      }
      // If a child is missing inside the popup, this call throws its own NullPointerException. The
      // message then names the popup's child, for example cancelPayButton, not PayPopup, and the
      // lookup of list_group_home below is never reached.
      DialogPayBinding binding_PayPopup = DialogPayBinding.bind(PayPopup);

      id = R.id.list_group_home;
      RecyclerView listGroupHome = ViewBindings.findChildViewById(rootView, id);
      if (listGroupHome == null) {
        break missingId;
      }

      // The root serves as navHostFrameGroup, so no lookup is done for it and it can never be the
      // ID reported as missing.
      ConstraintLayout navHostFrameGroup = (ConstraintLayout) rootView;

      return new FragmentGroupHomeListBinding((ConstraintLayout) rootView, GroupHomeNew,
          binding_PayPopup, listGroupHome, navHostFrameGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
