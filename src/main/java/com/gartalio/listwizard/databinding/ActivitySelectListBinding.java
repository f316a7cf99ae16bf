/*
 * Binds the list selection layout: a RelativeLayout root with cancel and save buttons, a spinner,
 * a message TextView and a FrameLayout. inflate creates the layout and passes it to bind. bind
 * finds the five children by id in field order and throws on the first one that is absent, so any
 * binding it returns has every field set.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class ActivitySelectListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton cancelNotesButton;

  @NonNull
  public final AppCompatSpinner listTitleSpinner;

  @NonNull
  public final TextView messageTV;

  @NonNull
  public final AppCompatButton saveButton;

  @NonNull
  public final FrameLayout spinnerContainer;

  private ActivitySelectListBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton cancelNotesButton, @NonNull AppCompatSpinner listTitleSpinner,
      @NonNull TextView messageTV, @NonNull AppCompatButton saveButton,
      @NonNull FrameLayout spinnerContainer) {
    this.rootView = rootView;
    this.cancelNotesButton = cancelNotesButton;
    this.listTitleSpinner = listTitleSpinner;
    this.messageTV = messageTV;
    this.saveButton = saveButton;
    this.spinnerContainer = spinnerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup. For example, if messageTV is missing, the block is left
    // with id set to R.id.messageTV, and saveButton and spinnerContainer are not searched.
    missingId: {
      id = R.id.cancelNotesButton;
      AppCompatButton cancelNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelNotesButton == null) {
        break missingId;
      }

      id = R.id.listTitleSpinner;
      AppCompatSpinner listTitleSpinner = ViewBindings.findChildViewById(rootView, id);
      if (listTitleSpinner == null) {
        break missingId;
      }

      id = R.id.messageTV;
      TextView messageTV = ViewBindings.findChildViewById(rootView, id);
      if (messageTV == null) {
        break missingId;
      }

      id = R.id.saveButton;
      AppCompatButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.spinnerContainer;
      FrameLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivitySelectListBinding((RelativeLayout) rootView, cancelNotesButton,
          listTitleSpinner, messageTV, saveButton, spinnerContainer);
    }
    // The message carries the resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
