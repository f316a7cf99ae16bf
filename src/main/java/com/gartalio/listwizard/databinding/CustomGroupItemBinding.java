/*
 * Binds one custom_group_item view tree to typed fields: a delete button, an edit button, a
 * checkbox and a name text under a root frame. bind takes the root by cast, then searches its
 * descendants for four ids in a fixed order. It throws a NullPointerException naming the first one
 * that is absent. The inflate overloads create the tree from the layout and delegate to bind.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public final class CustomGroupItemBinding implements ViewBinding {
  @NonNull
  private final AspectRatioFrameLayout rootView;

  /**
   * Refers to the root itself; bind assigns it by a cast, so it is never null and is the same
   * object getRoot returns.
   */
  @NonNull
  public final AspectRatioFrameLayout baseGroupListObj;

  @NonNull
  public final AppCompatImageButton btnGroupDelete;

  @NonNull
  public final AppCompatImageButton btnGroupEdit;

  @NonNull
  public final AppCompatCheckBox cbDone;

  @NonNull
  public final TextView nameTextGroupViewID;

  private CustomGroupItemBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull AspectRatioFrameLayout baseGroupListObj,
      @NonNull AppCompatImageButton btnGroupDelete, @NonNull AppCompatImageButton btnGroupEdit,
      @NonNull AppCompatCheckBox cbDone, @NonNull TextView nameTextGroupViewID) {
    this.rootView = rootView;
    this.baseGroupListObj = baseGroupListObj;
    this.btnGroupDelete = btnGroupDelete;
    this.btnGroupEdit = btnGroupEdit;
    this.cbDone = cbDone;
    this.nameTextGroupViewID = nameTextGroupViewID;
  }

  @Override
  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the returned root is the item itself, then attaches
    // only on request; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.custom_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGroupItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // before any id is checked.
      AspectRatioFrameLayout baseGroupListObj = (AspectRatioFrameLayout) rootView;

      id = R.id.btnGroupDelete;
      AppCompatImageButton btnGroupDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupDelete == null) {
        break missingId;
      }

      id = R.id.btnGroupEdit;
      AppCompatImageButton btnGroupEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupEdit == null) {
        break missingId;
      }

      id = R.id.cbDone;
      AppCompatCheckBox cbDone = ViewBindings.findChildViewById(rootView, id);
      if (cbDone == null) {
        break missingId;
      }

      id = R.id.nameTextGroupViewID;
      TextView nameTextGroupViewID = ViewBindings.findChildViewById(rootView, id);
      if (nameTextGroupViewID == null) {
        break missingId;
      }

      return new CustomGroupItemBinding((AspectRatioFrameLayout) rootView, baseGroupListObj,
          btnGroupDelete, btnGroupEdit, cbDone, nameTextGroupViewID);
    }
    // Only the first failure is reported: if both cbDone and nameTextGroupViewID are absent, the
    // break at cbDone leaves id there, and the message names only cbDone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
