/*
 * Checks that MainActivity starts with its four tabs and an offline status when no Shizuku server
 * runs, and that every generated view binding inflates its layout.
 */
package com.dradatro.netguard

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.widget.TextView
import com.dradatro.netguard.databinding.ActivityMainBinding
import com.dradatro.netguard.databinding.ScanResultItemBinding
import com.dradatro.netguard.databinding.TabDiagnosticsBinding
import com.dradatro.netguard.databinding.TabNetworkBinding
import com.dradatro.netguard.databinding.TabScannerBinding
import com.dradatro.netguard.databinding.TabToolsBinding
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startShowsTabsAndOfflineWithoutShizuku() {
        // No ShizukuServer is started, so the status line shows OFFLINE.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The tab titles must appear in this order.
        assertEquals(listOf("NETWORK", "DIAGNOSE", "SCANNER", "TOOLS"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals("● Shizuku: OFFLINE", activity.findViewById<TextView>(R.id.shizukuStatus).text.toString())
    }

    @Test
    fun eachBindingInflatesAndBindsItsLayout() {
        // The theme wrapper gives the layouts the app theme, which their Material views need in
        // order to inflate.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_DRADATRO))
        val main = ActivityMainBinding.inflate(inflater)
        // Each check touches one view id per layout, so removing or renaming that id breaks this
        // test.
        assertNotNull(main.viewPager); assertNotNull(main.tabLayout); assertNotNull(main.shizukuStatus)
        assertNotNull(TabNetworkBinding.inflate(inflater).btnBitmaskNRLTE)
        assertNotNull(TabDiagnosticsBinding.inflate(inflater).btnCqaTest)
        assertNotNull(TabScannerBinding.inflate(inflater).scanResults)
        assertNotNull(TabToolsBinding.inflate(inflater).btnCarrier)
        assertNotNull(ScanResultItemBinding.inflate(inflater).btnResultProPlus)
    }
}
