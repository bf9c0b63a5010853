/*
 * Reads the "SCAN_MODE" string extra of the launching intent, which may be null, and passes it
 * with this activity into ScanModeContent, whose wrapper becomes the Compose content with no
 * parent composition.
 */
package com.alnolia.anyauth.android.ui.modules.qrscan;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import androidx.activity.compose.ComponentActivityKt;

import scan.ScanModeContent;

import kotlin.jvm.functions.Function2;

import z0.c_2;

public final class QRScanActivity extends ComponentActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scanMode = getIntent().getStringExtra("SCAN_MODE");
        ScanModeContent scanModeContent = new ScanModeContent(scanMode, this, 1);
        c_2 content = new c_2(-2082908311, scanModeContent, true);
        ComponentActivityKt.setContent(this, null, (Function2) content);
    }
}
