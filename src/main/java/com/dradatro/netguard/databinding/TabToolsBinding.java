/*
 * Gives typed access to the tab_tools layout: a ScrollView root with seven buttons and one
 * TextView. inflate turns R.layout.tab_tools into a view tree and hands its root to bind. bind
 * looks up all eight children by id in declaration order and returns a binding only when each one
 * is present; otherwise it throws with the name of the first missing id.
 */
package com.dradatro.netguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.netguard.R;

public final class TabToolsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * All eight view fields are final and non-null, since construction happens only after bind has
   * found each one.
   */
  @NonNull
  public final Button btnAirplaneOff;

  @NonNull
  public final Button btnAirplaneOn;

  @NonNull
  public final Button btnCarrier;

  @NonNull
  public final Button btnDataOff;

  @NonNull
  public final Button btnDataOn;

  @NonNull
  public final Button btnMotoProps;

  @NonNull
  public final Button btnSoftReset;

  @NonNull
  public final TextView tvToolsOutput;

  /**
   * Private; it stores references without any checks and relies on bind having validated them.
   */
  private TabToolsBinding(@NonNull ScrollView rootView, @NonNull Button btnAirplaneOff,
      @NonNull Button btnAirplaneOn, @NonNull Button btnCarrier, @NonNull Button btnDataOff,
      @NonNull Button btnDataOn, @NonNull Button btnMotoProps, @NonNull Button btnSoftReset,
      @NonNull TextView tvToolsOutput) {
    this.rootView = rootView;
    this.btnAirplaneOff = btnAirplaneOff;
    this.btnAirplaneOn = btnAirplaneOn;
    this.btnCarrier = btnCarrier;
    this.btnDataOff = btnDataOff;
    this.btnDataOn = btnDataOn;
    this.btnMotoProps = btnMotoProps;
    this.btnSoftReset = btnSoftReset;
    this.tvToolsOutput = tvToolsOutput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static TabToolsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root rather than the parent;
    // bind must receive that root.
    View root = inflater.inflate(R.layout.tab_tools, parent, false);
    // A parent is required whenever this flag is true, because addView is called on it without a
    // null check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabToolsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order decides which id the error names. If btnDataOn and btnSoftReset were both
    // absent, the message names btnDataOn, which is checked first, and btnSoftReset is never
    // searched for.
    missingId: {
      id = R.id.btnAirplaneOff;
      Button btnAirplaneOff = ViewBindings.findChildViewById(rootView, id);
      if (btnAirplaneOff == null) {
        break missingId;
      }

      id = R.id.btnAirplaneOn;
      Button btnAirplaneOn = ViewBindings.findChildViewById(rootView, id);
      if (btnAirplaneOn == null) {
        break missingId;
      }

      id = R.id.btnCarrier;
      Button btnCarrier = ViewBindings.findChildViewById(rootView, id);
      if (btnCarrier == null) {
        break missingId;
      }

      id = R.id.btnDataOff;
      Button btnDataOff = ViewBindings.findChildViewById(rootView, id);
      if (btnDataOff == null) {
        break missingId;
      }

      id = R.id.btnDataOn;
      Button btnDataOn = ViewBindings.findChildViewById(rootView, id);
      if (btnDataOn == null) {
        break missingId;
      }

      id = R.id.btnMotoProps;
      Button btnMotoProps = ViewBindings.findChildViewById(rootView, id);
      if (btnMotoProps == null) {
        break missingId;
      }

      id = R.id.btnSoftReset;
      Button btnSoftReset = ViewBindings.findChildViewById(rootView, id);
      if (btnSoftReset == null) {
        break missingId;
      }

      id = R.id.tvToolsOutput;
      TextView tvToolsOutput = ViewBindings.findChildViewById(rootView, id);
      if (tvToolsOutput == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root class throws
      // ClassCastException here.
      return new TabToolsBinding((ScrollView) rootView, btnAirplaneOff, btnAirplaneOn, btnCarrier,
          btnDataOff, btnDataOn, btnMotoProps, btnSoftReset, tvToolsOutput);
    }
    // The message carries the full resource name, such as com.dradatro.netguard:id/tvToolsOutput.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only after a break, so id still holds the identifier of the first view that was not
    // found.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
