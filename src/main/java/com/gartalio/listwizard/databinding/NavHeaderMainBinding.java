/*
 * Binds the nav_header_main layout, a LinearLayout root holding four ImageButtons kept as public
 * fields. Both inflate overloads create the tree and pass it to bind, and bind can also be given a
 * header view that already exists. bind looks the buttons up in the order facebookIB, instagramIB,
 * twitterIB, youtubeIB. It either returns a binding holding all four or throws a
 * NullPointerException naming the first one it could not find.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class NavHeaderMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton facebookIB;

  @NonNull
  public final ImageButton instagramIB;

  @NonNull
  public final ImageButton twitterIB;

  @NonNull
  public final ImageButton youtubeIB;

  private NavHeaderMainBinding(@NonNull LinearLayout rootView, @NonNull ImageButton facebookIB,
      @NonNull ImageButton instagramIB, @NonNull ImageButton twitterIB,
      @NonNull ImageButton youtubeIB) {
    this.rootView = rootView;
    this.facebookIB = facebookIB;
    this.instagramIB = instagramIB;
    this.twitterIB = twitterIB;
    this.youtubeIB = youtubeIB;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the inflated header root is returned
    // rather than the parent; when true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The id is stored before each lookup, so a miss on, say, twitterIB leaves id equal to
      // R.id.twitterIB when the block is left, and the message reports that name.
      id = R.id.facebookIB;
      ImageButton facebookIB = ViewBindings.findChildViewById(rootView, id);
      if (facebookIB == null) {
        break missingId;
      }

      id = R.id.instagramIB;
      ImageButton instagramIB = ViewBindings.findChildViewById(rootView, id);
      if (instagramIB == null) {
        break missingId;
      }

      id = R.id.twitterIB;
      ImageButton twitterIB = ViewBindings.findChildViewById(rootView, id);
      if (twitterIB == null) {
        break missingId;
      }

      id = R.id.youtubeIB;
      ImageButton youtubeIB = ViewBindings.findChildViewById(rootView, id);
      if (youtubeIB == null) {
        break missingId;
      }

      // Reached only when all four buttons were found; the cast still throws ClassCastException if
      // the header root is not a LinearLayout.
      return new NavHeaderMainBinding((LinearLayout) rootView, facebookIB, instagramIB, twitterIB,
          youtubeIB);
    }
    // The numeric id is turned into its readable resource name before building the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
