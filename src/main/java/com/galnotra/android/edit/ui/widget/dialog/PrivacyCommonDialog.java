/*
 * Builds a message dialog whose text holds two tappable ranges, one opening the user agreement
 * page and one opening the privacy policy page in WebViewActivity. Builder.setMessage stores the
 * text, getGreenIndex finds the two ranges, and initTips rebuilds the text as a spannable with a
 * ClickableSpan on each range. Tapping confirm or cancel first calls autoDismiss and then forwards
 * to the OnListener if one is set. create rejects an empty message.
 */
package com.galnotra.android.edit.ui.widget.dialog;

import log.Logger;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.locale.HelpUrls;

import com.talranex.app.common.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.edit.ui.widget.action.AnimAction;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

/**
 * Only holds the listener contract and the Builder; it has no state of its own.
 */
public class PrivacyCommonDialog {



    /**
     * Builder.onClick calls these methods after autoDismiss, passing the dialog from getDialog.
     */
    public interface OnListener {

        /**
         * 点击了取消
         */
        default void onCancel(BaseDialog dialog) {
            // Hands this listener and the dialog to PrivacyCommonListenerDefaults.applyDefaults,
            // so an implementer only has to supply onConfirm.
            PrivacyCommonListenerDefaults.applyDefaults(this, dialog);
        }

        /**
         * 点击了确定
         */
        void onConfirm(BaseDialog dialog);
    }



    public static final class Builder extends CommonDialog.Builder<Builder> {
        /**
         * Found once in the constructor; setMessage, the range search and create all read or write
         * this view.
         */
        private final TextView mMessageView;

        private @Nullable
        PrivacyCommonDialog.OnListener mListener;
        /**
         * Used as the starting context for the Intents that the two clickable spans launch.
         */
        private Context mContext;

        public Builder(Context context) {
            super(context);
            mContext = context;
            setAnimStyle(AnimAction.ANIM_IOS);
            // The custom layout is set before findViewById so that the message view already exists
            // when it is looked up.
            setCustomView(R.layout.message_dialog);
            mMessageView = findViewById(R.id.tv_message_message);
            // 消息内容
            mMessageView.setTextColor(ContextUtils.getColor(com.talranex.resources.R.color.color_999999));
            // 标题栏设置只显示一行
            mTitleView.setMaxLines(1);
            // 设置可滚动
            mMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            //消息内容区域设置最大高度
            mMessageView.setMaxHeight(DensityUtils.dip2px(mContext, 250));
        }

        /**
         * 找出消息中两段「」括起的可跳转部分的起止位置
         */

        private int[] getGreenIndex() {
            // Holds the start and end of the first range in slots 0 and 1, and the start and end
            // of the second range in slots 2 and 3. Each end is exclusive.
            int[] indexs = new int[4];
            String text = mMessageView.getText().toString();
            Logger.d(text);
            // Example: with character 12300 at index 2 and 12301 at index 5, the range is 2 to 6.
            // Both second searches start at 6, so they find the next pair. The text must contain
            // both pairs, because a missing opening character gives -1 as a start index.
            indexs[0] = text.indexOf(12300);
            indexs[1] = text.indexOf(12301) + 1;
            indexs[2] = text.indexOf(12300, indexs[1]);
            indexs[3] = text.indexOf(12301, indexs[1]) + 1;
            return indexs;
        }

        private void initTips(int[] indexs) {
            // The text is copied as a plain String, so any spans that were already on the message
            // are dropped before the two new ones are added.
            SpannableStringBuilder ssb = new SpannableStringBuilder(mMessageView.getText().toString());
            ssb.setSpan(new TextAgreementClick(), indexs[0], indexs[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new TextPrivacyClick(), indexs[2], indexs[3], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Replaces the ScrollingMovementMethod set in the constructor. LinkMovementMethod
            // extends it, so the text still scrolls and the spans also receive taps.
            mMessageView.setMovementMethod(LinkMovementMethod.getInstance());
            mMessageView.setHighlightColor(ContextUtils.getColor(com.talranex.resources.R.color.transparent));
            mMessageView.setText(ssb);
        }

        /**
         * 创建对话框，消息为空时抛出异常
         */
        @Override
        public BaseDialog create() {
            // Fails whenever setMessage was never called or was given empty text.
            if ("".equals(mMessageView.getText().toString())) {
                throw new IllegalArgumentException("Dialog message not null");
            }
            return super.create();
        }

        /**
         * Both branches dismiss before checking the listener, so the dialog closes even when no
         * listener is set. Clicks on other view ids are ignored.
         */
        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            //确定
            if (viewId == R.id.tv_ui_confirm) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onConfirm(getDialog());

                /**
                 * 取消
                 */
            } else if (viewId == R.id.tv_ui_cancel) {
                autoDismiss();
                if (mListener == null) {
                    return;
                }
                mListener.onCancel(getDialog());
            }
        }

        /**
         * Passing null is allowed; the buttons then only dismiss the dialog.
         */
        public Builder setListener(PrivacyCommonDialog.OnListener listener) {
            mListener = listener;
            return this;
        }

        public Builder setMessage(@StringRes int id) {
            return setMessage(getString(id));
        }

        @Override
        public Builder setEnableConfirm(boolean enable) {
            // Only delegates to the parent, with the return type narrowed to this Builder so calls
            // can be chained.
            return super.setEnableConfirm(enable);
        }
        /**
         * The text must be set before getGreenIndex runs, because that method reads it back from
         * the view.
         */
        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            int[] clickIndex = getGreenIndex();
            initTips(clickIndex);
            return this;
        }

        /**
         * This inner class is not static, so it uses the Builder's mContext, getString and
         * startActivity. It passes the title and the URL under the keys WIN_TITLE and URL.
         */
        public class TextAgreementClick extends ClickableSpan {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("WIN_TITLE",getString(com.talranex.resources.R.string.str_user_agreement));
                intent.putExtra("URL", HelpUrls.getUserAgreementUrl());
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                // The parent styling is applied first, then the app color and underline override
                // it. TextPrivacyClick does the same.
                super.updateDrawState(ds);
                ds.setColor(ContextUtils.getColor(com.talranex.resources.R.color.app_color));
                ds.setUnderlineText(true);
            }

        }

        /**
         * Same as TextAgreementClick, but it uses the privacy policy title and URL.
         */
        public class TextPrivacyClick extends ClickableSpan {
            @Override
            public void onClick(@androidx.annotation.NonNull View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                //弹出隐私政策的相关解释
                intent.putExtra("WIN_TITLE", getString(com.talranex.resources.R.string.str_privacy_policy));
                intent.putExtra("URL", HelpUrls.getPrivacyPolicyUrl());
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@androidx.annotation.NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextUtils.getColor(com.talranex.resources.R.color.app_color));
                ds.setUnderlineText(true);
            }
        }
    }
}
