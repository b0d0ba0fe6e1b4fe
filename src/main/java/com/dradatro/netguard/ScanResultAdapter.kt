/*
 * Binds each ScanResult in a list it never changes to a row with the package name, the details
 * followed by a bulleted permission list, and a colour-coded severity label. The owner mutates the
 * list and must notify the adapter after each change. Each row's buttons act on that row's
 * package: two open the system app-details screen, one directly and one through
 * ShizukuManager.service. The other two launch another installed app or, failing that, open a
 * checkout page in the browser.
 */
package com.dradatro.netguard

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class ScanResultAdapter(private val results: List<ScanResult>) :
    RecyclerView.Adapter<ScanResultAdapter.ViewHolder>() {

    /**
     * Looks up the row's views once when the row is inflated, so a recycled row is rebound without
     * new lookups.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPkg = view.findViewById<TextView>(R.id.tvResultPkg)
        val tvDetails = view.findViewById<TextView>(R.id.tvResultDetails)
        val tvSeverity = view.findViewById<TextView>(R.id.tvResultSeverity)
        val btnSettings = view.findViewById<Button>(R.id.btnResultSettings)
        val btnShizuku = view.findViewById<Button>(R.id.btnResultShizuku)
        val btnPro = view.findViewById<Button>(R.id.btnResultPro)
        val btnProPlus = view.findViewById<Button>(R.id.btnResultProPlus)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.scan_result_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = results[position]
        holder.tvPkg.text = item.pkg
        // For permissions CAMERA and READ_SMS this yields two indented bullet lines; an empty list
        // leaves the details text alone with no trailing newline.
        val permsText = if (item.permissions.isNotEmpty()) {
            item.permissions.joinToString("\n") { "  • $it" }
        } else ""
        holder.tvDetails.text = item.details + if (permsText.isNotEmpty()) "\n$permsText" else ""
        holder.tvSeverity.text = item.severity
        // The match is exact and case-sensitive, so "critical" or any unknown value gets the
        // secondary text colour; CRITICAL and HIGH share red.
        val sevColor = when (item.severity) {
            "CRITICAL" -> R.color.accent_red
            "HIGH" -> R.color.accent_red
            "MEDIUM" -> R.color.accent_amber
            "LOW" -> R.color.accent_cyan
            else -> R.color.text_secondary
        }
        holder.tvSeverity.setTextColor(ContextCompat.getColor(holder.itemView.context, sevColor))

        // Listeners are set again on every bind, replacing those of the row's previous item, so a
        // click acts on the item bound last.
        holder.btnSettings.setOnClickListener {
            val ctx = holder.itemView.context
            try {
                // The package: URI picks the details page of that package; any exception is
                // swallowed, so a failed start does nothing visible.
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.data = Uri.parse("package:${item.pkg}")
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            } catch (_: Exception) {}
        }

        holder.btnShizuku.setOnClickListener {
            val ctx = holder.itemView.context
            // The service is read at click time rather than bind time, so a connection made after
            // the list appeared is still used.
            val service = ShizukuManager.service
            if (service != null) {
                try {
                    service.executeCommand("am start -a android.settings.APPLICATION_DETAILS_SETTINGS -d package:${item.pkg}")
                } catch (_: Exception) {}
            } else {
                Toast.makeText(ctx, "Shizuku not connected", Toast.LENGTH_SHORT).show()
            }
        }

        holder.btnPro.setOnClickListener {
            val ctx = holder.itemView.context
            try {
                // A null launch intent, meaning the app is absent, becomes
                // ActivityNotFoundException so it takes the same fallback as a failed start.
                val intent = ctx.packageManager.getLaunchIntentForPackage("com.dradatro.optimizer")
                    ?: throw ActivityNotFoundException()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                // appendQueryParameter encodes each value, so spaces and signs in the item name
                // are safe in the URL.
                val uri = Uri.parse("https://www.paypal.com/cgi-bin/webscr").buildUpon()
                    .appendQueryParameter("cmd", "_xclick")
                    .appendQueryParameter("business", "merchant@payments.example")
                    .appendQueryParameter("item_name", "DRADATRO Pro v3.0 - Full 10-Tab Toolkit")
                    .appendQueryParameter("item_number", "DRADATRO-PRO-V3")
                    .appendQueryParameter("amount", "2.99")
                    .appendQueryParameter("currency_code", "USD")
                    .appendQueryParameter("return", "https://store.example/thank-you.html?item=pro")
                    .appendQueryParameter("cancel_return", "https://store.example")
                    .build()
                ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }

        // Same flow as the button above; only the item name, item number and amount differ.
        holder.btnProPlus.setOnClickListener {
            val ctx = holder.itemView.context
            try {
                val intent = ctx.packageManager.getLaunchIntentForPackage("com.dradatro.optimizer")
                    ?: throw ActivityNotFoundException()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ctx.startActivity(intent)
            } catch (_: ActivityNotFoundException) {
                val uri = Uri.parse("https://www.paypal.com/cgi-bin/webscr").buildUpon()
                    .appendQueryParameter("cmd", "_xclick")
                    .appendQueryParameter("business", "merchant@payments.example")
                    .appendQueryParameter("item_name", "DRADATRO Pro+ v4.0 - AI Terminal Edition")
                    .appendQueryParameter("item_number", "DRADATRO-PROPLUS-V4")
                    .appendQueryParameter("amount", "4.99")
                    .appendQueryParameter("currency_code", "USD")
                    .appendQueryParameter("return", "https://store.example/thank-you.html?item=proplus")
                    .appendQueryParameter("cancel_return", "https://store.example")
                    .build()
                ctx.startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    override fun getItemCount(): Int = results.size
}
