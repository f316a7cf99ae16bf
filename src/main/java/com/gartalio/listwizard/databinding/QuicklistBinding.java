/*
 * Binds the quicklist layout: a RelativeLayout root containing an add-item Button, an ImageButton
 * and a ListView. Either inflate overload inflates the tree and forwards it to bind. bind resolves
 * the three children by id in field order and returns a binding only when all three exist. Any
 * absent child ends the search and raises a NullPointerException carrying that child's resource
 * name.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class QuicklistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button flAddListItem;

  @NonNull
  public final ImageButton imgBtnAppLaunch;

  @NonNull
  public final ListView listMainWidget;

  private QuicklistBinding(@NonNull RelativeLayout rootView, @NonNull Button flAddListItem,
      @NonNull ImageButton imgBtnAppLaunch, @NonNull ListView listMainWidget) {
    this.rootView = rootView;
    this.flAddListItem = flAddListItem;
    this.imgBtnAppLaunch = imgBtnAppLaunch;
    this.listMainWidget = listMainWidget;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuicklistBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuicklistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens through addView so the method
    // still binds the quicklist root, and attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.quicklist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuicklistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup first records its id; if flAddListItem is present but imgBtnAppLaunch is not,
      // the break leaves id as R.id.imgBtnAppLaunch and listMainWidget is never searched.
      id = R.id.flAddListItem;
      Button flAddListItem = ViewBindings.findChildViewById(rootView, id);
      if (flAddListItem == null) {
        break missingId;
      }

      id = R.id.imgBtnAppLaunch;
      ImageButton imgBtnAppLaunch = ViewBindings.findChildViewById(rootView, id);
      if (imgBtnAppLaunch == null) {
        break missingId;
      }

      id = R.id.listMainWidget;
      ListView listMainWidget = ViewBindings.findChildViewById(rootView, id);
      if (listMainWidget == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new QuicklistBinding((RelativeLayout) rootView, flAddListItem, imgBtnAppLaunch,
          listMainWidget);
    }
    // Converts the recorded int id to its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
