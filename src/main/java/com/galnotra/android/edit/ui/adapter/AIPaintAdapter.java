/*
 * Binds a chat-like history of AI painting exchanges with three entry types: sent text, received
 * text and received image. The constructor registers a layout for each type. convert runs the
 * shared avatar, status and timestamp binding for every entry, then calls the binder for that
 * entry's type. Received-image entries show or hide the progress, image-grid and error views
 * according to their status, and a successful entry with result data hosts a nested grid adapter
 * for its pictures. Taps, praise, diss, regenerate and long-press copy are forwarded to the single
 * OnPaintItemClickListener. refreshCommentStatus writes a comment state back into an entry and
 * rebinds its row.
 */
package com.galnotra.android.edit.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.data.NewAigcPictureItemDTO;
import com.talranex.data.NewAigcPictureRequestDTO;
import com.talranex.uitils.ContextUtils;
import com.google.android.material.imageview.ShapeableImageView;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.dto.AIPaintDTO;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.OcrManager;
import com.galnotra.android.edit.ui.widget.bubble.ChatView;
import com.galnotra.android.edit.ui.widget.keybord.MultiStateImageView;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import log.Logger;

import toast.ToastUtil;

/**
 * AI绘画历史记录适配器
 */
public class AIPaintAdapter extends BaseMultiItemQuickAdapter<AIPaintDTO, BaseViewHolder> {
    /**
     * Used for string lookups, the copy toast and the time text of sent messages.
     */
    private BaseActivity activity;
    /**
     * May be null; every callback checks it first, so events are dropped while no listener is set.
     */
    private OnPaintItemClickListener mItemListener;

    public AIPaintAdapter(BaseActivity activity, @Nullable List<AIPaintDTO> aiPaintDTOS) {
        super(aiPaintDTOS);
        this.activity = activity;
        // The binders look up view ids by type, so an entry's type decides which of these layouts
        // its ids are found in.
        addItemType(AIPaintDTO.TYPE_RECEIVE_TEXT, R.layout.item_ai_painting_receive_text);
        addItemType(AIPaintDTO.TYPE_RECEIVE_IMAGE, R.layout.item_ai_painting_receive_image);
        addItemType(AIPaintDTO.TYPE_SEND_TEXT, R.layout.item_ai_painting_send_text);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, AIPaintDTO item) {
        // These three run for every type, so the avatar and status views are looked up in each of
        // the three layouts.
        bindAvatar(helper, item);
        bindStatus(helper, item);
        bindTimestamp(helper, item);
        // A type outside the three constants gets only the shared binding above.
        switch (item.getTYPE()) {
            case AIPaintDTO.TYPE_SEND_TEXT:
                bindSendText(helper, item);
                break;
            case AIPaintDTO.TYPE_RECEIVE_TEXT:
                bindReceiveText(helper, item);
                break;
            case AIPaintDTO.TYPE_RECEIVE_IMAGE:
                bindReceiveImage(helper, item);
                break;
        }
    }

    private void bindAvatar(BaseViewHolder holder, AIPaintDTO bean) {
        ShapeableImageView shapeableImageView = holder.getView(R.id.chat_image_avatar);
        // With a null avatar nothing is loaded, so a recycled view keeps its previous image.
        if (bean.getAvatar() != null) {
            ImageLoaderUtils.loadAIThumbImage(ContextUtils.getContext(), bean.getAvatar(), shapeableImageView);
        }

    }

    private void bindStatus(BaseViewHolder holder, AIPaintDTO item) {
        MultiStateImageView boxStatus = holder.getView(R.id.chat_status);
        // A status outside the four constants leaves the indicator in whatever state the recycled
        // holder had.
        switch (item.getStatus()) {
            case AIPaintDTO.STATUS_LOADING:
                boxStatus.setState(MultiStateImageView.State.LOADING);
                break;
            case AIPaintDTO.STATUS_SUCCESS:
                boxStatus.setState(MultiStateImageView.State.SUCCESS);
                break;
            case AIPaintDTO.STATUS_FAILURE:
                boxStatus.setState(MultiStateImageView.State.ERROR);
                break;
            case AIPaintDTO.STATUS_RETRY:
                boxStatus.setState(MultiStateImageView.State.RETRY);
                break;
        }
    }

    private void bindTimestamp(BaseViewHolder holder, AIPaintDTO item) {
        // Only sent messages show a time; the value is treated as milliseconds since the epoch.
        if (item.getTYPE() == AIPaintDTO.TYPE_SEND_TEXT) {
            BaseTextView tvMessageTime = holder.getView(R.id.chat_text_time);
            tvMessageTime.setText(OcrManager.getTimeStringAutoShort(activity, new Date(item.getTimestamp()), true));
        }

    }

    private void bindReceiveImage(BaseViewHolder holder, AIPaintDTO item) {
        ProgressBar pb = holder.getView(R.id.progress_ai);
        RecyclerView rvGrid = holder.getView(R.id.rv_grid_ai);
        ImageView ivError = holder.getView(R.id.tv_ai_generated_fail);
        TextView tvGen = holder.getView(R.id.text_regenerate);
        ConstraintLayout clGenerate = holder.getView(R.id.constraint_regenerate);
        ImageView imgPraise = holder.getView(R.id.img_praise);
        ImageView imgDiss = holder.getView(R.id.img_diss);
        View line = holder.getView(R.id.view_line);
        View tvRegenerate = holder.getView(R.id.tv_regenerate);


        // This checks only that the result object exists; the grid itself is filled from
        // getPictureRequestDTOS.
        boolean hasImages = item.getData() != null;
        // Status 3 (retry) uses the same layout as status 2 (error).
        switch (item.getStatus()) {
            // Every branch sets the visibility of all eight status-dependent views, because the
            // holder may be recycled from a row in a different state.
            case AIPaintDTO.STATUS_LOADING:
                pb.setVisibility(View.VISIBLE);
                rvGrid.setVisibility(View.GONE);
                ivError.setVisibility(View.GONE);
                tvGen.setText(com.talranex.resources.R.string.str_generating_graph);
                imgPraise.setVisibility(View.GONE);
                imgDiss.setVisibility(View.GONE);

                line.setVisibility(View.GONE);
                tvRegenerate.setVisibility(View.GONE);
                break;

            case AIPaintDTO.STATUS_SUCCESS:
                pb.setVisibility(View.GONE);
                ivError.setVisibility(View.GONE);
                imgPraise.setVisibility(View.VISIBLE);
                imgDiss.setVisibility(View.VISIBLE);

                tvGen.setText(com.talranex.resources.R.string.str_regenerate);
                // A success without result data still shows the praise and diss buttons and the
                // regenerate label, but hides the grid, the divider and the regenerate text.
                if (hasImages) {
                    rvGrid.setVisibility(View.VISIBLE);

                    tvRegenerate.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);
                    // A new nested adapter and layout manager are created each time a successful
                    // row with data is bound.
                    initGalleryAdapter(rvGrid, item);
                    updateCommentStatus(item, imgPraise, imgDiss);
                } else {
                    rvGrid.setVisibility(View.GONE);

                    tvRegenerate.setVisibility(View.GONE);
                    line.setVisibility(View.GONE);
                }
                break;

            case AIPaintDTO.STATUS_FAILURE:
            case AIPaintDTO.STATUS_RETRY:
                pb.setVisibility(View.GONE);
                rvGrid.setVisibility(View.GONE);
                ivError.setVisibility(View.VISIBLE);
                tvGen.setText(com.talranex.resources.R.string.str_regenerate);
                imgPraise.setVisibility(View.GONE);
                imgDiss.setVisibility(View.GONE);

                line.setVisibility(View.GONE);
                tvRegenerate.setVisibility(View.VISIBLE);
                break;
        }

        //重新生成
        clGenerate.setOnClickListener(v -> {
            Logger.d("重新生成");
            // The whole entry is attached as a view tag so the listener can read it back; the
            // callback itself receives only the result data, which is null for entries without
            // data.
            v.setTag(R.id.tag_ai_dto, item);
            if (mItemListener != null) {
                mItemListener.onReGenerate(v, item.getData());
            }
        });

        imgPraise.setOnClickListener(v -> {
            playLikeAnimation(v);
            // The result data travels on the view tag, and the position is found by searching the
            // list for this entry when the tap happens, not at bind time.
            v.setTag(R.id.tag_ai_generate_data, item.getData());
            int position = getItemPosition(item);
            if (mItemListener != null) {
                mItemListener.onPraise(v, position);
            }
        });
        // Same flow as praise, but reported through onDiss.
        imgDiss.setOnClickListener(v -> {
            playLikeAnimation(v);
            v.setTag(R.id.tag_ai_generate_data, item.getData());
            int position = getItemPosition(item);
            if (mItemListener != null) {
                mItemListener.onDiss(v, position);
            }
        });
    }

    private void bindReceiveText(BaseViewHolder holder, AIPaintDTO item) {
        BaseTextView tvContent = holder.getView(R.id.chat_text);
        tvContent.setText(item.getText());
    }

    private void bindSendText(BaseViewHolder holder, AIPaintDTO item) {
        BaseTextView tvContent = holder.getView(R.id.chat_text);
        ChatView chatView = holder.getView(R.id.chat_content);

        tvContent.setText(item.getText());
        tvContent.setTextIsSelectable(true);
        // A long press copies the displayed text and shows a toast; returning false for empty text
        // consumes nothing, so no copy or toast happens.
        chatView.setOnLongClickListener((v) -> {
            String copyText = tvContent.getText().toString();
            if (!copyText.isEmpty()) {
                ClipboardManager cmb = (ClipboardManager) v.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("chat text", copyText);
                cmb.setPrimaryClip(clip);
                ToastUtil.showLong(activity.getString(com.talranex.resources.R.string.copy_success));
                return true;
            } else {
                return false;
            }
        });
    }


    /**
     * Formats milliseconds since the epoch with a 24-hour clock; for example, 0 in a UTC zone
     * gives 1970-01-01 00:00:00. A new formatter is made per call because SimpleDateFormat keeps
     * mutable state.
     */
    public static String formatTimestamp(long timestamp) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(timestamp));
    }

    private void initGalleryAdapter(RecyclerView mListRCV, final AIPaintDTO aiPaintDTO) {
        List<NewAigcPictureRequestDTO> pictureRequestDTOS = aiPaintDTO.getPictureRequestDTOS();
        BaseQuickAdapter<NewAigcPictureRequestDTO, BaseViewHolder> imageAdapter = new BaseQuickAdapter<NewAigcPictureRequestDTO, BaseViewHolder>(R.layout.item_ai_painting_image_grid, pictureRequestDTOS) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, NewAigcPictureRequestDTO item) {
                ShapeableImageView imageView = baseViewHolder.getView(R.id.chat_image_item);
                // This is the picture's index inside the nested list, captured when the picture is
                // bound.
                final int position = getItemPosition(item);
                com.galnotra.android.edit.ui.utils.ImageLoaderUtils.loadChatImage(getContext(), item.getImage(), imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mItemListener != null) {
                            // This grid is built only when the outer entry has result data, so
                            // getData is non-null here; the callback gets that result's id and the
                            // picture's index.
                            mItemListener.onItemClick(view, aiPaintDTO.getData().getId(), position);
                        }
                    }
                });
            }
        };

        // A single picture fills one column; any other count, including zero or a null list, uses
        // two columns, so four pictures form a 2 by 2 grid.
        int spanCount = (pictureRequestDTOS != null && pictureRequestDTOS.size() == 1) ? 1 : 2;
        mListRCV.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Change and move animations of the nested grid each run for 300 ms.
        mListRCV.getItemAnimator().setChangeDuration(300);
        mListRCV.getItemAnimator().setMoveDuration(300);
        mListRCV.setAdapter(imageAdapter);

    }

    private void updateCommentStatus(AIPaintDTO item, ImageView imgPraise, ImageView imgDiss) {
        if (item.getData() == null) {
            return;
        }
        item.getData().getCommentStatus();
    }

    public void setItemListener(OnPaintItemClickListener itemListener) {
        mItemListener = itemListener;
    }


    /**
     * 执行点赞动画：先缩小，再放大，然后恢复正常
     */
    public void playLikeAnimation(final View targetView) {
        // A null view is ignored and nothing is animated.
        if (targetView == null) return;
        final float scaleMax = 1.3f;
        final float scaleMin = 0.6f;

        // Both axes scale together through 1, 0.6, 1.3 and back to 1 over 400 ms; the overshoot
        // interpolator with tension 3 swings the scale past its end value before it settles.
        ObjectAnimator scaleDownX = ObjectAnimator.ofFloat(targetView, View.SCALE_X, 1f, scaleMin, scaleMax, 1f);
        ObjectAnimator scaleDownY = ObjectAnimator.ofFloat(targetView, View.SCALE_Y, 1f, scaleMin, scaleMax, 1f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleDownX, scaleDownY);
        animatorSet.setInterpolator(new OvershootInterpolator(3.0f));
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    /**
     * @param mPraiseIndex 列表中的位置
     * @param commentTypeS 评论状态
     */
    public void refreshCommentStatus(int mPraiseIndex, int commentTypeS) {
        Logger.d("position:%d,commentStatus:%d", mPraiseIndex, commentTypeS);
        // Expects a valid list index whose entry has non-null result data; the status is written
        // into that entry, and rebinding the row redraws it.
        getData().get(mPraiseIndex).getData().setCommentStatus(commentTypeS);
        notifyItemChanged(mPraiseIndex);
    }

    /**
     * Callbacks for grid taps (result id and picture index), praise and diss (outer list
     * position), and regenerate (result data, possibly null).
     */
    public interface OnPaintItemClickListener {
        void onItemClick(View v, int id, int index);

        void onPraise(View v, int index);

        void onDiss(View v, int index);

        void onReGenerate(View v, NewAigcPictureItemDTO aigcPictureItemDTO);
    }
}
