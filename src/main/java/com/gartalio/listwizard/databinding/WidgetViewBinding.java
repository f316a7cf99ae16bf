/*
 * Binds the widget_view layout: a RelativeLayout root with two RelativeLayout bars named top and
 * bottomBar, title and empty-state TextViews, a ListView and four ImageViews. Either inflate
 * overload creates the tree and passes it to bind. bind looks up nine children by id in field
 * order and returns a binding only if all are present; otherwise it throws a NullPointerException
 * naming the first absent id. mainUpdateWidget is the root itself, so it and getRoot refer to the
 * same object.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class WidgetViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addNoteButton;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final TextView emptyTextId;

  @NonNull
  public final TextView listTitle;

  /**
   * Not a child lookup: bind assigns the root view here, so this is never null and equals
   * getRoot().
   */
  @NonNull
  public final RelativeLayout mainUpdateWidget;

  /**
   * The field type is ListView, and findChildViewById's result is cast to it on assignment, so a
   * view with this id of another type fails with ClassCastException in bind.
   */
  @NonNull
  public final ListView notesWidgetRecyclerView;

  @NonNull
  public final ImageView openApp;

  @NonNull
  public final ImageView settingsButton;

  @NonNull
  public final RelativeLayout top;

  @NonNull
  public final ImageView topboard;

  private WidgetViewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView addNoteButton,
      @NonNull RelativeLayout bottomBar, @NonNull TextView emptyTextId,
      @NonNull TextView listTitle, @NonNull RelativeLayout mainUpdateWidget,
      @NonNull ListView notesWidgetRecyclerView, @NonNull ImageView openApp,
      @NonNull ImageView settingsButton, @NonNull RelativeLayout top,
      @NonNull ImageView topboard) {
    this.rootView = rootView;
    this.addNoteButton = addNoteButton;
    this.bottomBar = bottomBar;
    this.emptyTextId = emptyTextId;
    this.listTitle = listTitle;
    this.mainUpdateWidget = mainUpdateWidget;
    this.notesWidgetRecyclerView = notesWidgetRecyclerView;
    this.openApp = openApp;
    this.settingsButton = settingsButton;
    this.top = top;
    this.topboard = topboard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the widget root as the returned view; addView then
    // attaches it and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.widget_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step records the id before searching, so a break leaves id naming the missing view.
      // For example, if addNoteButton, bottomBar and emptyTextId are found but listTitle is not,
      // the exception reports listTitle and the remaining lookups are skipped.
      id = R.id.addNoteButton;
      ImageView addNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (addNoteButton == null) {
        break missingId;
      }

      id = R.id.bottomBar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.emptyTextId;
      TextView emptyTextId = ViewBindings.findChildViewById(rootView, id);
      if (emptyTextId == null) {
        break missingId;
      }

      id = R.id.listTitle;
      TextView listTitle = ViewBindings.findChildViewById(rootView, id);
      if (listTitle == null) {
        break missingId;
      }

      // findChildViewById does not match the root itself, so the root is used directly; this step
      // sets no id, so mainUpdateWidget can never be the one reported missing.
      RelativeLayout mainUpdateWidget = (RelativeLayout) rootView;

      id = R.id.notesWidgetRecyclerView;
      ListView notesWidgetRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (notesWidgetRecyclerView == null) {
        break missingId;
      }

      id = R.id.openApp;
      ImageView openApp = ViewBindings.findChildViewById(rootView, id);
      if (openApp == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.top;
      RelativeLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = R.id.topboard;
      ImageView topboard = ViewBindings.findChildViewById(rootView, id);
      if (topboard == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // layout root is not a RelativeLayout.
      return new WidgetViewBinding((RelativeLayout) rootView, addNoteButton, bottomBar,
          emptyTextId, listTitle, mainUpdateWidget, notesWidgetRecyclerView, openApp,
          settingsButton, top, topboard);
    }
    // getResourceName turns the stored int id into its full package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
