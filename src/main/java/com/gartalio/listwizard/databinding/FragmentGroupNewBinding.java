/*
 * Binds the create-a-group form and exposes eleven public view fields, one of them the root
 * itself. bind checks ten children in a fixed order and stops at the first one absent, and it
 * reuses the root as groupFragment. Once built, a caller reads the name field, user list,
 * containers and buttons through the fields with no further view searches.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the "create a group" screen (`fragment_group_new.xml`).
 *
 * Hosts the group name field, a friend list in `friendListContainer`,
 * and the `cancel_FF` / `save_FF` buttons.
 */
public final class FragmentGroupNewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelFF;

  @NonNull
  public final LinearLayout friendListContainer;

  @NonNull
  public final ConstraintLayout groupFragment;

  @NonNull
  public final LinearLayout groupNameContainer;

  @NonNull
  public final RecyclerView listUsers;

  @NonNull
  public final TextInputEditText newGroupDisplayTextField;

  @NonNull
  public final Button saveFF;

  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextInputLayout textGroupID;

  @NonNull
  public final TextView txtFriends;

  @NonNull
  public final TextView txtGroup;

  /**
   * All twelve arguments are non-null by the time bind calls this, and groupFragment is the same
   * object as rootView.
   */
  private FragmentGroupNewBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelFF,
      @NonNull LinearLayout friendListContainer, @NonNull ConstraintLayout groupFragment,
      @NonNull LinearLayout groupNameContainer, @NonNull RecyclerView listUsers,
      @NonNull TextInputEditText newGroupDisplayTextField, @NonNull Button saveFF,
      @NonNull ScrollView scrollView2, @NonNull TextInputLayout textGroupID,
      @NonNull TextView txtFriends, @NonNull TextView txtGroup) {
    this.rootView = rootView;
    this.cancelFF = cancelFF;
    this.friendListContainer = friendListContainer;
    this.groupFragment = groupFragment;
    this.groupNameContainer = groupNameContainer;
    this.listUsers = listUsers;
    this.newGroupDisplayTextField = newGroupDisplayTextField;
    this.saveFF = saveFF;
    this.scrollView2 = scrollView2;
    this.textGroupID = textGroupID;
    this.txtFriends = txtFriends;
    this.txtGroup = txtGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGroupNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root's placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGroupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, its layout params are applied to the root even though attaching is
    // deferred. The returned view is the root itself, which bind needs. A null parent with
    // attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.fragment_group_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGroupNewBinding bind(@NonNull View rootView) {
    int id;
    // Each step overwrites id before its lookup, so at the throw id names the first absent child.
    // If cancel_FF and friendListContainer are present but groupNameContainer is missing, the
    // message reports groupNameContainer even when later children are missing too.
    missingId: {
      id = R.id.cancel_FF;
      Button cancelFF = ViewBindings.findChildViewById(rootView, id);
      if (cancelFF == null) {
        break missingId;
      }

      id = R.id.friendListContainer;
      LinearLayout friendListContainer = ViewBindings.findChildViewById(rootView, id);
      if (friendListContainer == null) {
        break missingId;
      }

      // The root is taken as groupFragment without a lookup, so it cannot trigger the missing-view
      // error. The cast fails if the root is not a ConstraintLayout.
      ConstraintLayout groupFragment = (ConstraintLayout) rootView;

      id = R.id.groupNameContainer;
      LinearLayout groupNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (groupNameContainer == null) {
        break missingId;
      }

      id = R.id.list_users;
      RecyclerView listUsers = ViewBindings.findChildViewById(rootView, id);
      if (listUsers == null) {
        break missingId;
      }

      id = R.id.newGroupDisplayTextField;
      TextInputEditText newGroupDisplayTextField = ViewBindings.findChildViewById(rootView, id);
      if (newGroupDisplayTextField == null) {
        break missingId;
      }

      id = R.id.save_FF;
      Button saveFF = ViewBindings.findChildViewById(rootView, id);
      if (saveFF == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.text_groupID;
      TextInputLayout textGroupID = ViewBindings.findChildViewById(rootView, id);
      if (textGroupID == null) {
        break missingId;
      }

      id = R.id.txtFriends;
      TextView txtFriends = ViewBindings.findChildViewById(rootView, id);
      if (txtFriends == null) {
        break missingId;
      }

      id = R.id.txtGroup;
      TextView txtGroup = ViewBindings.findChildViewById(rootView, id);
      if (txtGroup == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. Several parameters share a type,
      // so swapping the two LinearLayouts, Buttons or TextViews would still compile but bind the
      // wrong views.
      return new FragmentGroupNewBinding((ConstraintLayout) rootView, cancelFF, friendListContainer,
          groupFragment, groupNameContainer, listUsers, newGroupDisplayTextField, saveFF,
          scrollView2, textGroupID, txtFriends, txtGroup);
    }
    // getResourceName gives the package:id/entry form of the failing ID, for example one ending in
    // id/save_FF.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
