/*
 * Binds the activity_main layout to typed fields. inflate builds the view tree from
 * R.layout.activity_main and passes its root to bind. bind finds the shizukuStatus, tabLayout and
 * viewPager views by ID and stores them with the root LinearLayout. If any of them is missing it
 * throws a NullPointerException naming that view's resource, so no partly filled binding is ever
 * returned.
 */
package com.dradatro.netguard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dradatro.netguard.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMainBinding implements ViewBinding {
    
    private final LinearLayout rootView;
    
    public final TextView shizukuStatus;
    
    public final TabLayout tabLayout;
    
    public final ViewPager2 viewPager;
    
    private ActivityMainBinding(LinearLayout rootView, TextView shizukuStatus, TabLayout tabLayout, ViewPager2 viewPager) {
        this.rootView = rootView;
        this.shizukuStatus = shizukuStatus;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
    
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
    
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attachToRoot false so it supplies layout parameters while the
        // inflater still returns the new root rather than the parent. bind needs that root, so
        // attaching is done by hand below.
        View view = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
    
    public static ActivityMainBinding bind(View view) {
        int id;
        // id always holds the ID of the lookup just attempted, so breaking out of this labeled
        // block leaves it on the first view that was not found.
        missingId: {
            id = R.id.shizukuStatus;
            TextView shizukuStatus = ViewBindings.findChildViewById(view, id);
            if (shizukuStatus == null) {
                break missingId;
            }
            
            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(view, id);
            if (tabLayout == null) {
                break missingId;
            }
            
            id = R.id.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);
            if (viewPager == null) {
                break missingId;
            }
            
            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with a ClassCastException.
            return new ActivityMainBinding((LinearLayout) view, shizukuStatus, tabLayout,
                    viewPager);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
