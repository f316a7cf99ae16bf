/*
 * Binds one custom_email_item view tree to typed fields: the root itself and its email text view.
 * bind only needs the text view to be found under the root; the inflate overloads create the tree
 * and delegate to bind.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public final class CustomEmailItemBinding implements ViewBinding {
  @NonNull
  private final AspectRatioFrameLayout rootView;

  /**
   * The same object as the root, obtained by a cast in bind rather than by a search.
   */
  @NonNull
  public final AspectRatioFrameLayout baseEmailListObj;

  @NonNull
  public final TextView emailText;

  private CustomEmailItemBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull AspectRatioFrameLayout baseEmailListObj, @NonNull TextView emailText) {
    this.rootView = rootView;
    this.baseEmailListObj = baseEmailListObj;
    this.emailText = emailText;
  }

  @Override
  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomEmailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomEmailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching and added by hand when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.custom_email_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomEmailItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      AspectRatioFrameLayout baseEmailListObj = (AspectRatioFrameLayout) rootView;

      id = R.id.emailText;
      // This is the only lookup, so a missing emailText is the only way bind throws
      // NullPointerException; a root that is not an AspectRatioFrameLayout fails earlier, at the
      // cast above, with ClassCastException.
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      return new CustomEmailItemBinding((AspectRatioFrameLayout) rootView, baseEmailListObj,
          emailText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
