/*
 * Runs shell commands and scans the installed packages for risky grants, as the binder calls of
 * INetGuardService. Each scan method hands a rule to scan, which applies it to every package from
 * installedPackages. It keeps the apps for which the rule yields findings, ranks them by their
 * highest severity and formats one line for each app. The rules read package data from
 * PackageManager, app-op modes from AppOpsManager, the accessibility setting and the installer
 * record. Nothing is cached between calls, so each scan reflects the state at that moment.
 */
package com.dradatro.netguard

import android.app.AppOpsManager
import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.PermissionInfo
import android.os.Build
import android.provider.Settings

/**
 * The Shizuku user service behind INetGuardService. Shizuku starts it with shell rights in a
 * process of its own, with the app's Context, and hands its binder to ShizukuManager.
 *
 * Each scan returns one line per flagged app, pkg|details|severity|perm1,perm2, which
 * ScannerFragment parses. Apps with no finding are not listed.
 */
class NetGuardServiceImpl(private val context: Context) : INetGuardService.Stub() {

    /**
     * Declaration order is the ranking. maxOf and compareByDescending in scan use this order, so
     * CRITICAL outranks HIGH. Reordering the constants changes both the severity an app gets and
     * the order of the list.
     */
    private enum class Severity { LOW, MEDIUM, HIGH, CRITICAL }

    /**
     * One rule's result for one app. permissions holds full permission names, which scan shortens
     * to the part after the last dot.
     */
    private class Finding(val details: String, val severity: Severity, val permissions: List<String>)

    /**
     * A getter, so each use reads context.packageManager again instead of keeping a stored copy.
     */
    private val pm: PackageManager get() = context.packageManager

    /**
     * Runs through sh -c so that pipes, redirects and && work. stderr is merged into stdout, so
     * error text comes back as the result. The exit status is not returned, and a command that
     * prints nothing yields an empty string.
     */
    override fun executeCommand(cmd: String): String {
        val process = ProcessBuilder("sh", "-c", cmd).redirectErrorStream(true).start()
        // The output is read to its end before waitFor, so the child never blocks writing into a
        // full pipe while this thread waits for it.
        val output = process.inputStream.bufferedReader().use { it.readText() }
        process.waitFor()
        return output
    }

    /**
     * Package names only, in the order the package manager returns them.
     */
    override fun listAllPackages(): Array<String> = installedPackages().map { it.packageName }.toTypedArray()

    /**
     * listOfNotNull turns the one nullable Finding into an empty list or a one-item list, which
     * scan treats as no finding or one.
     */
    override fun scanDangerousPermissions(): Array<String> = scan { listOfNotNull(dangerousPermissions(it)) }

    override fun scanOverlayAbuse(): Array<String> = scan { listOfNotNull(overlayOrAccessibility(it)) }

    override fun scanUnknownSources(): Array<String> = scan { listOfNotNull(unknownSources(it)) }

    /**
     * An app gets up to three findings and is ranked by the highest of them. For example, five
     * dangerous grants (HIGH) plus a sideloaded install (LOW) list the app as HIGH.
     */
    override fun scanAllApps(): Array<String> = scan {
        listOfNotNull(dangerousPermissions(it), overlayOrAccessibility(it), unknownSources(it))
    }

    /** One line per app with findings, the most severe first; an app's findings are joined. */
    private fun scan(rule: (PackageInfo) -> List<Finding>): Array<String> =
        installedPackages()
            .mapNotNull { info -> rule(info).takeIf { it.isNotEmpty() }?.let { info.packageName to it } }
            .map { (pkg, findings) ->
                Triple(pkg, findings.maxOf { it.severity }, findings)
            }
            .sortedWith(compareByDescending<Triple<String, Severity, List<Finding>>> { it.second }.thenBy { it.first })
            .map { (pkg, severity, findings) ->
                val perms = findings.flatMap { it.permissions }.distinct().joinToString(",") { it.substringAfterLast('.') }
                "$pkg|${findings.joinToString("; ") { it.details }}|$severity|$perms"
            }
            .toTypedArray()

    /**
     * GET_PERMISSIONS fills requestedPermissions and requestedPermissionsFlags. grantedPermissions
     * and isAllowed read these arrays; without the flag both are null, and no permission-based
     * finding is ever made.
     */
    @Suppress("DEPRECATION")
    private fun installedPackages(): List<PackageInfo> = pm.getInstalledPackages(PackageManager.GET_PERMISSIONS)

    /** Dangerous permissions granted: 1-2 LOW, 3-4 MEDIUM, 5 or more HIGH. */
    private fun dangerousPermissions(info: PackageInfo): Finding? {
        // The filter runs on granted permissions only, so a dangerous permission that is requested
        // but denied does not count.
        val granted = grantedPermissions(info).filter { isDangerous(it) }
        if (granted.isEmpty()) return null
        // The checks run from the top threshold down and the first match wins. For example, 4
        // granted gives MEDIUM, and 7 gives HIGH.
        val severity = when {
            granted.size >= 5 -> Severity.HIGH
            granted.size >= 3 -> Severity.MEDIUM
            else -> Severity.LOW
        }
        // Every granted dangerous name goes into the finding, so the permission column of scan
        // lists each one.
        return Finding("${granted.size} dangerous permission(s) granted", severity, granted)
    }

    /** Drawing over other apps MEDIUM, an enabled accessibility service HIGH, both CRITICAL. */
    private fun overlayOrAccessibility(info: PackageInfo): Finding? {
        // Overlay rights come from the app-op mode, not from the install-time grant alone (see
        // isAllowed).
        val overlay = isAllowed(info, android.Manifest.permission.SYSTEM_ALERT_WINDOW)
        // The secure setting is read and parsed again for every package scanned.
        val accessibility = info.packageName in enabledAccessibilityPackages()
        val details = listOfNotNull(
            "Can draw over other apps".takeIf { overlay },
            "Accessibility service enabled".takeIf { accessibility }
        )
        // else -> return null leaves the method when the app neither draws overlays nor has
        // accessibility enabled.
        val severity = when {
            overlay && accessibility -> Severity.CRITICAL
            accessibility -> Severity.HIGH
            overlay -> Severity.MEDIUM
            else -> return null
        }
        // BIND_ACCESSIBILITY_SERVICE is listed because an enabled accessibility service was found,
        // not because the app was seen to hold it.
        val perms = listOfNotNull(
            android.Manifest.permission.SYSTEM_ALERT_WINDOW.takeIf { overlay },
            android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE.takeIf { accessibility }
        )
        return Finding(details.joinToString("; "), severity, perms)
    }

    /** Able to install apps MEDIUM, installed from outside a store LOW, both HIGH. */
    private fun unknownSources(info: PackageInfo): Finding? {
        val installs = isAllowed(info, android.Manifest.permission.REQUEST_INSTALL_PACKAGES)
        // The infix and binds tighter than !=, so the flag bits are masked before the comparison.
        // A missing applicationInfo counts as a non-system app.
        val system = (info.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_SYSTEM != 0
        // Null when no installer is recorded or the package cannot be found.
        val installer = installerOf(info.packageName)
        // A null installer is never in STORES, so any non-system app without a recorded installer
        // counts as sideloaded.
        val sideloaded = !system && installer !in STORES
        val details = listOfNotNull(
            "Can install other apps".takeIf { installs },
            "Installed from outside a store (installer: ${installer ?: "none"})".takeIf { sideloaded }
        )
        // Both conditions together give HIGH, a granted install right alone gives MEDIUM, and
        // sideloading alone gives LOW.
        val severity = when {
            installs && sideloaded -> Severity.HIGH
            installs -> Severity.MEDIUM
            sideloaded -> Severity.LOW
            else -> return null
        }
        // Only the install right adds a permission; sideloading adds none.
        val perms = listOfNotNull(android.Manifest.permission.REQUEST_INSTALL_PACKAGES.takeIf { installs })
        return Finding(details.joinToString("; "), severity, perms)
    }

    /**
     * The two arrays run in parallel: flags[i] belongs to names[i]. If either array is missing,
     * the app is treated as holding nothing.
     */
    private fun grantedPermissions(info: PackageInfo): List<String> {
        val names = info.requestedPermissions ?: return emptyList()
        val flags = info.requestedPermissionsFlags ?: return emptyList()
        // Keeps a name only when its REQUESTED_PERMISSION_GRANTED bit is set.
        return names.filterIndexed { i, _ -> flags[i] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0 }
    }

    /**
     * PROTECTION_MASK_BASE strips the extra protection flags, so a dangerous permission that
     * carries flags still matches. A name the package manager does not know counts as not
     * dangerous.
     */
    private fun isDangerous(permission: String): Boolean = try {
        pm.getPermissionInfo(permission, 0).protectionLevel and PermissionInfo.PROTECTION_MASK_BASE ==
            PermissionInfo.PROTECTION_DANGEROUS
    } catch (e: PackageManager.NameNotFoundException) { false }

    /**
     * For permissions that the user allows through an app op (overlay, installing apps): the op's
     * mode decides, and the op's default falls back to the permission's grant.
     */
    private fun isAllowed(info: PackageInfo, permission: String): Boolean {
        // A permission that was never requested is never allowed, and no app-op query is made for
        // it.
        if (info.requestedPermissions?.contains(permission) != true) return false
        val uid = info.applicationInfo?.uid ?: return false
        val appOps = context.getSystemService(AppOpsManager::class.java)
        // The permission is mapped to its app op, and the mode is read for the app's uid and
        // package without throwing on a mismatch.
        return when (appOps.unsafeCheckOpNoThrow(AppOpsManager.permissionToOp(permission)!!, uid, info.packageName)) {
            AppOpsManager.MODE_ALLOWED -> true
            // MODE_DEFAULT means the op was never set, so the install-time grant decides. Every
            // other mode, including foreground-only, counts as not allowed.
            AppOpsManager.MODE_DEFAULT -> permission in grantedPermissions(info)
            else -> false
        }
    }

    /**
     * The setting is a colon-separated list of component names. substringBefore('/') keeps the
     * package, so "com.example.overlay/.Reader" becomes "com.example.overlay". An unset setting
     * gives an empty set.
     */
    private fun enabledAccessibilityPackages(): Set<String> =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
            .orEmpty().split(':').filter { it.isNotBlank() }.map { it.substringBefore('/') }.toSet()

    /**
     * From API level R the install source info is used, and the older deprecated call is used
     * below that level.
     */
    @Suppress("DEPRECATION")
    private fun installerOf(pkg: String): String? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            pm.getInstallSourceInfo(pkg).installingPackageName
        } else {
            pm.getInstallerPackageName(pkg)
        }
    } catch (e: PackageManager.NameNotFoundException) { null }

    /**
     * Installer package names counted as stores, matched exactly. An app whose installer is listed
     * here is not flagged as sideloaded.
     */
    private companion object {
        /** Installers counted as stores. */
        val STORES = setOf(
            "com.android.vending",
            "com.amazon.venezia",
            "com.sec.android.app.samsungapps",
            "com.huawei.appmarket",
            "com.xiaomi.market",
            "org.fdroid.fdroid"
        )
    }
}
