package com.dradatro.netguard

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import moe.shizuku.server.ShizukuServer
import org.junit.After
import org.junit.Assert.assertEquals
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
    private lateinit var server: ShizukuServer
    private lateinit var controller: ActivityController<MainActivity>
    private val activity get() = controller.get()

    @Before
    fun setUp() {
        File(System.getenv("PHONE_STATE_DIR")).deleteRecursively()
        server = ShizukuServer(RuntimeEnvironment.getApplication()).apply { start() }
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idle()
    }

    @After
    fun tearDown() {
        controller.pause().stop().destroy()
        server.stop()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun tab(index: Int): View {
        activity.findViewById<ViewPager2>(R.id.viewPager).currentItem = index
        idle()
        return activity.supportFragmentManager.findFragmentByTag("f$index")!!.requireView()
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()

    private fun awaitText(view: TextView, expected: String): String {
        repeat(200) {
            idle()
            if (view.text.contains(expected)) return view.text.toString()
            Thread.sleep(50)
        }
        fail("\"$expected\" not in: ${view.text}")
        throw AssertionError()
    }

    private fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun startBindsTheServiceAndShowsReady() {
        assertEquals("● Shizuku: READY", activity.findViewById<TextView>(R.id.shizukuStatus).text.toString())
    }

    @Test
    fun presetOnSlotOneSetsAndReadsBackItsMask() {
        val view = tab(0)
        view.findViewById<EditText>(R.id.etSubId).setText("1")
        view.click(R.id.btnForce4G)
        confirm()
        val output = view.findViewById<TextView>(R.id.tvNetOutput)
        awaitText(output, "-s 1\n01000001000000000000")
        view.click(R.id.btnReadAllowed)
        awaitText(output, "\n$ cmd phone get-allowed-network-types-for-users -s 1\n01000001000000000000")
    }

    @Test
    fun maskFieldAppliesAndSlotOrMaskErrorsAreShown() {
        val view = tab(0)
        val output = view.findViewById<TextView>(R.id.tvNetOutput)
        view.findViewById<EditText>(R.id.etSubId).setText("2")
        view.click(R.id.btnPresetAll)
        awaitText(output, "ERROR: SIM slot must be 0 (SIM 1) or 1 (SIM 2).")
        view.findViewById<EditText>(R.id.etSubId).setText("0")
        view.findViewById<EditText>(R.id.etBitmask).setText("0101")
        view.click(R.id.btnApplyBitmask)
        awaitText(output, "ERROR: Enter exactly 20 binary digits (0 or 1).")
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
        view.click(R.id.btnApplyMode)
        view.click(R.id.btnApplyModeCmd)
        assertEquals(before, output.text.toString())
        view.findViewById<EditText>(R.id.etNetworkMode).setText("33")
        view.click(R.id.btnApplyMode)
        awaitText(output, "Command returned no output.")
        view.click(R.id.btnQueryMode)
        awaitText(output, "settings get global preferred_network_mode\n33")
        view.findViewById<EditText>(R.id.etNetworkMode).setText("26")
        view.click(R.id.btnApplyModeCmd)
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
        Thread.sleep(3500)
        val log = File(System.getenv("PHONE_STATE_DIR"), "radio.log").readText()
        assertTrue(text, log.indexOf("airplane_mode_on=1") in 0 until log.indexOf("airplane_mode_on=0"))
    }

    @Test
    fun bannerButtonsOpenCheckoutAndWebsite() {
        val view = tab(0)
        view.click(R.id.btnBannerPro)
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
        listOf("mobile_data=0", "airplane_mode_on=1", "force-stop com.android.phone", "airplane_mode_on=0", "mobile_data=1")
            .zipWithNext().forEach { (a, b) -> assertTrue(log, log.indexOf(a) in 0 until log.indexOf(b)) }
    }

    @Test
    fun everyTabShowsNotReadyWithoutService() {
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
        awaitText(tab(2).findViewById(R.id.tvScanStatus), "// ERROR: Shizuku not ready.")
        tab(3).click(R.id.btnCarrier)
        awaitText(tab(3).findViewById(R.id.tvToolsOutput), "ERROR: Shizuku not ready.")
    }
}
