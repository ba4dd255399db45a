package com.galnotra.android.edit.ui.print;

import android.text.TextUtils;

import com.alsarel.luban.CompressionPredicate;

public class PrintBaseActivity$25$1_ implements CompressionPredicate {
    public final PrintBaseActivity$25 this$1;

    public PrintBaseActivity$25$1_(final PrintBaseActivity$25 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public boolean apply(String path) {
        // Empty paths and GIF files are left uncompressed; the check ignores letter case, so
        // ".GIF" is also skipped.
        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
            return false;
        }
        return true;
    }
}
