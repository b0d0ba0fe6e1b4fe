/*
 * Checks whether Shizuku is installed, running and permitted, then binds a user service that runs
 * NetGuardServiceImpl in a separate process and yields an INetGuardService binder. The bound proxy
 * and its ServiceConnection are cached in two fields that bindService, unbindService and the
 * service getter share. Callers get permission, call bindService, then read service. Shizuku
 * failures become false, null or no action.
 */
package com.dradatro.netguard

import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.content.pm.PackageManager
import android.os.IBinder
import rikka.shizuku.Shizuku

object ShizukuManager {

    private const val PERMISSION_REQUEST_CODE = 2001
    private const val SHIZUKU_PKG = "moe.shizuku.privileged.api"

    // State
    private var activeService: INetGuardService? = null
    /**
     * Set as soon as bindUserService returns, before onServiceConnected runs, so unbindService has
     * a connection to pass back even while the bind is pending.
     */
    private var activeConnection: ServiceConnection? = null

    // ── Checks ────────────────────────────────────────────────────────────────

    fun isShizukuInstalled(context: Context): Boolean {
        return try {
            context.packageManager.getPackageInfo(SHIZUKU_PKG, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) { false }
    }

    fun isShizukuRunning(): Boolean = try { Shizuku.pingBinder() } catch (e: Exception) { false }

    fun hasPermission(): Boolean {
        // Checked first so the permission query is made only against a live server; otherwise the
        // answer is false.
        if (!isShizukuRunning()) return false
        return try {
            Shizuku.checkSelfPermission() == PackageManager.PERMISSION_GRANTED
        } catch (e: Exception) { false }
    }

    fun requestPermission() {
        if (!isShizukuRunning()) return
        try {
            Shizuku.requestPermission(PERMISSION_REQUEST_CODE)
        } catch (e: Exception) {}
    }

    // ── Service Binding ───────────────────────────────────────────────────────

    fun bindService(context: Context, onBound: (INetGuardService?) -> Unit) {
        // If already bound, check if it's still actually running
        if (activeService != null) {
            try {
                // A call through a dead binder throws, which clears the cache in the catch and
                // falls through to a fresh bind.
                activeService?.listAllPackages() // Quick ping
                onBound(activeService)
                return
            } catch (e: Exception) {
                activeService = null
                activeConnection = null
            }
        }

        if (!isShizukuRunning() || !hasPermission()) {
            onBound(null)
            return
        }

        // Suffix, debuggable flag and version identify the user service, and unbindService
        // rebuilds the same args, so a change here must be mirrored there.
        val args = Shizuku.UserServiceArgs(
            ComponentName(context, NetGuardServiceImpl::class.java)
        ).processNameSuffix("netguard").debuggable(false).version(1)

        val conn = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
                if (binder != null) {
                    activeService = INetGuardService.Stub.asInterface(binder)
                    activeConnection = this
                    onBound(activeService)
                } else {
                    onBound(null)
                }
            }
            // onBound is not called again here; callers see the loss only when service is null.
            override fun onServiceDisconnected(name: ComponentName?) {
                activeService = null
                activeConnection = null
            }
        }

        try {
            // The binder arrives asynchronously through conn, so onBound is called later from
            // onServiceConnected, or here with null if the call throws.
            Shizuku.bindUserService(args, conn)
            activeConnection = conn
        } catch (e: Exception) {
            onBound(null)
        }
    }

    fun unbindService(context: Context) {
        val conn = activeConnection
        if (conn != null) {
            try {
                Shizuku.unbindUserService(
                    Shizuku.UserServiceArgs(ComponentName(context, NetGuardServiceImpl::class.java))
                        .processNameSuffix("netguard")
                        .debuggable(false)
                        .version(1),
                    conn, true
                )
            } catch (e: Exception) {}
        }
        // Cleared even when unbinding throws, so service is null afterwards.
        activeService = null
        activeConnection = null
    }

    /**
     * Null until a bind completes, and again after a disconnect or unbind, so callers must check
     * before use.
     */
    val service: INetGuardService? get() = activeService
}
