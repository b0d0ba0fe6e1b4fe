/*
 * Wires the tools tab's buttons to fixed shell commands for mobile data, airplane mode, the phone
 * process and radio properties, run through the service that ShizukuManager holds. Each command
 * runs on its own background thread, and results, errors and status notes are appended to one
 * TextView on the UI thread. No command waits for an earlier one to finish.
 */
package com.dradatro.netguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment

class ToolsFragment : Fragment() {

    private lateinit var output: TextView

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.tab_tools, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        output = view.findViewById(R.id.tvToolsOutput)

        view.findViewById<Button>(R.id.btnDataOn).setOnClickListener {
            execCommand("svc data enable && settings put global mobile_data 1")
            // Appended right after the command is launched, so this note can show up before that
            // command's output or error.
            appendOutput("→ Mobile Data ENABLED")
        }

        view.findViewById<Button>(R.id.btnDataOff).setOnClickListener {
            execCommand("svc data disable && settings put global mobile_data 0")
            appendOutput("→ Mobile Data DISABLED")
        }

        view.findViewById<Button>(R.id.btnAirplaneOn).setOnClickListener {
            execCommand("cmd connectivity airplane-mode enable")
            appendOutput("→ Airplane Mode ON")
        }

        view.findViewById<Button>(R.id.btnAirplaneOff).setOnClickListener {
            execCommand("cmd connectivity airplane-mode disable")
            appendOutput("→ Airplane Mode OFF")
        }

        view.findViewById<Button>(R.id.btnSoftReset).setOnClickListener {
            // Runs on its own thread so the sleeps do not block the UI. Because execCommand starts
            // another thread per command and returns at once, the pauses only space out when each
            // command starts, about 7.5 seconds in all (500 + 3000 + 1000 + 3000 ms).
            Thread {
                appendOutput("→ Starting soft reset sequence...")
                execCommand("svc data disable")
                Thread.sleep(500)
                execCommand("cmd connectivity airplane-mode enable")
                Thread.sleep(3000)
                execCommand("am force-stop com.android.phone")
                Thread.sleep(1000)
                execCommand("cmd connectivity airplane-mode disable")
                Thread.sleep(3000)
                execCommand("svc data enable")
                appendOutput("→ Soft reset complete! Data should be working.")
            }.start()
        }

        view.findViewById<Button>(R.id.btnMotoProps).setOnClickListener {
            execCommand("getprop | grep -E 'vendor.radio|gsm|ril|ro.vendor.carrier|persist.vendor.radio'")
        }

        view.findViewById<Button>(R.id.btnCarrier).setOnClickListener {
            execCommand("getprop ro.vendor.carrier && getprop gsm.operator.alpha && getprop gsm.sim.operator.alpha")
        }
    }

    private fun execCommand(cmd: String) {
        Thread {
            // Null when no bind has completed or after a disconnect, and then only an error line
            // is shown.
            val svc = ShizukuManager.service ?: run {
                appendOutput("ERROR: Shizuku not ready.")
                return@Thread
            }
            val result = try {
                svc.executeCommand(cmd)
            } catch (e: Exception) {
                appendOutput("ERROR: ${e.message}")
                return@Thread
            }
            // Blank output adds nothing, and other output is trimmed before it is shown.
            if (result.isNotBlank()) appendOutput(result.trim())
        }.start()
    }

    private fun appendOutput(text: String) {
        // Posts to the UI thread because callers run on worker threads, and the text is dropped
        // when the fragment has no activity.
        activity?.runOnUiThread {
            output.text = output.text.toString() + "\n\n" + text
        }
    }
}
