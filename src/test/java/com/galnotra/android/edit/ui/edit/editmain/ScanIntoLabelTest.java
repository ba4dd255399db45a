package com.galnotra.android.edit.ui.edit.editmain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;

import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.qrcode.QrCodeScanActivity;
import com.galnotra.android.edit.ui.transcode.TranscodeActivity;
import com.galnotra.android.edit.ui.utils.BarcodeUtils;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.alsarel.printer.Pictures;
import com.galnotra.android.image.ui.MatisseActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.data.Menu;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** A code scanned from the editor, confirmed on the transcode screen and added to the label. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanIntoLabelTest {

    @After
    public void leave() {
        com.alsarel.printer.StartApp.close();
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aScannedQrCodeIsConfirmedAndAddedToTheLabel() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        EditorActivity editor = EditorLabelTest.openEditor();
        EditLayout layout = EditorActivity.getEditLayout(editor);
        int count = layout.getListView().size();

        EditorLabelTest.tapMenu(editor, Menu.Scan);
        EditorLabelTest.idle();
        ShadowActivity.IntentForResult scan = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(QrCodeScanActivity.class.getName(), scan.intent.getComponent().getClassName());

        // The scanner reads a picture of a code picked from the gallery (the phone's pictures: a folder of them).
        File picture = new File(folder.getRoot(), "code.png");
        Bitmap code = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(code);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(BarcodeUtils.createQrCode("LBL-0042", 1, 300, 0, Color.BLACK), 50, 50, null);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Pictures.install(folder.getRoot().getPath());
        QrCodeScanActivity scanner = Robolectric.buildActivity(QrCodeScanActivity.class, scan.intent).setup().get();
        AppStartTest.withText(scanner.getWindow().getDecorView(), scanner.getString(com.talranex.resources.R.string.str_select_picture)).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(scanner).getNextStartedActivityForResult();
        MatisseActivity gallery = Robolectric.buildActivity(MatisseActivity.class, pick.intent).setup().get();
        ((RecyclerView) gallery.findViewById(com.galnotra.android.image.R.id.recyclerview)).getChildAt(0).performClick();
        gallery.findViewById(com.galnotra.android.image.R.id.button_apply).performClick();
        shadowOf(scanner).receiveResult(pick.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
        Intent transcode = null;
        for (int i = 0; i < 50 && transcode == null; i++) {
            EditorLabelTest.idle();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(scanner).getNextStartedActivityForResult()) != null) {
                if (TranscodeActivity.class.getName().equals(next.intent.getComponent().getClassName())) {
                    transcode = next.intent;
                }
            }
            if (transcode == null) {
                Thread.sleep(100);
            }
        }
        assertEquals(Ribbon.QrCode.getValue(), transcode.getIntExtra("params_trans_view_type", 0));

        TranscodeActivity confirm = Robolectric.buildActivity(TranscodeActivity.class, transcode).setup().get();
        confirm.findViewById(com.talranex.app.common.R.id.act_trans_sure_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(scanner).receiveResult(transcode, Activity.RESULT_OK, shadowOf(confirm).getResultIntent());
        shadowOf(editor).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        EditorLabelTest.idle();

        assertEquals(count + 1, layout.getListView().size());
        ViewParamsBean added = layout.getListViewParams().get(count);
        assertEquals(Ribbon.QrCode.getValue(), added.getViewType());
        assertEquals("LBL-0042", added.getContentText());
    }
}
