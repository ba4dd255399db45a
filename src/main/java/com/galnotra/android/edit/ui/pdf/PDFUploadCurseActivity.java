/*
 * Screen that fills its rv_list RecyclerView with 100 rows of generated sample text under a fixed
 * Chinese title. Each row pairs a RandomUtils string with a fixed Chinese instruction, and
 * getLayoutResourceID names the layout the screen inflates.
 */
package com.galnotra.android.edit.ui.pdf;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alsarel.printer.R;
import log.Logger;
import com.galnotra.android.edit.ui.utils.RandomUtils;
import com.galnotra.android.edit.ui.view.RatioImageView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@Deprecated
public class PDFUploadCurseActivity extends BaseActivity {
    
    public RecyclerView recyclerView;
    
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_list);
        BaseQuickAdapter adapter;
        // Builds exactly 100 entries, each from a separate RandomUtils.getRandomLetters(3) call.
        // Stream.generate never ends on its own, so the limit is what stops it.
        List<String> list = Stream.generate(() -> RandomUtils.getRandomLetters(3))
                .limit(100)
                .collect(Collectors.toList());
        
        Logger.d("list" + list.size());
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_pdf_upload, list) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, String item) {
                // Every row shows its own list string followed by the same instruction text, so
                // rows differ only in their prefix.
                baseViewHolder.setText(R.id.item_upload_pdf_id, item + "通过电子邮件等方式，将文件发送到手机上，点击打开");
                RatioImageView imageView = baseViewHolder.findView(R.id.item_upload_pdf_icon);
            }
        };
        adapter.notifyDataSetChanged();
        adapter.setAnimationEnable(true);
        recyclerView.setAdapter(adapter);
    }
    
    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_pdfupload_curse;
    }
    
    @Override
    public String initTitle() {
        return "如何上传PDF";
    }
}
