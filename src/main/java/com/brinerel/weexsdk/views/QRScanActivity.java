package com.brinerel.weexsdk.views;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The scan screen that utils.qrscan opens through zxing's IntentIntegrator.
 */
public class QRScanActivity extends CaptureActivity {
}
