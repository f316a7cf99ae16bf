/*
 * Binds a row layout with a LinearLayout root and six required children: five ImageViews and one
 * TextView. inflate creates the layout and passes it to bind. bind finds each child by id in field
 * order and throws on the first one that is absent, so any binding it returns has every field set.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class ActivityQuickListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomBorder;

  @NonNull
  public final ImageView center;

  @NonNull
  public final ImageView itemEditIcon;

  @NonNull
  public final TextView itemNotesText;

  @NonNull
  public final ImageView itemSelectCheckbox;

  @NonNull
  public final ImageView itemVertical;

  private ActivityQuickListBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomBorder,
      @NonNull ImageView center, @NonNull ImageView itemEditIcon, @NonNull TextView itemNotesText,
      @NonNull ImageView itemSelectCheckbox, @NonNull ImageView itemVertical) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.center = center;
    this.itemEditIcon = itemEditIcon;
    this.itemNotesText = itemNotesText;
    this.itemSelectCheckbox = itemSelectCheckbox;
    this.itemVertical = itemVertical;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuickListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuickListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does it, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_quick_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuickListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups stop at the first child that is absent. For example, if itemEditIcon is missing, id
    // holds R.id.itemEditIcon and the remaining three lookups are skipped.
    missingId: {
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

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityQuickListBinding((LinearLayout) rootView, bottomBorder, center,
          itemEditIcon, itemNotesText, itemSelectCheckbox, itemVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name of the first id that was not found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
