/*
 * Holds typed references to the views of the note configuration layout: a RelativeLayout root, an
 * add button, a cancel button and a title text field. inflate creates the layout and passes it to
 * bind. bind looks up each required child by id and throws as soon as one is absent, so any
 * binding it returns holds all three views.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class ActivityConfigureNoteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton addNotesButton;

  @NonNull
  public final AppCompatButton cancelNotesButton;

  @NonNull
  public final AppCompatEditText notesTitleText;

  private ActivityConfigureNoteBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton addNotesButton, @NonNull AppCompatButton cancelNotesButton,
      @NonNull AppCompatEditText notesTitleText) {
    this.rootView = rootView;
    this.addNotesButton = addNotesButton;
    this.cancelNotesButton = cancelNotesButton;
    this.notesTitleText = notesTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigureNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigureNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach. Attaching is done below with addView, so parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_configure_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigureNoteBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its id before searching, so breaking out of this labeled block leaves id
    // set to the first child that was not found.
    missingId: {
      id = R.id.addNotesButton;
      AppCompatButton addNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (addNotesButton == null) {
        break missingId;
      }

      id = R.id.cancelNotesButton;
      AppCompatButton cancelNotesButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelNotesButton == null) {
        break missingId;
      }

      id = R.id.notesTitleText;
      AppCompatEditText notesTitleText = ViewBindings.findChildViewById(rootView, id);
      if (notesTitleText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new ActivityConfigureNoteBinding((RelativeLayout) rootView, addNotesButton,
          cancelNotesButton, notesTitleText);
    }
    // The resource name of the id that was not found goes into the exception message, for example
    // the name behind R.id.notesTitleText when that field is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
