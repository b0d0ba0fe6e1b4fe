/*
 * Drives every job of MainActivity end to end under Robolectric. setUp wipes the phone state
 * directory, starts a ShizukuServer and builds the activity. Each test then clicks buttons on one
 * of the four pager tabs and polls the output views until the expected text appears. Effects that
 * leave no output, such as radio and data switches, are checked in radio.log under
 * PHONE_STATE_DIR. Scanner tests install packages into the shadow package manager and read the
 * resulting RecyclerView rows. The order matters: the server is started before the activity, so
 * its binder is already there when the activity binds.
 */
package com.dradatro.netguard

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.content.pm.PackageInfo
import android.content.pm.PermissionInfo
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import moe.shizuku.server.ShizukuServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Each job of the app, through MainActivity with the Shizuku server and phone shell stand-ins. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {
    /**
     * lateinit because tests that restart the server replace it; tearDown stops whichever server
     * is current.
     */
    private lateinit var server: ShizukuServer
    /**
     * Reassigned by tests that rebuild the activity. tearDown always destroys the current
     * controller.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so it follows controller after a test replaces it.
     */
    private val activity get() = controller.get()

    /**
     * The order is wipe state, start server, then build the activity through create, start, resume
     * and visible. The final idle runs the posted binding work before the test body starts.
     */
    @Before
    fun setUp() {
        // PHONE_STATE_DIR must be set. If it is not, System.getenv returns null, the File
        // constructor throws, and every test fails here.
        File(System.getenv("PHONE_STATE_DIR")).deleteRecursively()
        server = ShizukuServer(RuntimeEnvironment.getApplication()).apply { start() }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    /**
     * The activity is destroyed first, so it unbinds while the server still answers; only then is
     * the server stopped.
     */
    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        server.stop()
    }

    /**
     * Runs everything already posted to the main looper, including the results that workers post
     * back.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Setting currentItem and idling makes the pager create and attach that tab's fragment.
     * FragmentStateAdapter tags fragments "f" plus the item id, and the default id is the
     * position.
     */
    private fun tab(index: Int): View {
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = index
        idle()
        return activity.supportFragmentManager.findFragmentByTag("f$index")!!.requireView()
    }

    /**
     * performClick's Boolean result is returned but never used.
     */
    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Polls for up to 10 seconds, idling the looper on each round, and returns the whole text once
     * it contains expected.
     */
    private fun awaitText(view: TextView, expected: String): String {
        // The main looper runs while the workers post to it, as on a phone.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (view.text.contains(expected)) return view.text.toString()
            Thread.sleep(1)
        }
        // fail throws, so the throw below is never reached; it only gives the function a String
        // result on every path.
        fail("\"$expected\" not in: ${view.text}")
        throw AssertionError()
    }

    /**
     * Presses the positive button of the latest dialog. The cast fails if no AppCompat AlertDialog
     * was shown, which catches a missing confirmation.
     */
    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    /**
     * setUp has already bound the service once, so the first status is READY. The rest rebuilds
     * the server and the activity to watch the permission request and the binding separately.
     */
    @Test
    fun startAsksForPermissionsBindsOnResumeAndUnbindsOnDestroy() {
        val status = { activity.findViewById<TextView>(R.id.shizukuStatus).text.toString() }
        assertEquals("● Shizuku: READY", status())
        controller.pause().stop().destroy()
        // Destroying the activity clears the service reference.
        assertNull(ShizukuManager.service)
        server.stop()
        // A new server starts without the permission, so the next activity must ask for it.
        server = ShizukuServer(RuntimeEnvironment.getApplication()).apply { start() }
        // create() only, with no resume yet, so the state before binding can be checked.
        controller = Robolectric.buildActivity(MainActivity::class.java).create()
        idle()
        assertEquals("● Shizuku: NEED PERMISSION", status())
        // The runtime permissions are requested in exactly this order.
        assertEquals(listOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        // The resume is what binds the service now that permission is held.
        controller.start().resume().visible()
        idle()
        assertEquals("● Shizuku: READY", status())
    }

    @Test
    fun presetOnSlotOneSetsAndReadsBackItsMask() {
        val view = tab(0)
        view.findViewById<EditText>(R.id.etSubId).setText("1")
        view.click(R.id.btnForce4G)
        confirm()
        val output = view.findViewById<TextView>(R.id.tvNetOutput)
        // The text after "-s 1" and the line break is the mask as read back after setting it.
        awaitText(output, "-s 1\n01000001000000000000")
        view.click(R.id.btnReadAllowed)
        // Each command is echoed as a "$ " line before its output.
        awaitText(output, "\n$ cmd phone get-allowed-network-types-for-users -s 1\n01000001000000000000")
    }

    @Test
    fun maskFieldAppliesAndSlotOrMaskErrorsAreShown() {
        val view = tab(0)
        val output = view.findViewById<TextView>(R.id.tvNetOutput)
        view.findViewById<EditText>(R.id.etSubId).setText("2")
        view.click(R.id.btnPresetAll)
        // Slot 2 is refused, and no dialog is confirmed before this error appears.
        awaitText(output, "ERROR: SIM slot must be 0 (SIM 1) or 1 (SIM 2).")
        view.findViewById<EditText>(R.id.etSubId).setText("0")
        view.findViewById<EditText>(R.id.etBitmask).setText("0101")
        view.click(R.id.btnApplyBitmask)
        // Four digits are refused; the mask must be exactly 20 binary digits.
        awaitText(output, "ERROR: Enter exactly 20 binary digits (0 or 1).")
        // The preset button only fills the mask field; applying it still needs confirmation.
        view.click(R.id.btnBitmaskNR_LTE)
        assertEquals("11000001000000000000", view.findViewById<EditText>(R.id.etBitmask).text.toString())
        view.click(R.id.btnApplyBitmask)
        confirm()
        awaitText(output, "-s 0\n11000001000000000000")
    }

    @Test
    fun preferredModeIsAppliedAndQueriedButEmptyInputSendsNothing() {
        val view = tab(0)
        val output = view.findViewById<TextView>(R.id.tvNetOutput)
        val before = output.text.toString()
        // With the mode field empty, neither apply button changes the output.
        view.click(R.id.btnApplyMode)
        view.click(R.id.btnApplyModeCmd)
        assertEquals(before, output.text.toString())
        view.findViewById<EditText>(R.id.etNetworkMode).setText("33")
        view.click(R.id.btnApplyMode)
        // A settings put prints nothing, so the app shows this message instead of empty output.
        awaitText(output, "Command returned no output.")
        view.click(R.id.btnQueryMode)
        awaitText(output, "settings get global preferred_network_mode\n33")
        view.findViewById<EditText>(R.id.etNetworkMode).setText("26")
        view.click(R.id.btnApplyModeCmd)
        // This apply's output is not awaited, so the pause gives its worker time to finish before
        // the query reads the mode.
        Thread.sleep(500)
        view.click(R.id.btnQueryMode)
        awaitText(output, "\n26")
    }

    @Test
    fun radioResetTurnsAirplaneModeOnThenOff() {
        val view = tab(0)
        view.click(R.id.btnRadioReset)
        confirm()
        val text = awaitText(view.findViewById(R.id.tvNetOutput), "Broadcast completed")
        // "Broadcast completed" comes from the airplane-on step. The pause lets the later off step
        // reach radio.log before the file is read.
        Thread.sleep(3500)
        val log = File(System.getenv("PHONE_STATE_DIR"), "radio.log").readText()
        // The on entry must exist and come before the first off entry. If the off entry is
        // missing, indexOf gives -1, the range is empty and the check fails; the output text is
        // shown as the message.
        assertTrue(text, log.indexOf("airplane_mode_on=1") in 0 until log.indexOf("airplane_mode_on=0"))
    }

    @Test
    fun bannerButtonsOpenCheckoutAndWebsite() {
        val view = tab(0)
        view.click(R.id.btnBannerPro)
        // nextStartedActivity takes the intent without resolving it, so no handler needs to exist.
        val checkout = shadowOf(activity).nextStartedActivity.data!!
        assertEquals("DRADATRO-PRO-V3", checkout.getQueryParameter("item_number"))
        view.click(R.id.btnBannerWebsite)
        assertEquals("https://toolkit-site.example", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun diagnoseQueriesShowTheirOutputOrNoOutput() {
        val view = tab(1)
        val output = view.findViewById<TextView>(R.id.tvDiagOutput)
        view.click(R.id.btnSignal)
        awaitText(output, "mSignalStrength=")
        view.click(R.id.btnDnsCheck)
        awaitText(output, "4 packets transmitted, 4 received")
        view.click(R.id.btnRadioLog)
        // An empty command result is shown as "(no output)".
        awaitText(output, "(no output)")
        view.click(R.id.btnListApn)
        awaitText(output, "Row: 0 name=Test Internet, apn=internet")
    }

    @Test
    fun diagnoseOpensRadioInfoThroughTheService() {
        val view = tab(1)
        view.click(R.id.btnRadioInfo)
        val text = awaitText(view.findViewById(R.id.tvDiagOutput), "Starting: Intent { -n com.android.settings/.RadioInfo }")
        assertTrue(text.contains("→ Opening Radio Info Menu..."))
    }

    @Test
    fun toolsSwitchMobileDataAndAirplaneMode() {
        val view = tab(3)
        val output = view.findViewById<TextView>(R.id.tvToolsOutput)
        view.click(R.id.btnDataOff)
        view.click(R.id.btnAirplaneOn)
        awaitText(output, "→ Airplane Mode ON")
        view.click(R.id.btnCarrier)
        awaitText(output, "retus\n\nTest SIM")
        view.click(R.id.btnAirplaneOff)
        view.click(R.id.btnDataOn)
        // Both commands before it are not awaited, so the pause lets them finish before the
        // properties are read.
        Thread.sleep(500)
        view.click(R.id.btnMotoProps)
        awaitText(output, "[vendor.radio.data_enabled]: [1]")
    }

    @Test
    fun softResetRunsItsWholeSequence() {
        val view = tab(3)
        view.click(R.id.btnSoftReset)
        awaitText(view.findViewById(R.id.tvToolsOutput), "→ Soft reset complete! Data should be working.")
        Thread.sleep(500)
        val log = File(System.getenv("PHONE_STATE_DIR"), "radio.log").readText()
        // zipWithNext checks each adjacent pair, so every step must appear in the log before the
        // first occurrence of the step after it.
        listOf("mobile_data=0", "airplane_mode_on=1", "force-stop com.android.phone", "airplane_mode_on=0", "mobile_data=1")
            .zipWithNext().forEach { (a, b) -> assertTrue(log, log.indexOf(a) in 0 until log.indexOf(b)) }
    }

    @Test
    fun everyTabShowsNotReadyWithoutService() {
        // Stopping the server drops the binder, so the new activity finds no service and shows
        // OFFLINE.
        controller.pause().stop().destroy()
        server.stop()
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
        assertEquals("● Shizuku: OFFLINE", activity.findViewById<TextView>(R.id.shizukuStatus).text.toString())
        tab(0).apply { findViewById<EditText>(R.id.etSubId).setText("0"); click(R.id.btnReadAllowed) }
        awaitText(tab(0).findViewById(R.id.tvNetOutput), "ERROR: Shizuku not ready. Start Shizuku and grant permission.")
        tab(1).click(R.id.btnSignal)
        awaitText(tab(1).findViewById(R.id.tvDiagOutput), "ERROR: Shizuku not ready.")
        tab(2).click(R.id.btnScanAll)
        // The scanner tab prefixes its status messages with "// ".
        awaitText(tab(2).findViewById(R.id.tvScanStatus), "// ERROR: Shizuku not ready.")
        tab(3).click(R.id.btnCarrier)
        awaitText(tab(3).findViewById(R.id.tvToolsOutput), "ERROR: Shizuku not ready.")
    }

    @Test
    fun diagnoseScannerAndToolsShowAnErrorWhenTheServiceDies() {
        // Calls now throw DeadObjectException with this message before the app learns of the
        // death, so each tab must show the error of a failed call.
        server.killUserServices()
        tab(1).click(R.id.btnSignal)
        awaitText(tab(1).findViewById(R.id.tvDiagOutput), "ERROR: remote process died")
        tab(2).click(R.id.btnScanAll)
        awaitText(tab(2).findViewById(R.id.tvScanStatus), "// ERROR: remote process died")
        // The progress view is hidden again after the failure.
        assertEquals(View.GONE, tab(2).findViewById<View>(R.id.scanProgress).visibility)
        tab(3).click(R.id.btnCarrier)
        awaitText(tab(3).findViewById(R.id.tvToolsOutput), "ERROR: remote process died")
    }

    /**
     * Registers the listed dangerous permissions so that isDangerous finds them, then installs the
     * package with every requested permission granted. No installer is recorded, so the service
     * counts each of these packages as sideloaded.
     */
    private fun install(pkg: String, vararg permissions: String) {
        // The platform's dangerous permissions, as a phone's package manager knows them.
        permissions.filter { it.substringAfterLast('.') in DANGEROUS }.forEach { name ->
            shadowOf(activity.packageManager).addPermissionInfo(PermissionInfo().apply {
                this.name = name; protectionLevel = PermissionInfo.PROTECTION_DANGEROUS
            })
        }
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = pkg
            // The uid is derived from the name length: "com.example.spy" gets 10015,
            // "com.example.overlay" 10019 and "com.example.installer" 10021, so the three test
            // packages get distinct uids.
            applicationInfo = ApplicationInfo().apply { packageName = pkg; uid = 10000 + pkg.length }
            requestedPermissions = arrayOf(*permissions)
            requestedPermissionsFlags = IntArray(permissions.size) { PackageInfo.REQUESTED_PERMISSION_GRANTED }
        })
    }

    /** Each listed row of the given packages, by package, with its severity view. */
    private fun scan(button: Int, label: String, vararg packages: String): Map<String, TextView> {
        val view = tab(2)
        view.click(button)
        awaitText(view.findViewById(R.id.tvScanStatus), "// $label complete.")
        val list = view.findViewById<RecyclerView>(R.id.scanResults)
        // A RecyclerView creates view holders only during layout. The very tall layout binds every
        // row, so findViewHolderForAdapterPosition finds each one instead of returning null for
        // rows off screen.
        list.measure(0, 0); list.layout(0, 0, 1000, 100000); idle()
        // The result maps each package name to its severity view. It is filtered to the given
        // packages, which drops rows for other installed packages.
        return (0 until list.adapter!!.itemCount).associate { i ->
            val row = list.findViewHolderForAdapterPosition(i)!!.itemView
            row.findViewById<TextView>(R.id.tvResultPkg).text.toString() to row.findViewById<TextView>(R.id.tvResultSeverity)
        }.filterKeys { it in packages }
    }

    /**
     * Expected results: spy holds five dangerous grants, so HIGH. overlay holds an overlay grant
     * plus an enabled accessibility service, so CRITICAL. installer holds the install right and
     * has no installer record, so HIGH. spy and overlay are also sideloaded, which gives LOW.
     * installer is missing from the dangerous scan because its permission is not registered as
     * dangerous.
     */
    @Test
    fun scansListFlaggedAppsWithTheirSeverityAndRowButtonsWork() {
        install("com.example.spy", "android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.READ_CONTACTS", "android.permission.ACCESS_FINE_LOCATION", "android.permission.READ_SMS")
        install("com.example.overlay", "android.permission.SYSTEM_ALERT_WINDOW")
        install("com.example.installer", "android.permission.REQUEST_INSTALL_PACKAGES")
        // Only the package part before '/' matters to the service.
        Settings.Secure.putString(activity.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.example.overlay/.Reader")
        val apps = arrayOf("com.example.spy", "com.example.overlay", "com.example.installer")

        val dangerous = scan(R.id.btnScanDangerous, "Dangerous permissions scan", *apps)
        // The row buttons are tried on spy's row now, before the later scans replace the list.
        rowButtonsOpenSettingsAndCheckout(dangerous.getValue("com.example.spy").parentRow())
        assertEquals(setOf("com.example.spy"), dangerous.keys)
        assertEquals("HIGH", dangerous.getValue("com.example.spy").text.toString())
        // HIGH is drawn in accent_red.
        assertEquals(activity.getColor(R.color.accent_red), dangerous.getValue("com.example.spy").currentTextColor)
        assertEquals(mapOf("com.example.overlay" to "CRITICAL"), scan(R.id.btnScanOverlay, "Overlay/accessibility scan", *apps).mapValues { it.value.text.toString() })
        val unknown = scan(R.id.btnScanUnknown, "Unknown sources scan", *apps).mapValues { it.value.text.toString() }
        assertEquals(mapOf("com.example.spy" to "LOW", "com.example.overlay" to "LOW", "com.example.installer" to "HIGH"), unknown)
        val all = scan(R.id.btnScanAll, "Full scan", *apps).mapValues { it.value.text.toString() }
        assertEquals(mapOf("com.example.spy" to "HIGH", "com.example.overlay" to "CRITICAL", "com.example.installer" to "HIGH"), all)
    }

    /**
     * Walks up from the severity view to the view that holds the row's buttons.
     */
    private fun View.parentRow(): View = if (findViewById<View>(R.id.btnResultSettings) != null) this else (parent as View).parentRow()

    /**
     * Settings opens app details directly. Shizuku runs the same start command through the shell,
     * which shows up in radio.log. Pro opens checkout, and Pro+ launches the companion package.
     */
    private fun rowButtonsOpenSettingsAndCheckout(row: View) {
        row.click(R.id.btnResultSettings)
        val settings = shadowOf(activity).nextStartedActivity
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS to "package:com.example.spy", settings.action to settings.dataString)
        row.click(R.id.btnResultShizuku)
        assertTrue(File(System.getenv("PHONE_STATE_DIR"), "radio.log").readText()
            .contains("start -a android.settings.APPLICATION_DETAILS_SETTINGS -d package:com.example.spy"))
        row.click(R.id.btnResultPro)
        assertEquals("DRADATRO-PRO-V3", shadowOf(activity).nextStartedActivity.data!!.getQueryParameter("item_number"))
        // Registers a launcher activity for the companion package, so the package manager can
        // resolve a launch intent for it.
        val companion = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.dradatro.optimizer")
        shadowOf(activity.packageManager).addResolveInfoForIntent(companion, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.dradatro.optimizer"; name = "com.dradatro.optimizer.Main" }
        })
        row.click(R.id.btnResultProPlus)
        assertEquals("com.dradatro.optimizer", shadowOf(activity).nextStartedActivity.component?.packageName)
    }

    private companion object {
        /**
         * Short names of the permissions registered as dangerous in install. SYSTEM_ALERT_WINDOW
         * and REQUEST_INSTALL_PACKAGES are left unregistered, so isDangerous rejects them.
         */
        val DANGEROUS = setOf("CAMERA", "RECORD_AUDIO", "READ_CONTACTS", "ACCESS_FINE_LOCATION", "READ_SMS")
    }
}
