/*
 * Binds one custom_list_item view tree to typed fields: the root frame plus calendar, copy,
 * delete, edit and color buttons, a checkbox and a name text. bind takes the root by cast, then
 * searches beneath it for seven ids in declaration order. It throws a NullPointerException
 * carrying the resource name of the first id not found. The inflate overloads create the tree from
 * the layout and delegate to bind, and the fields are final once built.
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

public final class CustomListItemBinding implements ViewBinding {
  @NonNull
  private final AspectRatioFrameLayout rootView;

  /**
   * The root under another name; bind fills it by a cast rather than by a search, so it is the
   * same object getRoot returns.
   */
  @NonNull
  public final AspectRatioFrameLayout baseListObj;

  @NonNull
  public final AppCompatImageButton btnCalendar;

  @NonNull
  public final AppCompatImageButton btnCopy;

  @NonNull
  public final AppCompatImageButton btnDelete;

  @NonNull
  public final AppCompatImageButton btnEdit;

  @NonNull
  public final AppCompatCheckBox cbDone;

  @NonNull
  public final TextView nameTextViewID;

  @NonNull
  public final AppCompatImageButton setColor;

  private CustomListItemBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull AspectRatioFrameLayout baseListObj, @NonNull AppCompatImageButton btnCalendar,
      @NonNull AppCompatImageButton btnCopy, @NonNull AppCompatImageButton btnDelete,
      @NonNull AppCompatImageButton btnEdit, @NonNull AppCompatCheckBox cbDone,
      @NonNull TextView nameTextViewID, @NonNull AppCompatImageButton setColor) {
    this.rootView = rootView;
    this.baseListObj = baseListObj;
    this.btnCalendar = btnCalendar;
    this.btnCopy = btnCopy;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.cbDone = cbDone;
    this.nameTextViewID = nameTextViewID;
    this.setColor = setColor;
  }

  @Override
  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachment happens below through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomListItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // findChildViewById looks only below the root, so the root has to be taken by cast; a root
      // of another type fails here with ClassCastException before any id is checked.
      AspectRatioFrameLayout baseListObj = (AspectRatioFrameLayout) rootView;

      id = R.id.btnCalendar;
      AppCompatImageButton btnCalendar = ViewBindings.findChildViewById(rootView, id);
      if (btnCalendar == null) {
        break missingId;
      }

      id = R.id.btnCopy;
      AppCompatImageButton btnCopy = ViewBindings.findChildViewById(rootView, id);
      if (btnCopy == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      AppCompatImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatImageButton btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.cbDone;
      AppCompatCheckBox cbDone = ViewBindings.findChildViewById(rootView, id);
      if (cbDone == null) {
        break missingId;
      }

      id = R.id.nameTextViewID;
      TextView nameTextViewID = ViewBindings.findChildViewById(rootView, id);
      if (nameTextViewID == null) {
        break missingId;
      }

      // Checked last, so it is reported only when the six views before it were all found.
      id = R.id.setColor;
      AppCompatImageButton setColor = ViewBindings.findChildViewById(rootView, id);
      if (setColor == null) {
        break missingId;
      }

      return new CustomListItemBinding((AspectRatioFrameLayout) rootView, baseListObj, btnCalendar,
          btnCopy, btnDelete, btnEdit, cbDone, nameTextViewID, setColor);
    }
    // id holds the identifier of the failed step: with btnCopy absent, id is R.id.btnCopy and the
    // message ends with a name of the form package:id/btnCopy.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
