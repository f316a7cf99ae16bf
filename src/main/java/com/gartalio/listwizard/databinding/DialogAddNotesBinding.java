/*
 * Binds the dialog_add_notes layout's views (two buttons, a toolbar and an edit text) to typed
 * fields. bind searches under the root for four ids in order and throws on the first missing one,
 * then casts the root to RelativeLayout. The inflate overloads create the tree and delegate to
 * bind.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class DialogAddNotesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton addNotesButton;

  @NonNull
  public final AppCompatButton cancelNotesButton;

  @NonNull
  public final Toolbar dialogToolbar;

  @NonNull
  public final AppCompatEditText notesTitleText;

  private DialogAddNotesBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton addNotesButton, @NonNull AppCompatButton cancelNotesButton,
      @NonNull Toolbar dialogToolbar, @NonNull AppCompatEditText notesTitleText) {
    this.rootView = rootView;
    this.addNotesButton = addNotesButton;
    this.cancelNotesButton = cancelNotesButton;
    this.dialogToolbar = dialogToolbar;
    this.notesTitleText = notesTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddNotesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done here rather than by the inflater, so the binding's root is always the
    // inflated layout; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_add_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddNotesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.addNotesButton;
      // Only the root's descendants are searched; a root that is not a ViewGroup yields null here,
      // and the exception then names this first id.
      AppCompatButton addNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (addNotesButton == null) {
        break missingId;
      }

      id = R.id.cancelNotesButton;
      AppCompatButton cancelNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelNotesButton == null) {
        break missingId;
      }

      id = R.id.dialogToolbar;
      Toolbar dialogToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogToolbar == null) {
        break missingId;
      }

      id = R.id.notesTitleText;
      AppCompatEditText notesTitleText = ViewBindings.findChildViewById(rootView, id);
      if (notesTitleText == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed, so every field of the new binding is
      // non-null.
      return new DialogAddNotesBinding((RelativeLayout) rootView, addNotesButton, cancelNotesButton,
          dialogToolbar, notesTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
