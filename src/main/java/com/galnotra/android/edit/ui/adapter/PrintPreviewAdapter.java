/*
 * Shows mPrintCount generated print-preview pages. Each bind asks the task manager for the preview
 * at the 1-based index position + 1, then displays the result in the holder if it is still at that
 * position. It also wires a click to OnImagePreviewListener and reports load start and end through
 * OnLoadBitmapListener. updateCount changes the count and rebinds every item.
 */
package com.galnotra.android.edit.ui.adapter;

import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.print.PrintGeneratorBitmap;
import com.galnotra.android.edit.ui.utils.ImageLoader;
import com.galnotra.android.zhprint.manager.PrintBitmapTaskManager;

import log.Logger;

import callback.PreviewBitmapCallback;

/**
 * 文件预览适配器，设置打印相关条件后生成预览图进行预览
 */
public class PrintPreviewAdapter extends RecyclerView.Adapter<PrintPreviewAdapter.ViewHolder> {

    /**
     * The item count is independent of any data list and changes only through the constructor or
     * updateCount.
     */
    private int mPrintCount;

    private Context mContext;

    /**
     * 管理生成预览图和打印图bitmap对象
     */
    private PrintBitmapTaskManager mPrintBitmapTaskManager;
    /**
     * Both listeners are optional and are checked for null at each use.
     */
    private OnImagePreviewListener listener;
    private OnLoadBitmapListener mLoadBitmapListener;


    public interface OnImagePreviewListener {
        void onImagePreview(Bitmap bitmap);
    }

    public interface OnLoadBitmapListener {
        void onLoadStart(int position);

        void onLoadEnd(int position, Bitmap bitmap);
    }


    public PrintPreviewAdapter(Context context, int count, PrintBitmapTaskManager printBitmapTaskManager) {
        this.mContext = context;
        this.mPrintCount = count;
        mPrintBitmapTaskManager = printBitmapTaskManager;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_print_mult_image);
            // CENTER_INSIDE scales a preview down to fit the view and never enlarges it.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
    }

    @NonNull
    @Override
    public PrintPreviewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_print_mult_layout, parent, false);
        return new PrintPreviewAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrintPreviewAdapter.ViewHolder holder, int position) {
        //打印预览图 - 异步回调
        mPrintBitmapTaskManager.getPreviewBitmapForIndex(position + 1, new PreviewBitmapCallback() {
            @Override
            public void onBitmapGenerateStart(int index) {
                Logger.d("打印预览图 准备处理了：index = %d", index);
                // The listener receives the adapter position, not the 1-based index.
                if (mLoadBitmapListener != null)
                    mLoadBitmapListener.onLoadStart(position);
            }

            @Override
            public void onBitmapGenerateSuccess(int index, PrintGeneratorBitmap result) {
                // With a null result or no preview bitmap, nothing is shown and onLoadEnd is not
                // called, so that onLoadStart has no matching end.
                if (result != null && result.isPreviewBitmapExist()) {
                    Logger.d("打印预览图 准备显示了：index = %d", index);

                    Bitmap previewBitmap = result.getPreviewBitmap();

                    // The callback may arrive after this holder has been rebound to another
                    // position; then the preview and its click are not this holder's.
                    if (holder.getLayoutPosition() == position) {
                        ImageLoaderUtils.loadImageFromBitmap(mContext, previewBitmap, holder.imageView);

                        // The click listener holds this preview bitmap until a later successful
                        // bind of the holder replaces it.
                        holder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onImagePreview(previewBitmap);
                                }
                            }
                        });
                    }
                    // Fired even when the holder has moved to another position, so the listener
                    // still learns the bitmap for this position.
                    if (mLoadBitmapListener != null)
                        mLoadBitmapListener.onLoadEnd(position, previewBitmap);
                }

            }

            @Override
            public void onBitmapGenerateFailed(int index, int errorCode) {
                // A failure is only logged; neither listener is told, and the holder keeps
                // whatever it showed before.
                Logger.d("打印预览图 失败了：index = %d, errorCode = %d", index, errorCode);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mPrintCount;
    }

    public void setListener(OnImagePreviewListener listener) {
        this.listener = listener;
    }


    /**
     * 设置加载bitmap监听器
     *
     * @param loadBitmapListener 加载bitmap监听器
     */
    public void setOnLoadBitmapListener(OnLoadBitmapListener loadBitmapListener) {
        this.mLoadBitmapListener = loadBitmapListener;
    }

    /**
     * 更新打印份数
     *
     * @param newCount 新份数
     */
    public void updateCount(int newCount) {
        this.mPrintCount = newCount;
        // Rebinds every item, which requests each preview from the task manager again.
        notifyDataSetChanged();
    }
}
