/*
 * An activity for sending ink-license commands by hand: onReadLicense requests the license, and
 * onWriteLicense encrypts an encoded model code and writes it, with every result callback left
 * empty.
 */
package com.galnotra.android.zhprint.home.test;

import android.view.View;

import com.talranex.uitils.HexUtils;
import app.model2.ModelCodeTable;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.yzy.syretor.encryption.NativeLib;

import log.Logger;
import printer.InkLicenseManager;
import printer.PrinterManager;

public class TestCommandActivity extends BaseActivity {

    public static final String TAG = "TestCommandActivity";

    @Override
    public String initTitle() {
        return "License Command";
    }

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.test_recycleview_activity;
    }

    @Override
    public void initView() {

    }

    /**
     * Takes a View, the signature Android uses for layout onClick handlers; all three license
     * callbacks are empty.
     */
    public void onReadLicense(View view){
        InkLicenseManager.getInstance().readLicense(new InkLicenseManager.LicenseCallback() {
            @Override
            public void onLicenseError() {
            }

            @Override
            public void onSuccess(byte[] data) {
            }

            @Override
            public void onError(int error) {

            }
        });
    }

    public void onWriteLicense(View view){
        String name = "650";
        // Encodes the model name "650" through ModelCodeTable, then encrypts it with
        // NativeLib.encryptV2 and a zero byte argument. The hex form is logged before the bytes
        // are written.
        byte[] writeLicense = NativeLib.encryptV2(ModelCodeTable.encodeModel(name), (byte)0);
        Logger.d(HexUtils.str2HexStr(writeLicense));
        InkLicenseManager.getInstance().writeLicense(new PrinterManager.PrintCallback() {
            @Override
            public void getComplete() {
            }

            @Override
            public void getSuccess() {
            }

            @Override
            public void getError(int error) {
            }
        }, writeLicense);
    }
}
