/*
 * Binds the item_settings_theme layout, a LinearLayoutCompat root holding a restart button, a
 * switch and a label, to final typed fields. inflate creates the root, attaches it only when asked
 * and calls bind, which finds the three children by id. containerTheme is not looked up: it is the
 * root itself, so it and getRoot refer to the same object.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

public final class ItemSettingsThemeBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final Button buttonRestart;

  /**
   * Holds the same object as rootView, assigned in bind from the root rather than found among its
   * children.
   */
  @NonNull
  public final LinearLayoutCompat containerTheme;

  @NonNull
  public final SwitchCompat switchTheme;

  @NonNull
  public final TextView txtTheme;

  private ItemSettingsThemeBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull Button buttonRestart, @NonNull LinearLayoutCompat containerTheme,
      @NonNull SwitchCompat switchTheme, @NonNull TextView txtTheme) {
    this.rootView = rootView;
    this.buttonRestart = buttonRestart;
    this.containerTheme = containerTheme;
    this.switchTheme = switchTheme;
    this.txtTheme = txtTheme;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsThemeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingsThemeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so bind receives this layout's root; passing true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_settings_theme, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsThemeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.button_Restart;
      Button buttonRestart = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestart == null) {
        break missingId;
      }

      // The child lookup searches only below rootView and would not return the root, so the root
      // is cast directly; it must be a LinearLayoutCompat or this line throws ClassCastException.
      LinearLayoutCompat containerTheme = (LinearLayoutCompat) rootView;

      // id is only reassigned before lookups, so the direct cast above never leaves a stale
      // identifier for the error message.
      id = R.id.switch_Theme;
      SwitchCompat switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      id = R.id.txt_Theme;
      TextView txtTheme = ViewBindings.findChildViewById(rootView, id);
      if (txtTheme == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as containerTheme, because both name
      // the same view.
      return new ItemSettingsThemeBinding((LinearLayoutCompat) rootView, buttonRestart, containerTheme,
          switchTheme, txtTheme);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so the message names button_Restart, switch_Theme or txt_Theme,
    // whichever was the first missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
