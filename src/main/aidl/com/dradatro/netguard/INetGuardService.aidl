package com.dradatro.netguard;

/**
 * The Shizuku user service: runs with shell rights in its own process. Each scan returns one line
 * per flagged app, pkg|details|severity|perm1,perm2 (ScannerFragment parses them).
 */
interface INetGuardService {
    /** Runs the text through sh -c and returns what it prints, stderr included. */
    String executeCommand(String cmd);

    /** Package names of all installed apps. */
    String[] listAllPackages();

    String[] scanDangerousPermissions();

    String[] scanOverlayAbuse();

    String[] scanUnknownSources();

    /** The three scans above, one line per app. */
    String[] scanAllApps();
}
