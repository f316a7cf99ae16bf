/*
 * Binds the custom_color_picker layout's views to typed fields. bind checks three child ids in
 * order and throws on the first missing one, while colorBaseContainer is the root itself rather
 * than a searched child. The inflate overloads create the tree and delegate to bind.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class CustomColorPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout ScratchHolder;

  /**
   * Holds the same object as the root, so changes made through it also affect what getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout colorBaseContainer;

  @NonNull
  public final View headerExampleColorView;

  @NonNull
  public final ImageView imageView;

  private CustomColorPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout ScratchHolder, @NonNull RelativeLayout colorBaseContainer,
      @NonNull View headerExampleColorView, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.ScratchHolder = ScratchHolder;
    this.colorBaseContainer = colorBaseContainer;
    this.headerExampleColorView = headerExampleColorView;
    this.imageView = imageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false and adds to the parent only on request; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomColorPickerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ScratchHolder;
      LinearLayout ScratchHolder = ViewBindings.findChildViewById(rootView, id);
      if (ScratchHolder == null) {
        break missingId;
      }

      // Taken by casting the root instead of by a lookup, because findChildViewById only searches
      // beneath the root. id is not updated here and still holds R.id.ScratchHolder, which does no
      // harm because this step cannot break out.
      RelativeLayout colorBaseContainer = (RelativeLayout) rootView;

      id = R.id.header_example_color_view;
      View headerExampleColorView = ViewBindings.findChildViewById(rootView, id);
      if (headerExampleColorView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      return new CustomColorPickerBinding((RelativeLayout) rootView, ScratchHolder,
          colorBaseContainer, headerExampleColorView, imageView);
    }
    // Turns the identifier left by the failing step into its resource name, for example
    // package:id/imageView when only the image view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
