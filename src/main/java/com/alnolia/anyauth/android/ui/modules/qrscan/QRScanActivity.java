package com.alnolia.anyauth.android.ui.modules.qrscan;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import compose.core.g_2;

import scan.ScanModeContent;

import z0.c_2;

public final class QRScanActivity extends ComponentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the extra is missing, null is passed to the scan content.
        String scanMode = getIntent().getStringExtra("SCAN_MODE");
        ScanModeContent scanModeContent = new ScanModeContent(scanMode, this, 1);
        c_2 content = new c_2(-2082908311, scanModeContent, true);
        g_2.a(this, content);
    }
}
