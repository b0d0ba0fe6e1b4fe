/*
 * Holds typed references to the views of the tab_network layout, so callers reach them without
 * repeated lookups. Either inflate overload builds the view tree from R.layout.tab_network and
 * hands its root to bind. bind looks up each required child by id, stops at the first one it
 * cannot find, and otherwise passes them all to the private constructor. The result is fixed once
 * built: every field is final and set once, and getRoot returns the same ScrollView that bind
 * received.
 */
package com.dradatro.netguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.netguard.R;

public final class TabNetworkBinding implements ViewBinding {
  /**
   * Kept private and typed as ScrollView to match the cast in bind; getRoot is its only accessor.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Every public view field is final and non-null after construction, because bind builds an
   * instance only when each of its lookups has returned a view.
   */
  @NonNull
  public final Button btnApplyBitmask;

  @NonNull
  public final Button btnApplyMode;

  @NonNull
  public final Button btnApplyModeCmd;

  @NonNull
  public final Button btnAuto5G;

  @NonNull
  public final Button btnBannerBundle;

  @NonNull
  public final Button btnBannerPro;

  @NonNull
  public final Button btnBannerProPlus;

  @NonNull
  public final Button btnBannerWebsite;

  @NonNull
  public final Button btnBitmaskAll;

  @NonNull
  public final Button btnBitmaskLTE;

  /**
   * Bound to R.id.btnBitmaskNR_LTE; the field name drops the underscore, so a search of the layout
   * for this view must use the resource name, not the field name.
   */
  @NonNull
  public final Button btnBitmaskNRLTE;

  @NonNull
  public final Button btnForce2G;

  @NonNull
  public final Button btnForce4G;

  @NonNull
  public final Button btnForce5G;

  @NonNull
  public final Button btnHybrid5G4G;

  @NonNull
  public final Button btnPreset2G;

  @NonNull
  public final Button btnPreset3G;

  @NonNull
  public final Button btnPreset4G;

  @NonNull
  public final Button btnPreset4G3G;

  @NonNull
  public final Button btnPreset5G;

  @NonNull
  public final Button btnPreset5G4G;

  @NonNull
  public final Button btnPreset5G4G3G;

  @NonNull
  public final Button btnPresetAll;

  @NonNull
  public final Button btnPresetUser;

  @NonNull
  public final Button btnQueryMode;

  @NonNull
  public final Button btnRadioReset;

  @NonNull
  public final Button btnReadAllowed;

  /**
   * The three EditText fields are resolved after all the buttons, so a missing button is reported
   * before any missing input field.
   */
  @NonNull
  public final EditText etBitmask;

  @NonNull
  public final EditText etNetworkMode;

  @NonNull
  public final EditText etSubId;

  @NonNull
  public final TextView tvNetOutput;

  /**
   * Private, so bind is the single path to an instance; it only stores references and checks
   * nothing itself, leaving all validation to bind.
   */
  private TabNetworkBinding(@NonNull ScrollView rootView, @NonNull Button btnApplyBitmask,
      @NonNull Button btnApplyMode, @NonNull Button btnApplyModeCmd, @NonNull Button btnAuto5G,
      @NonNull Button btnBannerBundle, @NonNull Button btnBannerPro,
      @NonNull Button btnBannerProPlus, @NonNull Button btnBannerWebsite,
      @NonNull Button btnBitmaskAll, @NonNull Button btnBitmaskLTE, @NonNull Button btnBitmaskNRLTE,
      @NonNull Button btnForce2G, @NonNull Button btnForce4G, @NonNull Button btnForce5G,
      @NonNull Button btnHybrid5G4G, @NonNull Button btnPreset2G, @NonNull Button btnPreset3G,
      @NonNull Button btnPreset4G, @NonNull Button btnPreset4G3G, @NonNull Button btnPreset5G,
      @NonNull Button btnPreset5G4G, @NonNull Button btnPreset5G4G3G, @NonNull Button btnPresetAll,
      @NonNull Button btnPresetUser, @NonNull Button btnQueryMode, @NonNull Button btnRadioReset,
      @NonNull Button btnReadAllowed, @NonNull EditText etBitmask, @NonNull EditText etNetworkMode,
      @NonNull EditText etSubId, @NonNull TextView tvNetOutput) {
    this.rootView = rootView;
    this.btnApplyBitmask = btnApplyBitmask;
    this.btnApplyMode = btnApplyMode;
    this.btnApplyModeCmd = btnApplyModeCmd;
    this.btnAuto5G = btnAuto5G;
    this.btnBannerBundle = btnBannerBundle;
    this.btnBannerPro = btnBannerPro;
    this.btnBannerProPlus = btnBannerProPlus;
    this.btnBannerWebsite = btnBannerWebsite;
    this.btnBitmaskAll = btnBitmaskAll;
    this.btnBitmaskLTE = btnBitmaskLTE;
    this.btnBitmaskNRLTE = btnBitmaskNRLTE;
    this.btnForce2G = btnForce2G;
    this.btnForce4G = btnForce4G;
    this.btnForce5G = btnForce5G;
    this.btnHybrid5G4G = btnHybrid5G4G;
    this.btnPreset2G = btnPreset2G;
    this.btnPreset3G = btnPreset3G;
    this.btnPreset4G = btnPreset4G;
    this.btnPreset4G3G = btnPreset4G3G;
    this.btnPreset5G = btnPreset5G;
    this.btnPreset5G4G = btnPreset5G4G;
    this.btnPreset5G4G3G = btnPreset5G4G3G;
    this.btnPresetAll = btnPresetAll;
    this.btnPresetUser = btnPresetUser;
    this.btnQueryMode = btnQueryMode;
    this.btnRadioReset = btnRadioReset;
    this.btnReadAllowed = btnReadAllowed;
    this.etBitmask = etBitmask;
    this.etNetworkMode = etNetworkMode;
    this.etSubId = etSubId;
    this.tvNetOutput = tvNetOutput;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot to ScrollView, so callers get the root without
   * casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated with no parent to build layout parameters from, and
    // it is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here: a given parent only supplies layout parameters during inflation.
    // Because nothing is attached at this step, inflate returns the layout's own root rather than
    // the parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.tab_network, parent, false);
    // A true flag with a null parent would call addView on null, so callers asking to attach must
    // pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a child is missing the exception comes after the view
    // has already been added to the parent.
    return bind(root);
  }

  @NonNull
  public static TabNetworkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so a break out of this labeled block leaves id
    // naming the view that was not found. Checks stop at the first null: if both etSubId and
    // tvNetOutput were absent, only etSubId, which is checked earlier, would be reported.
    missingId: {
      id = R.id.btnApplyBitmask;
      // findChildViewById returns null when no matching view is found, and that is the only case
      // that ends the block early.
      Button btnApplyBitmask = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyBitmask == null) {
        break missingId;
      }

      id = R.id.btnApplyMode;
      Button btnApplyMode = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyMode == null) {
        break missingId;
      }

      id = R.id.btnApplyModeCmd;
      Button btnApplyModeCmd = ViewBindings.findChildViewById(rootView, id);
      if (btnApplyModeCmd == null) {
        break missingId;
      }

      id = R.id.btnAuto5G;
      Button btnAuto5G = ViewBindings.findChildViewById(rootView, id);
      if (btnAuto5G == null) {
        break missingId;
      }

      id = R.id.btnBannerBundle;
      Button btnBannerBundle = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerBundle == null) {
        break missingId;
      }

      id = R.id.btnBannerPro;
      Button btnBannerPro = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerPro == null) {
        break missingId;
      }

      id = R.id.btnBannerProPlus;
      Button btnBannerProPlus = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerProPlus == null) {
        break missingId;
      }

      id = R.id.btnBannerWebsite;
      Button btnBannerWebsite = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerWebsite == null) {
        break missingId;
      }

      id = R.id.btnBitmaskAll;
      Button btnBitmaskAll = ViewBindings.findChildViewById(rootView, id);
      if (btnBitmaskAll == null) {
        break missingId;
      }

      id = R.id.btnBitmaskLTE;
      Button btnBitmaskLTE = ViewBindings.findChildViewById(rootView, id);
      if (btnBitmaskLTE == null) {
        break missingId;
      }

      id = R.id.btnBitmaskNR_LTE;
      Button btnBitmaskNRLTE = ViewBindings.findChildViewById(rootView, id);
      if (btnBitmaskNRLTE == null) {
        break missingId;
      }

      id = R.id.btnForce2G;
      Button btnForce2G = ViewBindings.findChildViewById(rootView, id);
      if (btnForce2G == null) {
        break missingId;
      }

      id = R.id.btnForce4G;
      Button btnForce4G = ViewBindings.findChildViewById(rootView, id);
      if (btnForce4G == null) {
        break missingId;
      }

      id = R.id.btnForce5G;
      Button btnForce5G = ViewBindings.findChildViewById(rootView, id);
      if (btnForce5G == null) {
        break missingId;
      }

      id = R.id.btnHybrid5G4G;
      Button btnHybrid5G4G = ViewBindings.findChildViewById(rootView, id);
      if (btnHybrid5G4G == null) {
        break missingId;
      }

      id = R.id.btnPreset2G;
      Button btnPreset2G = ViewBindings.findChildViewById(rootView, id);
      if (btnPreset2G == null) {
        break missingId;
      }

      id = R.id.btnPreset3G;
      Button btnPreset3G = ViewBindings.findChildViewById(rootView, id);
      if (btnPreset3G == null) {
        break missingId;
      }

      id = R.id.btnPreset4G;
      Button btnPreset4G = ViewBindings.findChildViewById(rootView, id);
      if (btnPreset4G == null) {
        break missingId;
      }

      id = R.id.btnPreset4G3G;
      Button btnPreset4G3G = ViewBindings.findChildViewById(rootView, id);
      if (btnPreset4G3G == null) {
        break missingId;
      }

      id = R.id.btnPreset5G;
      Button btnPreset5G = ViewBindings.findChildViewById(rootView, id);
      if (btnPreset5G == null) {
        break missingId;
      }

      id = R.id.btnPreset5G4G;
      Button btnPreset5G4G = ViewBindings.findChildViewById(rootView, id);
      if (btnPreset5G4G == null) {
        break missingId;
      }

      id = R.id.btnPreset5G4G3G;
      Button btnPreset5G4G3G = ViewBindings.findChildViewById(rootView, id);
      if (btnPreset5G4G3G == null) {
        break missingId;
      }

      id = R.id.btnPresetAll;
      Button btnPresetAll = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetAll == null) {
        break missingId;
      }

      id = R.id.btnPresetUser;
      Button btnPresetUser = ViewBindings.findChildViewById(rootView, id);
      if (btnPresetUser == null) {
        break missingId;
      }

      id = R.id.btnQueryMode;
      Button btnQueryMode = ViewBindings.findChildViewById(rootView, id);
      if (btnQueryMode == null) {
        break missingId;
      }

      id = R.id.btnRadioReset;
      Button btnRadioReset = ViewBindings.findChildViewById(rootView, id);
      if (btnRadioReset == null) {
        break missingId;
      }

      id = R.id.btnReadAllowed;
      Button btnReadAllowed = ViewBindings.findChildViewById(rootView, id);
      if (btnReadAllowed == null) {
        break missingId;
      }

      id = R.id.etBitmask;
      EditText etBitmask = ViewBindings.findChildViewById(rootView, id);
      if (etBitmask == null) {
        break missingId;
      }

      id = R.id.etNetworkMode;
      EditText etNetworkMode = ViewBindings.findChildViewById(rootView, id);
      if (etNetworkMode == null) {
        break missingId;
      }

      id = R.id.etSubId;
      EditText etSubId = ViewBindings.findChildViewById(rootView, id);
      if (etSubId == null) {
        break missingId;
      }

      id = R.id.tvNetOutput;
      TextView tvNetOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvNetOutput == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root class makes it throw
      // ClassCastException even after every child was found.
      return new TabNetworkBinding((ScrollView) rootView, btnApplyBitmask, btnApplyMode,
          btnApplyModeCmd, btnAuto5G, btnBannerBundle, btnBannerPro, btnBannerProPlus,
          btnBannerWebsite, btnBitmaskAll, btnBitmaskLTE, btnBitmaskNRLTE, btnForce2G, btnForce4G,
          btnForce5G, btnHybrid5G4G, btnPreset2G, btnPreset3G, btnPreset4G, btnPreset4G3G,
          btnPreset5G, btnPreset5G4G, btnPreset5G4G3G, btnPresetAll, btnPresetUser, btnQueryMode,
          btnRadioReset, btnReadAllowed, etBitmask, etNetworkMode, etSubId, tvNetOutput);
    }
    // id always comes from R here, so getResourceName yields the full name, for example
    // com.dradatro.netguard:id/etSubId.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break; throwing instead of returning null means a caller never
    // receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
