/*
 * Binds each button on this tab to a fixed shell command and sends the command to the service held
 * by ShizukuManager on a new background thread. The result or an error message is then appended to
 * one text view on the UI thread. Output accumulates: each append adds a blank line and the new
 * text after everything shown before, and nothing here clears it. The output field is filled in
 * onViewCreated, so execCommand and appendOutput rely on that having run.
 */
package com.dradatro.netguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment

/**
 * Diagnostics tab — runs radio and network diagnostic shell commands
 * through the Shizuku service and shows their output.
 */
class DiagnosticsFragment : Fragment() {

    /**
     * Set in onViewCreated and the only view appendOutput writes to, so it must be initialised
     * before any button can fire.
     */
    private lateinit var output: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.tab_diagnostics, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        output = view.findViewById(R.id.tvDiagOutput)

        view.findViewById<Button>(R.id.btnSignal).setOnClickListener {
            // Most commands are pipelines that filter with grep and cap lines with head or tail,
            // so the shell run by the service must handle pipes. A filter that matches nothing
            // yields "(no output)".
            execCommand("dumpsys telephony.registry | grep -i 'mSignalStrength' | head -5")
        }
        view.findViewById<Button>(R.id.btnCellInfo).setOnClickListener {
            execCommand("dumpsys telephony.registry | grep -i 'mCellIdentity' | head -10")
        }
        view.findViewById<Button>(R.id.btnServiceState).setOnClickListener {
            execCommand("dumpsys telephony.registry | grep -i 'mServiceState' | head -5")
        }
        view.findViewById<Button>(R.id.btnVoLTE).setOnClickListener {
            execCommand("dumpsys telephony.registry | grep -iE 'mImsRegistered|ImsConfig|VoLTE|VoNR' | head -10")
        }
        view.findViewById<Button>(R.id.btnConnectivity).setOnClickListener {
            execCommand("dumpsys connectivity | grep -E 'NetworkAgentInfo|LinkProperties|NetworkCapabilities' | head -15")
        }
        view.findViewById<Button>(R.id.btnValidation).setOnClickListener {
            execCommand("dumpsys connectivity | grep -i 'VALIDATED' | head -5")
        }

        view.findViewById<Button>(R.id.btnDnsCheck).setOnClickListener {
            execCommand("ping -c 4 8.8.8.8")
        }
        view.findViewById<Button>(R.id.btnRadioLog).setOnClickListener {
            execCommand("logcat -b radio -d -v time | grep -E 'RIL|DctController|Telephony|IMS' | tail -20")
        }
        view.findViewById<Button>(R.id.btnQueryApn).setOnClickListener {
            execCommand("content query --uri content://telephony/carriers/preferapn")
        }
        view.findViewById<Button>(R.id.btnListApn).setOnClickListener {
            execCommand("content query --uri content://telephony/carriers --projection name:apn:type:mcc:mnc 2>/dev/null | head -20")
        }
        view.findViewById<Button>(R.id.btnRadioInfo).setOnClickListener {
            execCommand("am start -n com.android.settings/.RadioInfo")
            // Posted right after execCommand starts its thread, so this line usually appears above
            // that command's own result or error.
            appendOutput("→ Opening Radio Info Menu...")
        }
        view.findViewById<Button>(R.id.btnCqaTest).setOnClickListener {
            execCommand("am start -n com.motorola.cqatest/.CQATestMain")
            appendOutput("→ Opening Motorola CQA Test Menu...")
        }
    }

    /**
     * Runs one command off the main thread, since executeCommand returns only with the command's
     * output. Each call starts its own thread, so two quick taps can append their results in
     * either order.
     */
    private fun execCommand(cmd: String) {
        Thread {
            val service = ShizukuManager.service
            // No command is sent while ShizukuManager has no service; the user sees an error line
            // instead.
            if (service == null) {
                appendOutput("ERROR: Shizuku not ready.")
                return@Thread
            }
            // Any exception from the call is reported by its message and ends the thread; a null
            // message prints as "ERROR: null".
            val result = try {
                service.executeCommand(cmd)
            } catch (e: Exception) {
                appendOutput("ERROR: ${e.message}")
                return@Thread
            }
            // Blank results, including whitespace-only ones, are shown as a placeholder so each
            // tap leaves visible feedback. Other results have surrounding whitespace trimmed.
            if (result.isNotBlank()) {
                appendOutput(result.trim())
            } else {
                appendOutput("(no output)")
            }
        }.start()
    }

    /**
     * Posts to the UI thread because execCommand calls it from worker threads. If the fragment is
     * detached, activity is null and the text is dropped. Example: with "A" shown, appending "B"
     * yields "A", a blank line, then "B".
     */
    private fun appendOutput(text: String) {
        activity?.runOnUiThread {
            output.text = "${output.text}\n\n$text"
        }
    }
}
