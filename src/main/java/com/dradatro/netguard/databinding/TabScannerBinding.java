/*
 * Gives typed access to the views of the tab_scanner layout, whose root is a LinearLayout holding
 * four buttons, a ProgressBar, a RecyclerView and a TextView. inflate builds the tree from
 * R.layout.tab_scanner and passes its root to bind. bind resolves the seven children by id and
 * either constructs the binding or throws, naming the first child it could not find. The fields
 * never change after construction.
 */
package com.dradatro.netguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.netguard.R;

public final class TabScannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnScanAll;

  @NonNull
  public final Button btnScanDangerous;

  @NonNull
  public final Button btnScanOverlay;

  @NonNull
  public final Button btnScanUnknown;

  @NonNull
  public final ProgressBar scanProgress;

  /**
   * Typed as the androidx RecyclerView, so the view under this id must be of that class; a view of
   * another class fails with ClassCastException at the lookup, not with the missing-view error.
   */
  @NonNull
  public final RecyclerView scanResults;

  @NonNull
  public final TextView tvScanStatus;

  /**
   * Private; only bind calls it, after all seven lookups have succeeded.
   */
  private TabScannerBinding(@NonNull LinearLayout rootView, @NonNull Button btnScanAll,
      @NonNull Button btnScanDangerous, @NonNull Button btnScanOverlay,
      @NonNull Button btnScanUnknown, @NonNull ProgressBar scanProgress,
      @NonNull RecyclerView scanResults, @NonNull TextView tvScanStatus) {
    this.rootView = rootView;
    this.btnScanAll = btnScanAll;
    this.btnScanDangerous = btnScanDangerous;
    this.btnScanOverlay = btnScanOverlay;
    this.btnScanUnknown = btnScanUnknown;
    this.scanProgress = scanProgress;
    this.scanResults = scanResults;
    this.tvScanStatus = tvScanStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root itself; the parent only
    // lends layout parameters, and attaching happens next when it is requested.
    View root = inflater.inflate(R.layout.tab_scanner, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabScannerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup first stores its id, so the break leaves id pointing at the failing view.
    // Lookups stop at the first failure: with both scanProgress and tvScanStatus absent, only
    // scanProgress is reported.
    missingId: {
      id = R.id.btnScanAll;
      Button btnScanAll = ViewBindings.findChildViewById(rootView, id);
      if (btnScanAll == null) {
        break missingId;
      }

      id = R.id.btnScanDangerous;
      Button btnScanDangerous = ViewBindings.findChildViewById(rootView, id);
      if (btnScanDangerous == null) {
        break missingId;
      }

      id = R.id.btnScanOverlay;
      Button btnScanOverlay = ViewBindings.findChildViewById(rootView, id);
      if (btnScanOverlay == null) {
        break missingId;
      }

      id = R.id.btnScanUnknown;
      Button btnScanUnknown = ViewBindings.findChildViewById(rootView, id);
      if (btnScanUnknown == null) {
        break missingId;
      }

      id = R.id.scanProgress;
      ProgressBar scanProgress = ViewBindings.findChildViewById(rootView, id);
      if (scanProgress == null) {
        break missingId;
      }

      id = R.id.scanResults;
      RecyclerView scanResults = ViewBindings.findChildViewById(rootView, id);
      if (scanResults == null) {
        break missingId;
      }

      id = R.id.tvScanStatus;
      TextView tvScanStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvScanStatus == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new TabScannerBinding((LinearLayout) rootView, btnScanAll, btnScanDangerous,
          btnScanOverlay, btnScanUnknown, scanProgress, scanResults, tvScanStatus);
    }
    // The message carries the full resource name, such as com.dradatro.netguard:id/scanResults.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
