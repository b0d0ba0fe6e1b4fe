/*
 * Hosts four tab fragments in a ViewPager2, with tab labels supplied by a TabLayoutMediator. It
 * also shows the Shizuku state in a status line and requests any runtime permissions not yet
 * granted. The status check runs in onCreate and again in every onResume, so a permission granted
 * in the Shizuku dialog is picked up when the user returns. onDestroy unbinds the service that the
 * check binds.
 */
package com.dradatro.netguard

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MainActivity : AppCompatActivity() {

    private lateinit var shizukuStatus: TextView
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        shizukuStatus = findViewById(R.id.shizukuStatus)
        viewPager = findViewById(R.id.viewPager)
        tabLayout = findViewById(R.id.tabLayout)

        // Set up ViewPager2 with fragments
        viewPager.adapter = TabsPagerAdapter(this)

        // Labels must line up with the positions in TabsPagerAdapter.createFragment; for example,
        // position 1 is labelled DIAGNOSE and shows DiagnosticsFragment. attach() is what creates
        // the tabs.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = when (position) {
                0 -> "NETWORK"
                1 -> "DIAGNOSE"
                2 -> "SCANNER"
                3 -> "TOOLS"
                else -> ""
            }
        }.attach()

        // Check Shizuku
        checkShizukuStatus()

        // Request runtime permissions
        val perms = arrayOf(
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.POST_NOTIFICATIONS
        )
        // Only missing permissions are requested; when all three are already granted, no dialog
        // appears.
        val toRequest = perms.filter { checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }
        if (toRequest.isNotEmpty()) {
            requestPermissions(toRequest.toTypedArray(), 100)
        }
    }

    /**
     * Checks run in order: service running, then permission, then binding. Each early return
     * leaves the label at the first failing stage. The permission request is asynchronous, so the
     * label stays NEED PERMISSION until a later call, such as from onResume, finds the permission
     * granted.
     */
    private fun checkShizukuStatus() {
        if (!ShizukuManager.isShizukuRunning()) {
            shizukuStatus.text = "● Shizuku: OFFLINE"
            shizukuStatus.setTextColor(getColor(R.color.accent_red))
            return
        }

        if (!ShizukuManager.hasPermission()) {
            shizukuStatus.text = "● Shizuku: NEED PERMISSION"
            shizukuStatus.setTextColor(getColor(R.color.accent_amber))
            ShizukuManager.requestPermission()
            return
        }

        // Bind service
        ShizukuManager.bindService(this) { service ->
            if (service != null) {
                shizukuStatus.text = "● Shizuku: READY"
                shizukuStatus.setTextColor(getColor(R.color.accent_green))
            } else {
                shizukuStatus.text = "● Shizuku: BIND FAILED"
                shizukuStatus.setTextColor(getColor(R.color.accent_red))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        checkShizukuStatus()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds with the same activity that was passed to bindService.
        ShizukuManager.unbindService(this)
    }

    /** ViewPager2 adapter for the 4 tabs */
    private class TabsPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
        /**
         * Must match the four labels in the mediator and the cases in createFragment.
         */
        override fun getItemCount(): Int = 4

        /**
         * Positions outside 0 to 3 fall back to NetworkFragment, although with an item count of 4
         * ViewPager2 asks only for positions 0 to 3.
         */
        override fun createFragment(position: Int): Fragment {
            return when (position) {
                0 -> NetworkFragment()
                1 -> DiagnosticsFragment()
                2 -> ScannerFragment()
                3 -> ToolsFragment()
                else -> NetworkFragment()
            }
        }
    }
}
