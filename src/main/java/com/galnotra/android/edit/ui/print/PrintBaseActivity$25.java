package com.galnotra.android.edit.ui.print;

import android.graphics.Bitmap;

import com.talranex.data.edit.AppFile;
import com.talranex.data.print.PrintGeneratorBitmap;
import com.talranex.uitils.AppExecutors;
import com.alsarel.luban.Luban;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import callback.PreviewBitmapCallback;

public class PrintBaseActivity$25 implements PreviewBitmapCallback {
    public final PrintBaseActivity this$0;

    public PrintBaseActivity$25(final PrintBaseActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onBitmapGenerateStart(int id) {
    }

    @Override
    public void onBitmapGenerateSuccess(int id, PrintGeneratorBitmap generatorBitmap) {
        // Without a preview bitmap nothing is saved and the template is not inserted.
        if (generatorBitmap != null && generatorBitmap.isPreviewBitmapExist()) {
            final Bitmap previewBitmap = generatorBitmap.getPreviewBitmap();
            // Writing and compressing the file are slow, so they run on the disk executor and not
            // on the callback thread.
            new AppExecutors().getDiskIO().execute(new Runnable() {
                @Override
                public void run() {
                    PrintBaseActivity$25.this.saveAndCompressPreview(previewBitmap);
                }
            });
        }
    }

    @Override
    public void onBitmapGenerateFailed(int id, int code) {

    }


    /**
     * Saves the preview as a PNG named by the current time in milliseconds inside the template's
     * folder, then compresses it.
     */
    public final void saveAndCompressPreview(Bitmap previewBitmap) {
        long preName = System.currentTimeMillis();
        File templateFolder = AppFile.getInstance().initFile(((BaseActivity) this.this$0).mContext).createTemplate(((BaseActivity) this.this$0).mContext, this.this$0.mTemplate.getName());
        // The folder is created on first use; saving fails if it is missing.
        if (!templateFolder.exists()) {
            templateFolder.mkdirs();
        }
        String absolutePath = templateFolder.getAbsolutePath() + File.separator + preName + ".png";
        // Compression starts only after a successful save, so a failed save leaves the template
        // preview untouched.
        if (TemplateConverter.saveTemplateImage(absolutePath, previewBitmap, false)) {
            List paths = new ArrayList();
            paths.add(absolutePath);
            // The file is compressed in place, because overwrite is on, with a maximum size of 200
            // and alpha kept; the listener then stores the path and inserts the template.
            Luban.with(((BaseActivity) this.this$0).mContext).load(paths).setGear(3).setFocusAlpha(true).setMaxSize(200).isOverwriteFile(true).filter(new PrintBaseActivity$25$1_(this)).setCompressListener(new PrintBaseActivity$25$1(this)).launch();
        }
    }
}
