/*
 * Shows how much cyan, magenta and yellow ink is left. The three levels come as int extras of the
 * launching intent and are passed to an InkjetProgress view in initView.
 */
package com.galnotra.android.edit.ui.print;

import com.galnotra.android.edit.ui.widget.InkjetProgress;
import com.galnotra.android.zhprint.app.BaseActivity;

public class BluetoothInkjetSurplusActivity extends BaseActivity {

    private InkjetProgress inkjetProgress;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_bluetooth_inkjet_surplus;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_ink_cartridge_surplus);
    }

    @Override
    public void initView() {
        inkjetProgress = findViewById(com.talranex.app.common.R.id.ink_progress);
        // A missing extra reads as 0, so a caller that sends no levels gets all three bars set to
        // 0.
        int infC = getIntent().getIntExtra("inkCartridgeC", 0);
        int infM = getIntent().getIntExtra("inkCartridgeM", 0);
        int infY = getIntent().getIntExtra("inkCartridgeY", 0);

        inkjetProgress.setCyanProgress(infC);
        inkjetProgress.setMagentaProgress(infM);
        inkjetProgress.setYellowProgress(infY);
    }

}
