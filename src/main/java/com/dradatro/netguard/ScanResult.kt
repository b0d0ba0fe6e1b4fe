package com.dradatro.netguard

/** Result for one scanned app: package, severity, permissions and details. */
data class ScanResult(
    val pkg: String,
    val severity: String,
    val permissions: List<String>,
    val details: String
)
