package com.galnotra.android.edit.ui.print;

import com.alsarel.luban.OnCompressListener;

import java.io.File;

import log.Logger2;

public class PrintBaseActivity$25$1 implements OnCompressListener {
    public final PrintBaseActivity$25 this$1;

    public PrintBaseActivity$25$1(final PrintBaseActivity$25 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(File file) {
        String filePath = file.getAbsolutePath();
        // The compressed file replaces the preview path before the template is inserted, so the
        // stored template points at the compressed image.
        this.this$1.this$0.mTemplate.setPreview(filePath);
        PrintBaseActivity.callInsertTemplate(this.this$1.this$0);
    }

    @Override
    public void onError(Throwable e) {
        // On a compression error the template is not inserted; only a log entry is written.
        Logger2.d("压缩模板预览图出错：" + e.getMessage());
    }
}
