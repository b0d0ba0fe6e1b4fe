/*
 * Runs one of four scan kinds on a new background thread and lists the findings through
 * ScanResultAdapter. The fragment owns the results list the adapter reads, and every change to it
 * or to the views is posted with runOnUiThread, while the service call and parsing stay on the
 * worker thread. A scan clears old rows, asks ShizukuManager.service for pipe-separated lines,
 * adds each valid line as a row, then shows a summary with the count.
 */
package com.dradatro.netguard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class ScannerFragment : Fragment() {

    private lateinit var output: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: ScanResultAdapter
    /**
     * Shared with the adapter by reference and changed only inside runOnUiThread blocks, so
     * notifications always match its contents.
     */
    private val results = mutableListOf<ScanResult>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.tab_scanner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        output = view.findViewById(R.id.tvScanStatus)
        progressBar = view.findViewById(R.id.scanProgress)
        recyclerView = view.findViewById(R.id.scanResults)

        adapter = ScanResultAdapter(results)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        view.findViewById<Button>(R.id.btnScanAll).setOnClickListener {
            // The thread keeps the blocking service call off the main thread.
            Thread { runScan("all") }.start()
        }
        view.findViewById<Button>(R.id.btnScanDangerous).setOnClickListener {
            Thread { runScan("dangerous") }.start()
        }
        view.findViewById<Button>(R.id.btnScanOverlay).setOnClickListener {
            Thread { runScan("overlay") }.start()
        }
        view.findViewById<Button>(R.id.btnScanUnknown).setOnClickListener {
            Thread { runScan("unknown") }.start()
        }
    }

    private fun runScan(type: String) {
        // If the fragment has no activity, every UI update in this method is skipped without
        // error.
        activity?.runOnUiThread {
            results.clear()
            adapter.notifyDataSetChanged()
            progressBar.visibility = View.VISIBLE
            progressBar.progress = 0
            output.text = "// Scanning... please wait"
        }

        val service = ShizukuManager.service
        if (service == null) {
            activity?.runOnUiThread {
                progressBar.visibility = View.GONE
                output.text = "// ERROR: Shizuku not ready. Start Shizuku and grant permission."
            }
            return
        }

        // An unrecognised type yields an empty array, so the summary reports 0 apps flagged.
        // A failed service call ends the scan like a missing service: progress hidden, error shown.
        val resultsRaw = try {
            when (type) {
                "dangerous" -> service.scanDangerousPermissions()
                "overlay" -> service.scanOverlayAbuse()
                "unknown" -> service.scanUnknownSources()
                "all" -> service.scanAllApps()
                else -> emptyArray()
            }
        } catch (e: Exception) {
            activity?.runOnUiThread {
                progressBar.visibility = View.GONE
                output.text = "// ERROR: ${e.message}"
            }
            return
        }

        // Each line: pkg|details|severity[|perm1,perm2,...]
        for (item in resultsRaw) {
            // "com.a|Reads SMS|HIGH|READ_SMS,SEND_SMS" gives two permissions; "com.a|x" has two
            // parts and is dropped; a trailing "|" gives an empty fourth part that the blank
            // filter removes.
            val parts = item.split("|")
            if (parts.size >= 3) {
                val sr = ScanResult(
                    pkg = parts[0],
                    details = parts[1],
                    permissions = if (parts.size > 3) parts[3].split(",").filter { it.isNotBlank() } else emptyList(),
                    severity = parts[2]
                )
                // Each row is added and announced on the UI thread, so results appear one by one
                // during the scan.
                activity?.runOnUiThread { results.add(sr); adapter.notifyItemInserted(results.size - 1) }
            }
        }

        // Posted after all row posts, it runs after them in the UI queue, so results.size counts
        // every parsed row; e.g. three rows from an overlay scan read "Overlay/accessibility scan
        // complete. 3 apps flagged."
        activity?.runOnUiThread {
            progressBar.visibility = View.GONE
            val label = when (type) {
                "all" -> "Full scan"
                "dangerous" -> "Dangerous permissions scan"
                "overlay" -> "Overlay/accessibility scan"
                "unknown" -> "Unknown sources scan"
                else -> "Scan"
            }
            output.text = "// $label complete. ${results.size} apps flagged. Results below."
        }
    }
}
