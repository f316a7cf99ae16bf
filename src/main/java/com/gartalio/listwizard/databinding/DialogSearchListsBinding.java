/*
 * Wraps the inflated search popup in one object with typed references to its search input, results
 * list, toolbar and cancel button. A caller either inflates the layout or passes an inflated view
 * to bind. bind looks up the four children in a fixed order and fails on the first one absent. The
 * returned object then gives direct access without further lookups.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

/**
 * Binds the search popup (`dialog_search_lists.xml`).
 *
 * Contains a search EditText, a results RecyclerView, a toolbar, and a
 * cancel button.
 */
public final class DialogSearchListsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton cancelPayButton;

  @NonNull
  public final Toolbar dialogsearchToolbar;

  @NonNull
  public final RecyclerView recyclerResults;

  @NonNull
  public final AppCompatEditText searchInput;

  private DialogSearchListsBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton cancelPayButton, @NonNull Toolbar dialogsearchToolbar,
      @NonNull RecyclerView recyclerResults, @NonNull AppCompatEditText searchInput) {
    this.rootView = rootView;
    this.cancelPayButton = cancelPayButton;
    this.dialogsearchToolbar = dialogsearchToolbar;
    this.recyclerResults = recyclerResults;
    this.searchInput = searchInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSearchListsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSearchListsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the inflated root itself. addView is then used to
    // attach it, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.dialog_search_lists, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSearchListsBinding bind(@NonNull View rootView) {
    int id;
    // The search field is checked last. When several children are absent, the error names the
    // first in this order, starting with the cancel button.
    missingId: {
      id = R.id.cancelPayButton;
      AppCompatButton cancelPayButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelPayButton == null) {
        break missingId;
      }

      id = R.id.dialogsearchToolbar;
      Toolbar dialogsearchToolbar = ViewBindings.findChildViewById(rootView, id);
      if (dialogsearchToolbar == null) {
        break missingId;
      }

      id = R.id.recyclerResults;
      RecyclerView recyclerResults = ViewBindings.findChildViewById(rootView, id);
      if (recyclerResults == null) {
        break missingId;
      }

      id = R.id.search_input;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      return new DialogSearchListsBinding((ConstraintLayout) rootView, cancelPayButton,
          dialogsearchToolbar, recyclerResults, searchInput);
    }
    // getResourceName turns the int held in id into its package:id/entry name. The message then
    // ends in something like id/search_input instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
