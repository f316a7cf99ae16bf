/*
 * Binds the item_add_layout row, a LinearLayout root holding image views, a RelativeLayout, a
 * notes TextView and a checkbox, to final, typed fields. inflate inflates the layout, attaches it
 * only on request and passes the root to bind. bind finds each child by id, stops at the first one
 * absent and otherwise builds the binding through the private constructor.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

/**
 * Each field references a view inside the row tree; none of them is ever null once construction
 * succeeds.
 */
public final class ItemAddLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bottomBorder;

  @NonNull
  public final ImageView center;

  /**
   * Declared as RelativeLayout, so the contentMainView id in the layout must name a RelativeLayout
   * or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final RelativeLayout contentMainView;

  @NonNull
  public final ImageView itemEditIcon;

  @NonNull
  public final TextView itemNotesText;

  @NonNull
  public final AppCompatCheckBox itemSelectCheckbox;

  @NonNull
  public final ImageView itemVertical;

  private ItemAddLayoutBinding(@NonNull LinearLayout rootView, @NonNull ImageView bottomBorder,
      @NonNull ImageView center, @NonNull RelativeLayout contentMainView,
      @NonNull ImageView itemEditIcon, @NonNull TextView itemNotesText,
      @NonNull AppCompatCheckBox itemSelectCheckbox, @NonNull ImageView itemVertical) {
    this.rootView = rootView;
    this.bottomBorder = bottomBorder;
    this.center = center;
    this.contentMainView = contentMainView;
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
  public static ItemAddLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAddLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the returned view is the row root itself; attaching is
    // then a separate step, and passing true calls for a non-null parent.
    View root = inflater.inflate(R.layout.item_add_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAddLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing child breaks out of this block to the throw below; id keeps the identifier of the
    // failed lookup, so the error names the first absent view in the order bottomBorder, center,
    // contentMainView, itemEditIcon, itemNotesText, itemSelectCheckbox, itemVertical.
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
      AppCompatCheckBox itemSelectCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (itemSelectCheckbox == null) {
        break missingId;
      }

      id = R.id.itemVertical;
      ImageView itemVertical = ViewBindings.findChildViewById(rootView, id);
      if (itemVertical == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, which is also the type getRoot
      // returns.
      return new ItemAddLayoutBinding((LinearLayout) rootView, bottomBorder, center,
          contentMainView, itemEditIcon, itemNotesText, itemSelectCheckbox, itemVertical);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so no binding is built when any of the seven children is
    // missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
