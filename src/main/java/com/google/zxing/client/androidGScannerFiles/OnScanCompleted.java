package com.google.zxing.client.androidGScannerFiles;

/**
 * Callback fired once a scan finishes; it passes no result data.
 */
public interface OnScanCompleted {
    /**
     * Called when a scan completes.
     */
    public void onScanCompleted();
}
