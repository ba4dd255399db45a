/*
 * Shows a centred progress dialog for a download, with a progress bar, a percentage and a coloured
 * "downloaded / total MB" size line. The constructor inflates the layout and sizes the window
 * straight away, and callers then push values through updateProgress, which also records the
 * download id. The cancel button does not dismiss the dialog itself. It hands the dialog and the
 * last recorded id to the registered listener, which can close it with cancelDialog.
 */
package com.galnotra.android.edit.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.talranex.app.common.R;

import app.ui.edgeinsets.EdgeInsetsHelper;

import app.provider.AppResourceHolder;

public class FontDownloadDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView tvProgressPercentage, tvDownloadSize, tvCancelDownload;
    private OnCancelListener onCancelListener;
    /**
     * Set only by updateProgress, so it stays 0 until the first update and a cancel tap before
     * then reports 0.
     */
    private int downloadId;

    public FontDownloadDialog(@NonNull Context context) {
        super(context);
        EdgeInsetsHelper.applyEdgeToEdge(this);
        setContentView(R.layout.font_download_dialog);

        progressBar = findViewById(R.id.progress_bar_circle);
        tvProgressPercentage = findViewById(R.id.tv_progress_percentage);
        tvDownloadSize = findViewById(R.id.tv_download_size);
        tvCancelDownload = findViewById(R.id.btn_cancel_download);


        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();

            // 设置左右margin
            int marginInDp = 50; // 左右margin各50dp
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            // The 50 dp margin is rounded to pixels before doubling. At density 3 on a
            // 1080-pixel-wide screen that is 150 px per side, giving a 780-pixel-wide dialog.
            int dialogWidth = screenWidth - (int)(marginInDp * context.getResources().getDisplayMetrics().density + 0.5f) * 2;
            params.width = dialogWidth;

            // 设置高度为wrap_content
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;

            getWindow().setAttributes(params);

            // 设置背景透明
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        tvCancelDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the tap does nothing, and the dialog stays open either way.
                if (onCancelListener != null) {
                    onCancelListener.onCancel(FontDownloadDialog.this, downloadId);
                }
            }
        });
    }

    /**
     * Dismisses only while showing and attached to a window, and swallows any exception from
     * dismiss, so repeated or late calls do nothing.
     */
    public void cancelDialog() {
        if (isShowing() && getWindow() != null) {
            try {
                dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void updateProgress(int downloadId, int progress, long downloadedBytes, long totalBytes) {
        this.downloadId = downloadId;
        // progress is shown exactly as given, both on the bar and in the percentage text.
        progressBar.setProgress(progress);
        // 第一个textView显示百分比
        tvProgressPercentage.setText(progress + "%");
        // 第二个textView显示文件大小
        // 计算文件大小
        double downloadedMB = bytesToMB(downloadedBytes);
        double totalMB = bytesToMB(totalBytes);
        // 更新文件大小显示
        String downloadSize = String.format("%.2f", downloadedMB) + " / " + String.format("%.2f MB", totalMB);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(downloadSize);

        // 将downloadedMB部分设置为主色
        int startIndex = 0;
        // The coloured ranges come from the formatted text. For 1572864 of 10485760 bytes the line
        // reads "1.50 / 10.00 MB": the main colour covers indices 0 to 4 ("1.50"), and black
        // starts after "/ " at index 7 and runs to the end.
        int endIndex = String.format("%.2f", downloadedMB).length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), AppResourceHolder.get().getMainColor())), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将totalMB部分设置为黑色
        int totalStartIndex = downloadSize.indexOf("/") + 2; // 加2是为了跳过斜杠和空格
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), com.talranex.resources.R.color.black)), totalStartIndex, downloadSize.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 将SpannableStringBuilder设置给TextView
        tvDownloadSize.setText(spannableStringBuilder);
    }

    public interface OnCancelListener {
        /**
         * Receives the dialog so the listener can close it, plus the id from the most recent
         * updateProgress.
         */
        void onCancel(Dialog dialog, int downloadId);
    }

    // 工具方法：将字节转换为MB
    public double bytesToMB(long bytes) {
        // Divides by 1048576, so MB here means binary megabytes; 1572864 bytes gives 1.5 and 0
        // bytes gives 0.
        return (double) bytes / (1024 * 1024);
    }
}
