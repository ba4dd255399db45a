/*
 * Relays Excel decoding events to an AllFileFragment. A failure shows a long toast with the
 * parse-error string. Each progress step is logged and passed to the fragment as index and count.
 */
package com.galnotra.android.edit.ui.pdf;

import log.Logger;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.utils.ExcelParser;

import toast.ToastUtils;

public class ParseProgressListener implements ExcelParser.DecodeListener {

    /**
     * The fragment supplies both the resources for the error text and the progress display.
     */
    private final AllFileFragment fragment;


    public ParseProgressListener(AllFileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnalysisFailed() {
        ToastUtils.showLong(fragment.getResources().getString(R.string.str_excel_parse_error));
    }

    @Override
    public void onProgress(int index, int count) {
        Logger.d("progress/count" + index + "/" + count);
        fragment.updateDecodeProgress(index, count);
    }
}
