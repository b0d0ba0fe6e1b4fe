/*
 * Binds the tab_diagnostics layout, a ScrollView holding twelve action buttons and the
 * tvDiagOutput text view, to public final fields. Both inflate overloads build the tree from
 * R.layout.tab_diagnostics and pass its root to bind. bind looks up each child by ID in a fixed
 * order and builds the binding only when all thirteen are found. Otherwise it throws a
 * NullPointerException naming the first missing view. Code using the tab reads the buttons and the
 * output view straight from the fields, and getRoot returns the ScrollView for placing the tab in
 * its container.
 */
package com.dradatro.netguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.netguard.R;

public final class TabDiagnosticsBinding implements ViewBinding {
    
    /**
     * Typed as ScrollView so getRoot can return it without a cast; it is the same object bind
     * received.
     */
    private final ScrollView rootView;
    
    public final Button btnCellInfo;
    
    public final Button btnConnectivity;
    
    public final Button btnCqaTest;
    
    public final Button btnDnsCheck;
    
    public final Button btnListApn;
    
    public final Button btnQueryApn;
    
    public final Button btnRadioInfo;
    
    public final Button btnRadioLog;
    
    public final Button btnServiceState;
    
    public final Button btnSignal;
    
    public final Button btnValidation;
    
    public final Button btnVoLTE;
    
    public final TextView tvDiagOutput;
    
    /**
     * Private, so instances come only from bind after every lookup has succeeded; each field is
     * assigned once here and never changes.
     */
    private TabDiagnosticsBinding(ScrollView rootView, Button btnCellInfo, Button btnConnectivity,
            Button btnCqaTest, Button btnDnsCheck, Button btnListApn, Button btnQueryApn,
            Button btnRadioInfo, Button btnRadioLog, Button btnServiceState, Button btnSignal,
            Button btnValidation, Button btnVoLTE, TextView tvDiagOutput) {
        this.rootView = rootView;
        this.btnCellInfo = btnCellInfo;
        this.btnConnectivity = btnConnectivity;
        this.btnCqaTest = btnCqaTest;
        this.btnDnsCheck = btnDnsCheck;
        this.btnListApn = btnListApn;
        this.btnQueryApn = btnQueryApn;
        this.btnRadioInfo = btnRadioInfo;
        this.btnRadioLog = btnRadioLog;
        this.btnServiceState = btnServiceState;
        this.btnSignal = btnSignal;
        this.btnValidation = btnValidation;
        this.btnVoLTE = btnVoLTE;
        this.tvDiagOutput = tvDiagOutput;
    }
    
    @Override
    public ScrollView getRoot() {
        return rootView;
    }
    
    /**
     * Passes a null parent and false, so the tab's root gets no parent layout parameters and is
     * not attached to any view group.
     */
    public static TabDiagnosticsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static TabDiagnosticsBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false so the inflater returns the ScrollView itself, which bind
        // requires; when attachToParent is true, the view is added to parent afterwards with
        // addView.
        View view = inflater.inflate(R.layout.tab_diagnostics, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static TabDiagnosticsBinding bind(View view) {
        int id;
        // There are thirteen lookups, each breaking out of this block on null with id left at that
        // view's ID. For example, if btnDnsCheck is missing, btnCellInfo, btnConnectivity and
        // btnCqaTest resolve, the loop breaks with id equal to R.id.btnDnsCheck, and the remaining
        // nine lookups are skipped.
        missingId: {
            id = R.id.btnCellInfo;
            Button btnCellInfo = ViewBindings.findChildViewById(view, id);
            if (btnCellInfo == null) {
                break missingId;
            }
            
            id = R.id.btnConnectivity;
            Button btnConnectivity = ViewBindings.findChildViewById(view, id);
            if (btnConnectivity == null) {
                break missingId;
            }
            
            id = R.id.btnCqaTest;
            Button btnCqaTest = ViewBindings.findChildViewById(view, id);
            if (btnCqaTest == null) {
                break missingId;
            }
            
            id = R.id.btnDnsCheck;
            Button btnDnsCheck = ViewBindings.findChildViewById(view, id);
            if (btnDnsCheck == null) {
                break missingId;
            }
            
            id = R.id.btnListApn;
            Button btnListApn = ViewBindings.findChildViewById(view, id);
            if (btnListApn == null) {
                break missingId;
            }
            
            id = R.id.btnQueryApn;
            Button btnQueryApn = ViewBindings.findChildViewById(view, id);
            if (btnQueryApn == null) {
                break missingId;
            }
            
            id = R.id.btnRadioInfo;
            Button btnRadioInfo = ViewBindings.findChildViewById(view, id);
            if (btnRadioInfo == null) {
                break missingId;
            }
            
            id = R.id.btnRadioLog;
            Button btnRadioLog = ViewBindings.findChildViewById(view, id);
            if (btnRadioLog == null) {
                break missingId;
            }
            
            id = R.id.btnServiceState;
            Button btnServiceState = ViewBindings.findChildViewById(view, id);
            if (btnServiceState == null) {
                break missingId;
            }
            
            id = R.id.btnSignal;
            Button btnSignal = ViewBindings.findChildViewById(view, id);
            if (btnSignal == null) {
                break missingId;
            }
            
            id = R.id.btnValidation;
            Button btnValidation = ViewBindings.findChildViewById(view, id);
            if (btnValidation == null) {
                break missingId;
            }
            
            id = R.id.btnVoLTE;
            Button btnVoLTE = ViewBindings.findChildViewById(view, id);
            if (btnVoLTE == null) {
                break missingId;
            }
            
            id = R.id.tvDiagOutput;
            TextView tvDiagOutput = ViewBindings.findChildViewById(view, id);
            if (tvDiagOutput == null) {
                break missingId;
            }
            
            // Reached only when all thirteen views were found. The cast requires the layout's root
            // to be a ScrollView, and any other root type fails here with a ClassCastException.
            return new TabDiagnosticsBinding((ScrollView) view, btnCellInfo, btnConnectivity,
                    btnCqaTest, btnDnsCheck, btnListApn, btnQueryApn, btnRadioInfo, btnRadioLog,
                    btnServiceState, btnSignal, btnValidation, btnVoLTE, tvDiagOutput);
        }
        // The ID left by the failed lookup is turned into its package:type/entry resource name for
        // the message. A layout missing several views therefore reports only the earliest one in
        // lookup order.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
