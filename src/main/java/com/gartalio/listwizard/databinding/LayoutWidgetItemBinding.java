/*
 * Holds typed references to the views of the layout_widget_item row: a RelativeLayout content
 * area, an edit icon, a notes TextView, a select-checkbox image and three other images. Either
 * inflate overload creates the tree and hands it to bind, which resolves each child by id in a
 * fixed order. bind builds the binding only when every child is found and otherwise throws naming
 * the first one missing. The root LinearLayout is exposed twice, through getRoot and through
 * rowInWidget.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class LayoutWidgetItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomBorder;

  @NonNull
  public final ImageView center;

  @NonNull
  public final RelativeLayout contentMainView;

  @NonNull
  public final ImageView itemEditIcon;

  @NonNull
  public final TextView itemNotesText;

  @NonNull
  public final ImageView itemSelectCheckbox;

  @NonNull
  public final ImageView itemVertical;

  /**
   * Not looked up by id: bind sets it to the root itself, so it is never null after bind returns
   * and is the same object getRoot() returns.
   */
  @NonNull
  public final LinearLayout rowInWidget;

  private LayoutWidgetItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomBorder,
      @NonNull ImageView center, @NonNull RelativeLayout contentMainView,
      @NonNull ImageView itemEditIcon, @NonNull TextView itemNotesText,
      @NonNull ImageView itemSelectCheckbox, @NonNull ImageView itemVertical,
      @NonNull LinearLayout rowInWidget) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.center = center;
    this.contentMainView = contentMainView;
    this.itemEditIcon = itemEditIcon;
    this.itemNotesText = itemNotesText;
    this.itemSelectCheckbox = itemSelectCheckbox;
    this.itemVertical = itemVertical;
    this.rowInWidget = rowInWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // XML layout attributes are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's root, whereas attaching
    // inside inflate would return the parent instead; addView then does the attaching, which fails
    // if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order and stop at the first miss. For example, if bottomBorder is
      // found but center is not, id still holds R.id.center at the break, so the exception names
      // center and none of the later ids are checked.
      id = R.id.bottomBorder;
      ImageView bottomBorder = ViewBindings.findChildViewById(rootView, id);
      if (bottomBorder == null) {
        break missingId;
      }

      id = R.id.center;
      ImageView center = ViewBindings.findChildViewById(rootView, id);
      if (center == null) {
        break missingId;
      }

      id = R.id.contentMainView;
      RelativeLayout contentMainView = ViewBindings.findChildViewById(rootView, id);
      if (contentMainView == null) {
        break missingId;
      }

      id = R.id.itemEditIcon;
      ImageView itemEditIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemEditIcon == null) {
        break missingId;
      }

      id = R.id.itemNotesText;
      TextView itemNotesText = ViewBindings.findChildViewById(rootView, id);
      if (itemNotesText == null) {
        break missingId;
      }

      id = R.id.itemSelectCheckbox;
      ImageView itemSelectCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectCheckbox == null) {
        break missingId;
      }

      id = R.id.itemVertical;
      ImageView itemVertical = ViewBindings.findChildViewById(rootView, id);
      if (itemVertical == null) {
        break missingId;
      }

      // findChildViewById searches below the root rather than the root itself, so the row is taken
      // straight from rootView.
      LinearLayout rowInWidget = (LinearLayout) rootView;

      return new LayoutWidgetItemBinding((LinearLayout) rootView, bottomBorder, center,
          contentMainView, itemEditIcon, itemNotesText, itemSelectCheckbox, itemVertical,
          rowInWidget);
    }
    // getResourceName turns the int id into its full package:type/entry name so the message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
