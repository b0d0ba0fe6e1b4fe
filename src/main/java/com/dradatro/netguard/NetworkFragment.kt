/*
 * Builds a tab that changes, reads and resets the phone's allowed mobile network types by sending
 * shell commands to a service obtained from ShizukuManager. Mask presets, the typed mask and the
 * apply path all go through validSlot, then the 20-digit check in confirmNetworkChange, then a
 * confirmation dialog, before execCommand runs. execCommand echoes the command and runs it on a
 * new thread, and appendOutput posts every result or error back to the UI thread into one shared
 * text view. Banner buttons open payment or web pages in an external viewer.
 */
package com.dradatro.netguard

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * Network tab. Allowed network types are set per SIM slot using a 20-character binary mask.
 * Read it back to verify.
 */
class NetworkFragment : Fragment() {

    /**
     * Assigned in onViewCreated before any listener is wired, so every appendOutput call triggered
     * by a button finds it set.
     */
    private lateinit var output: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.tab_network, container, false)

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        output = view.findViewById(R.id.tvNetOutput)

        // Banner buttons
        view.findViewById<Button>(R.id.btnBannerProPlus).setOnClickListener {
            // Each banner passes a display name, an item code, a price string and a short tag that
            // openPayPal places in the return URL.
            openPayPal("DRADATRO Pro+ v4.0 - AI Terminal Edition", "DRADATRO-PROPLUS-V4", "4.99", "proplus")
        }
        view.findViewById<Button>(R.id.btnBannerPro).setOnClickListener {
            openPayPal("DRADATRO Pro v3.0 - Full 10-Tab Toolkit", "DRADATRO-PRO-V3", "2.99", "pro")
        }
        view.findViewById<Button>(R.id.btnBannerBundle).setOnClickListener {
            openPayPal("DRADATRO Complete Bundle - Pro+ + NetGuard + Source", "DRADATRO-BUNDLE", "4.99", "bundle")
        }
        view.findViewById<Button>(R.id.btnBannerWebsite).setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://toolkit-site.example")))
        }

        // Preset buttons, each mapped to its network-type mask
        val presets = mapOf(
            R.id.btnForce4G to "01000001000000000000",
            R.id.btnForce5G to "10000000000000000000",
            R.id.btnHybrid5G4G to "11000001000000000000",
            R.id.btnAuto5G to "11001111101111111111",
            R.id.btnForce2G to "00001000000000000011",
            R.id.btnPreset5G to "10000000000000000000",
            R.id.btnPreset4G to "01000001000000000000",
            R.id.btnPreset5G4G to "11000001000000000000",
            R.id.btnPreset3G to "00000011100000000100",
            R.id.btnPreset2G to "00001000000000000011",
            R.id.btnPreset4G3G to "01000011100000000100",
            R.id.btnPreset5G4G3G to "11000011100000000100",
            R.id.btnPresetAll to "11001111101111111111",
            R.id.btnPresetUser to "01000001000000000000"
        )
        // Several ids share the same mask. Every preset routes through confirmNetworkChange, so
        // slot validation and the dialog apply to each one.
        presets.forEach { (id, mask) -> view.findViewById<Button>(id).setOnClickListener { confirmNetworkChange(view, mask) } }

        view.findViewById<Button>(R.id.btnApplyBitmask).setOnClickListener {
            // The typed text is only trimmed here. Its length and digits are checked in
            // confirmNetworkChange, which logs an error instead of running.
            confirmNetworkChange(view, view.findViewById<EditText>(R.id.etBitmask).text.toString().trim())
        }

        view.findViewById<Button>(R.id.btnBitmaskLTE).setOnClickListener {
            // These buttons only fill the field. Nothing runs until Apply is pressed.
            view.findViewById<EditText>(R.id.etBitmask).setText("01000001000000000000")
        }
        view.findViewById<Button>(R.id.btnBitmaskNR_LTE).setOnClickListener {
            view.findViewById<EditText>(R.id.etBitmask).setText("11000001000000000000")
        }
        view.findViewById<Button>(R.id.btnBitmaskAll).setOnClickListener {
            view.findViewById<EditText>(R.id.etBitmask).setText("11001111101111111111")
        }
        view.findViewById<Button>(R.id.btnRadioReset).setOnClickListener { confirmRadioReset() }

        view.findViewById<Button>(R.id.btnReadAllowed).setOnClickListener {
            // validSlot has already logged the error, so the click just ends.
            val sub = validSlot(view) ?: return@setOnClickListener
            execCommand("cmd phone get-allowed-network-types-for-users -s $sub")
        }

        view.findViewById<Button>(R.id.btnApplyMode).setOnClickListener {
            val v = view.findViewById<EditText>(R.id.etNetworkMode).text.toString()
            // An empty field skips both the command and the arrow line. Any other text goes to the
            // shell as typed. The arrow line is posted right away, while the result comes later
            // from the worker thread.
            if (v.isNotEmpty()) {
                execCommand("settings put global preferred_network_mode $v")
                appendOutput("→ settings put global preferred_network_mode $v")
            }
        }

        view.findViewById<Button>(R.id.btnApplyModeCmd).setOnClickListener {
            val v = view.findViewById<EditText>(R.id.etNetworkMode).text.toString()
            if (v.isNotEmpty()) {
                execCommand("cmd phone set-preferred-network-type $v")
                appendOutput("→ cmd phone set-preferred-network-type $v")
            }
        }

        view.findViewById<Button>(R.id.btnQueryMode).setOnClickListener {
            execCommand("settings get global preferred_network_mode")
        }
    }

    /**
     * Returns the trimmed slot text only when it parses to 0 or 1. Otherwise it logs an error and
     * returns null.
     */
    @SuppressLint("SetTextI18n")
    private fun validSlot(view: View): String? {
        val sub = view.findViewById<EditText>(R.id.etSubId).text.toString().trim()
        // toIntOrNull gives null for blank or non-numeric text, and null is not in 0..1. So "",
        // "a" and "2" all fail, while "1" passes.
        if (sub.toIntOrNull() !in 0..1) {
            appendOutput("ERROR: SIM slot must be 0 (SIM 1) or 1 (SIM 2).")
            return null
        }
        return sub
    }

    private fun confirmNetworkChange(view: View, mask: String) {
        val sub = validSlot(view) ?: return
        // matches must cover the whole string. "0100" and a 21-digit string both fail.
        if (!Regex("[01]{20}").matches(mask)) {
            appendOutput("ERROR: Enter exactly 20 binary digits (0 or 1).")
            return
        }
        // The title shows the slot plus one, so "0" becomes SIM 1. The apply command chains the
        // read-back with ';', so the current mask is printed even if the set step fails.
        AlertDialog.Builder(requireContext())
            .setTitle("Change SIM ${sub.toInt() + 1} network mode?")
            .setMessage("Mask: $mask\nThis may interrupt calls and mobile data. Carrier and modem limits still apply.\n" +
                "Use 5G Auto to restore the standard mask. Radio reset is separate because it interrupts BOTH SIMs and can stop wireless Shizuku.")
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Apply") { _, _ ->
                execCommand("cmd phone set-allowed-network-types-for-users -s $sub $mask; " +
                    "cmd phone get-allowed-network-types-for-users -s $sub")
            }
            .show()
    }

    /**
     * The shell function restore_radio turns airplane mode off. The trap runs it if the shell
     * exits or is signalled during the 3-second sleep. After the normal restore, the trap is
     * cleared so restore_radio does not run again on exit. The '&&' sends the broadcast only after
     * the setting write succeeds.
     */
    private fun confirmRadioReset() {
        AlertDialog.Builder(requireContext())
            .setTitle("Reset radios for 3 seconds?")
            .setMessage("Airplane mode briefly disconnects calls, both SIMs, and possibly Wi-Fi/Shizuku. Do not run during a call. " +
                "The helper may try to re-enable Wi-Fi. If the shell dies before restoration, turn airplane mode OFF manually.")
            .setNegativeButton("Cancel", null)
            .setPositiveButton("Reset radios") { _, _ ->
                execCommand("restore_radio() { settings put global airplane_mode_on 0; am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false; }; " +
                    "trap restore_radio EXIT HUP INT TERM; " +
                    "settings put global airplane_mode_on 1 && am broadcast -a android.intent.action.AIRPLANE_MODE --ez state true; " +
                    "sleep 3; restore_radio; trap - EXIT HUP INT TERM")
            }
            .show()
    }

    /**
     * The echo is posted first, then the service call runs on a new thread so the UI thread does
     * not wait for it.
     */
    @SuppressLint("SetTextI18n")
    private fun execCommand(cmd: String) {
        appendOutput("$ $cmd")
        Thread {
            try {
                val service = ShizukuManager.service
                if (service == null) {
                    appendOutput("ERROR: Shizuku not ready. Start Shizuku and grant permission.")
                    return@Thread
                }
                val out: String = service.executeCommand(cmd)
                // Blank or whitespace-only output is replaced with a hint to read the types back.
                appendOutput(out.trim().ifEmpty { "Command returned no output. Use Read allowed types to verify." })
            } catch (e: Exception) {
                // Any Exception from the call becomes one output line. A null message prints as
                // "ERROR: null".
                appendOutput("ERROR: ${e.message}")
            }
        }.start()
    }

    @SuppressLint("SetTextI18n")
    private fun appendOutput(text: String) {
        // When the fragment is detached, activity is null and the text is dropped without notice.
        activity?.runOnUiThread {
            // Each call adds a newline and then the text. The view grows without limit, and the
            // first entry follows whatever text the layout started with.
            output.text = "${output.text}\n$text"
        }
    }

    /**
     * appendQueryParameter percent-encodes each value, so names containing spaces or '+' survive.
     * The item tag ends up inside the return URL.
     */
    private fun openPayPal(itemName: String, itemNumber: String, amount: String, item: String) {
        val uri = Uri.parse("https://www.paypal.com/cgi-bin/webscr").buildUpon()
            .appendQueryParameter("cmd", "_xclick")
            .appendQueryParameter("business", "seller@shop.example")
            .appendQueryParameter("item_name", itemName)
            .appendQueryParameter("item_number", itemNumber)
            .appendQueryParameter("amount", amount)
            .appendQueryParameter("currency_code", "USD")
            .appendQueryParameter("return", "https://toolkit-site.example/thank-you.html?item=$item")
            .appendQueryParameter("cancel_return", "https://toolkit-site.example")
            .build()
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }
}
