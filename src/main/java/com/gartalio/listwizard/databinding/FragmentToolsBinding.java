/*
 * Gives code typed, non-null handles to the views of the fragment_tools layout: a ConstraintLayout
 * root holding buttons, switches, spinners, text labels and the LinearLayoutCompat rows around
 * them. The one-argument inflate delegates to the three-argument inflate, which inflates the
 * layout, optionally attaches it and hands the root to bind. bind can also be called directly on a
 * view already inflated from this layout. bind resolves each required child by id and only then
 * calls the private constructor, so an instance exists only when every view was found; all fields
 * are final, set once, and the binding keeps no other state.
 */
package com.gartalio.listwizard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.gartalio.listwizard.R;

/**
 * Instances come only from bind, because the constructor is private, and each public field refers
 * to a view inside the tree returned by getRoot.
 */
public final class FragmentToolsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows the ViewBinding contract
   * to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionRestoreRecycled;

  @NonNull
  public final Button actionRevokeConsent;

  @NonNull
  public final LinearLayoutCompat andContainer;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final Button btnManageSubscription;

  @NonNull
  public final Button buttonRestart;

  @NonNull
  public final LinearLayoutCompat containerAddToTop;

  @NonNull
  public final LinearLayoutCompat containerAdvancedColor;

  @NonNull
  public final LinearLayoutCompat containerAdvancedSort;

  @NonNull
  public final LinearLayoutCompat containerCalendar;

  @NonNull
  public final LinearLayoutCompat containerConsent;

  @NonNull
  public final LinearLayoutCompat containerFontSize;

  @NonNull
  public final LinearLayoutCompat containerPrint;

  @NonNull
  public final LinearLayoutCompat containerRecycle;

  @NonNull
  public final LinearLayoutCompat containerTheme;

  @NonNull
  public final AppCompatSpinner fontSizeSpinner;

  @NonNull
  public final LinearLayoutCompat memberLoginContainer;

  @NonNull
  public final LinearLayoutCompat memberManageCancelSubscription;

  /**
   * Typed as plain View, so whatever widget class carries the space1 id binds without a cast.
   */
  @NonNull
  public final View space1;

  @NonNull
  public final AppCompatSpinner spinnerAdvancedColor;

  @NonNull
  public final AppCompatSpinner spinnerAdvancedSort;

  @NonNull
  public final AppCompatSpinner spinnerListPrint;

  @NonNull
  public final AppCompatSpinner staticSpinner;

  @NonNull
  public final SwitchCompat switchAddToTop;

  @NonNull
  public final SwitchCompat switchCalendar;

  @NonNull
  public final SwitchCompat switchTheme;

  @NonNull
  public final TextView tvPercentageTotal;

  @NonNull
  public final TextView txtAddToTop;

  @NonNull
  public final TextView txtAdvancedColor;

  @NonNull
  public final TextView txtAdvancedSort;

  @NonNull
  public final TextView txtCalendar;

  @NonNull
  public final TextView txtEnablePrint;

  @NonNull
  public final TextView txtFontSize;

  @NonNull
  public final TextView txtTheme;

  /**
   * Takes the views in the same order as the field declarations; it checks nothing itself and
   * relies on bind having rejected every null beforehand.
   */
  private FragmentToolsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionRestoreRecycled, @NonNull Button actionRevokeConsent,
      @NonNull LinearLayoutCompat andContainer, @NonNull Button btnLogin,
      @NonNull Button btnManageSubscription, @NonNull Button buttonRestart,
      @NonNull LinearLayoutCompat containerAddToTop,
      @NonNull LinearLayoutCompat containerAdvancedColor,
      @NonNull LinearLayoutCompat containerAdvancedSort,
      @NonNull LinearLayoutCompat containerCalendar, @NonNull LinearLayoutCompat containerConsent,
      @NonNull LinearLayoutCompat containerFontSize, @NonNull LinearLayoutCompat containerPrint,
      @NonNull LinearLayoutCompat containerRecycle, @NonNull LinearLayoutCompat containerTheme,
      @NonNull AppCompatSpinner fontSizeSpinner,
      @NonNull LinearLayoutCompat memberLoginContainer,
      @NonNull LinearLayoutCompat memberManageCancelSubscription, @NonNull View space1,
      @NonNull AppCompatSpinner spinnerAdvancedColor,
      @NonNull AppCompatSpinner spinnerAdvancedSort, @NonNull AppCompatSpinner spinnerListPrint,
      @NonNull AppCompatSpinner staticSpinner, @NonNull SwitchCompat switchAddToTop,
      @NonNull SwitchCompat switchCalendar, @NonNull SwitchCompat switchTheme,
      @NonNull TextView tvPercentageTotal, @NonNull TextView txtAddToTop,
      @NonNull TextView txtAdvancedColor, @NonNull TextView txtAdvancedSort,
      @NonNull TextView txtCalendar, @NonNull TextView txtEnablePrint,
      @NonNull TextView txtFontSize, @NonNull TextView txtTheme) {
    // Plain reference assignments: the binding shares the views with the layout rather than
    // copying them, so changes made through a field show on screen.
    this.rootView = rootView;
    this.actionRestoreRecycled = actionRestoreRecycled;
    this.actionRevokeConsent = actionRevokeConsent;
    this.andContainer = andContainer;
    this.btnLogin = btnLogin;
    this.btnManageSubscription = btnManageSubscription;
    this.buttonRestart = buttonRestart;
    this.containerAddToTop = containerAddToTop;
    this.containerAdvancedColor = containerAdvancedColor;
    this.containerAdvancedSort = containerAdvancedSort;
    this.containerCalendar = containerCalendar;
    this.containerConsent = containerConsent;
    this.containerFontSize = containerFontSize;
    this.containerPrint = containerPrint;
    this.containerRecycle = containerRecycle;
    this.containerTheme = containerTheme;
    this.fontSizeSpinner = fontSizeSpinner;
    this.memberLoginContainer = memberLoginContainer;
    this.memberManageCancelSubscription = memberManageCancelSubscription;
    this.space1 = space1;
    this.spinnerAdvancedColor = spinnerAdvancedColor;
    this.spinnerAdvancedSort = spinnerAdvancedSort;
    this.spinnerListPrint = spinnerListPrint;
    this.staticSpinner = staticSpinner;
    this.switchAddToTop = switchAddToTop;
    this.switchCalendar = switchCalendar;
    this.switchTheme = switchTheme;
    this.tvPercentageTotal = tvPercentageTotal;
    this.txtAddToTop = txtAddToTop;
    this.txtAdvancedColor = txtAdvancedColor;
    this.txtAdvancedSort = txtAdvancedSort;
    this.txtCalendar = txtCalendar;
    this.txtEnablePrint = txtEnablePrint;
    this.txtFontSize = txtFontSize;
    this.txtTheme = txtTheme;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root object on every call, the one bind received.
    return rootView;
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have no parent to produce LayoutParams
    // from, so whoever later adds this root to a container supplies its sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build the root's LayoutParams from it, but passing false
    // keeps the inflater from attaching; with true the inflater would return the parent instead,
    // and bind would then search and cast the wrong view.
    View root = inflater.inflate(R.layout.fragment_tools, parent, false);
    // Callers that pass true must also pass a non-null parent, since attaching is done here by
    // hand.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so the lookups and the failure message below are the same
    // whichever entry point is used.
    return bind(root);
  }

  @NonNull
  public static FragmentToolsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every failed check breaks out of this labelled block, which skips the return and falls
    // through to the throw at the end, while id still holds the identifier that was being looked
    // up.
    missingId: {
      // Lookups run in field declaration order and stop at the first miss: if spinner_listPrint is
      // absent while every earlier view exists, id is left as R.id.spinner_listPrint and the views
      // after it are never checked, so only that one name is reported even when several are
      // missing.
      id = R.id.action_restore_recycled;
      // The lookup searches the views below rootView, and its generic return type is cast to
      // Button on assignment, so a view with this id but another class fails with
      // ClassCastException rather than with the message below.
      Button actionRestoreRecycled = ViewBindings.findChildViewById(rootView, id);
      if (actionRestoreRecycled == null) {
        break missingId;
      }

      id = R.id.action_revoke_consent;
      Button actionRevokeConsent = ViewBindings.findChildViewById(rootView, id);
      if (actionRevokeConsent == null) {
        break missingId;
      }

      id = R.id.and_Container;
      LinearLayoutCompat andContainer = ViewBindings.findChildViewById(rootView, id);
      if (andContainer == null) {
        break missingId;
      }

      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnManageSubscription;
      Button btnManageSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnManageSubscription == null) {
        break missingId;
      }

      id = R.id.button_Restart;
      Button buttonRestart = ViewBindings.findChildViewById(rootView, id);
      if (buttonRestart == null) {
        break missingId;
      }

      id = R.id.container_AddToTop;
      LinearLayoutCompat containerAddToTop = ViewBindings.findChildViewById(rootView, id);
      if (containerAddToTop == null) {
        break missingId;
      }

      id = R.id.container_AdvancedColor;
      LinearLayoutCompat containerAdvancedColor = ViewBindings.findChildViewById(rootView, id);
      if (containerAdvancedColor == null) {
        break missingId;
      }

      id = R.id.container_AdvancedSort;
      LinearLayoutCompat containerAdvancedSort = ViewBindings.findChildViewById(rootView, id);
      if (containerAdvancedSort == null) {
        break missingId;
      }

      id = R.id.container_calendar;
      LinearLayoutCompat containerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (containerCalendar == null) {
        break missingId;
      }

      id = R.id.container_consent;
      LinearLayoutCompat containerConsent = ViewBindings.findChildViewById(rootView, id);
      if (containerConsent == null) {
        break missingId;
      }

      id = R.id.container_fontSize;
      LinearLayoutCompat containerFontSize = ViewBindings.findChildViewById(rootView, id);
      if (containerFontSize == null) {
        break missingId;
      }

      id = R.id.container_Print;
      LinearLayoutCompat containerPrint = ViewBindings.findChildViewById(rootView, id);
      if (containerPrint == null) {
        break missingId;
      }

      id = R.id.container_Recycle;
      LinearLayoutCompat containerRecycle = ViewBindings.findChildViewById(rootView, id);
      if (containerRecycle == null) {
        break missingId;
      }

      id = R.id.container_Theme;
      LinearLayoutCompat containerTheme = ViewBindings.findChildViewById(rootView, id);
      if (containerTheme == null) {
        break missingId;
      }

      id = R.id.fontSize_spinner;
      AppCompatSpinner fontSizeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSpinner == null) {
        break missingId;
      }

      id = R.id.member_login_container;
      LinearLayoutCompat memberLoginContainer = ViewBindings.findChildViewById(rootView, id);
      if (memberLoginContainer == null) {
        break missingId;
      }

      id = R.id.member_Manage_Cancel_Subscription;
      LinearLayoutCompat memberManageCancelSubscription = ViewBindings.findChildViewById(rootView, id);
      if (memberManageCancelSubscription == null) {
        break missingId;
      }

      id = R.id.space1;
      // Checked like the others even though it is only a plain View, so a layout missing it fails
      // here.
      View space1 = ViewBindings.findChildViewById(rootView, id);
      if (space1 == null) {
        break missingId;
      }

      id = R.id.spinner_AdvancedColor;
      AppCompatSpinner spinnerAdvancedColor = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAdvancedColor == null) {
        break missingId;
      }

      id = R.id.spinner_AdvancedSort;
      AppCompatSpinner spinnerAdvancedSort = ViewBindings.findChildViewById(rootView, id);
      if (spinnerAdvancedSort == null) {
        break missingId;
      }

      id = R.id.spinner_listPrint;
      AppCompatSpinner spinnerListPrint = ViewBindings.findChildViewById(rootView, id);
      if (spinnerListPrint == null) {
        break missingId;
      }

      id = R.id.static_spinner;
      AppCompatSpinner staticSpinner = ViewBindings.findChildViewById(rootView, id);
      if (staticSpinner == null) {
        break missingId;
      }

      id = R.id.switch_addToTop;
      SwitchCompat switchAddToTop = ViewBindings.findChildViewById(rootView, id);
      if (switchAddToTop == null) {
        break missingId;
      }

      id = R.id.switch_calendar;
      SwitchCompat switchCalendar = ViewBindings.findChildViewById(rootView, id);
      if (switchCalendar == null) {
        break missingId;
      }

      id = R.id.switch_Theme;
      SwitchCompat switchTheme = ViewBindings.findChildViewById(rootView, id);
      if (switchTheme == null) {
        break missingId;
      }

      id = R.id.tvPercentageTotal;
      TextView tvPercentageTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvPercentageTotal == null) {
        break missingId;
      }

      id = R.id.txt_AddToTop;
      TextView txtAddToTop = ViewBindings.findChildViewById(rootView, id);
      if (txtAddToTop == null) {
        break missingId;
      }

      id = R.id.txt_AdvancedColor;
      TextView txtAdvancedColor = ViewBindings.findChildViewById(rootView, id);
      if (txtAdvancedColor == null) {
        break missingId;
      }

      id = R.id.txt_AdvancedSort;
      TextView txtAdvancedSort = ViewBindings.findChildViewById(rootView, id);
      if (txtAdvancedSort == null) {
        break missingId;
      }

      id = R.id.txt_calendar;
      TextView txtCalendar = ViewBindings.findChildViewById(rootView, id);
      if (txtCalendar == null) {
        break missingId;
      }

      id = R.id.txt_EnablePrint;
      TextView txtEnablePrint = ViewBindings.findChildViewById(rootView, id);
      if (txtEnablePrint == null) {
        break missingId;
      }

      id = R.id.txt_FontSize;
      TextView txtFontSize = ViewBindings.findChildViewById(rootView, id);
      if (txtFontSize == null) {
        break missingId;
      }

      id = R.id.txt_Theme;
      TextView txtTheme = ViewBindings.findChildViewById(rootView, id);
      if (txtTheme == null) {
        break missingId;
      }

      // Reached only after all lookups succeed; the cast requires the layout's root to be a
      // ConstraintLayout, otherwise bind throws ClassCastException here.
      return new FragmentToolsBinding((ConstraintLayout) rootView, actionRestoreRecycled,
          actionRevokeConsent, andContainer, btnLogin, btnManageSubscription, buttonRestart,
          containerAddToTop, containerAdvancedColor, containerAdvancedSort, containerCalendar,
          containerConsent, containerFontSize, containerPrint, containerRecycle, containerTheme,
          fontSizeSpinner, memberLoginContainer, memberManageCancelSubscription, space1,
          spinnerAdvancedColor, spinnerAdvancedSort, spinnerListPrint, staticSpinner,
          switchAddToTop, switchCalendar, switchTheme, tvPercentageTotal, txtAddToTop,
          txtAdvancedColor, txtAdvancedSort, txtCalendar, txtEnablePrint, txtFontSize, txtTheme);
    }
    // getResourceName turns the numeric id into its full name, for example
    // com.gartalio.listwizard:id/btnLogin, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown only after a break, so no binding is ever handed out partly filled; the message joins
    // a fixed prefix with the resource name of the missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
