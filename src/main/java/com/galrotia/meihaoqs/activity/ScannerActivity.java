package com.galrotia.meihaoqs.activity;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * 相机扫码，扫到的文字以 Intents.Scan.RESULT 返回给请求997
 */
public class ScannerActivity extends CaptureActivity {
}
