/*
 * Holds typed references to one scan_result_item row: four action buttons and the package,
 * severity and details text views, all under a LinearLayout root. inflate builds the row from
 * R.layout.scan_result_item and hands its root to bind. bind resolves each child by ID in a fixed
 * order and either returns a complete binding or throws. Callers read the public final fields
 * directly and use getRoot to place the row in a list or container.
 */
package com.dradatro.netguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dradatro.netguard.R;

public final class ScanResultItemBinding implements ViewBinding {
    
    /**
     * Kept private and reached only through getRoot, whose return type is narrowed from View to
     * LinearLayout so callers need no cast.
     */
    private final LinearLayout rootView;
    
    public final Button btnResultPro;
    
    public final Button btnResultProPlus;
    
    public final Button btnResultSettings;
    
    public final Button btnResultShizuku;
    
    public final TextView tvResultDetails;
    
    public final TextView tvResultPkg;
    
    public final TextView tvResultSeverity;
    
    private ScanResultItemBinding(LinearLayout rootView, Button btnResultPro, Button btnResultProPlus,
            Button btnResultSettings, Button btnResultShizuku, TextView tvResultDetails,
            TextView tvResultPkg, TextView tvResultSeverity) {
        this.rootView = rootView;
        this.btnResultPro = btnResultPro;
        this.btnResultProPlus = btnResultProPlus;
        this.btnResultSettings = btnResultSettings;
        this.btnResultShizuku = btnResultShizuku;
        this.tvResultDetails = tvResultDetails;
        this.tvResultPkg = tvResultPkg;
        this.tvResultSeverity = tvResultSeverity;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    /**
     * Passes a null parent and false, so the row is built without parent layout parameters and is
     * never attached anywhere.
     */
    public static ScanResultItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static ScanResultItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent only lends layout parameters here. When attachToParent is true, addView appends
        // the row to the end of parent, and bind still receives the row itself rather than parent.
        View view = inflater.inflate(R.layout.scan_result_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static ScanResultItemBinding bind(View view) {
        int id;
        // Lookups run in field order, and the first null exits this block with id still set to
        // that view's ID. For example, if tvResultDetails is absent, the four buttons resolve, the
        // loop breaks on R.id.tvResultDetails, and tvResultPkg and tvResultSeverity are never
        // looked up.
        missingId: {
            id = R.id.btnResultPro;
            Button btnResultPro = ViewBindings.findChildViewById(view, id);
            if (btnResultPro == null) {
                break missingId;
            }
            
            id = R.id.btnResultProPlus;
            Button btnResultProPlus = ViewBindings.findChildViewById(view, id);
            if (btnResultProPlus == null) {
                break missingId;
            }
            
            id = R.id.btnResultSettings;
            Button btnResultSettings = ViewBindings.findChildViewById(view, id);
            if (btnResultSettings == null) {
                break missingId;
            }
            
            id = R.id.btnResultShizuku;
            Button btnResultShizuku = ViewBindings.findChildViewById(view, id);
            if (btnResultShizuku == null) {
                break missingId;
            }
            
            id = R.id.tvResultDetails;
            TextView tvResultDetails = ViewBindings.findChildViewById(view, id);
            if (tvResultDetails == null) {
                break missingId;
            }
            
            id = R.id.tvResultPkg;
            TextView tvResultPkg = ViewBindings.findChildViewById(view, id);
            if (tvResultPkg == null) {
                break missingId;
            }
            
            id = R.id.tvResultSeverity;
            TextView tvResultSeverity = ViewBindings.findChildViewById(view, id);
            if (tvResultSeverity == null) {
                break missingId;
            }
            
            // The root is cast to LinearLayout; a layout whose root is another type fails here
            // with a ClassCastException instead of the missing-view error.
            return new ScanResultItemBinding((LinearLayout) view, btnResultPro, btnResultProPlus,
                    btnResultSettings, btnResultShizuku, tvResultDetails, tvResultPkg,
                    tvResultSeverity);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so the
        // exception message identifies the missing view rather than printing a bare integer.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
