/*
 * Shows a non-cancelable bottom sheet with a consent text in which two bracketed phrases are
 * tappable links, plus a close icon and an agree button. onCreateView inflates the layout, binds
 * the views in initView, wires the agree button in initData, then styles the text through
 * getGreenIndex and initTips. The first phrase opens WebViewActivity with the user agreement title
 * and URL, and the second opens it with the privacy policy. The close icon only dismisses. Agree
 * dismisses and then forwards the click to the listener given through setData.
 */
package com.galnotra.android.edit.ui.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.talranex.resources.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import log.Logger;

import app.locale.HelpUrls;

public class PrivacyAgreementBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private Button btnAgree;
    private View.OnClickListener mOnClickListener;
    private TextView privacyTips;

    /**
     * Finds the first two bracket pairs in the consent string and returns their start and
     * end-exclusive offsets, brackets included. For "ab「cd」e「f」" it returns [2, 6, 7, 10]. The
     * second search starts at the first end, so it skips the first pair. The string must hold two
     * pairs: a missing opening bracket gives -1, and a missing closing bracket gives an end of 0.
     */
    private int[] getGreenIndex() {
        int[] values = new int[4];
        String tips = getString(R.string.str_privacy_dialog_content);
        Logger.d(tips);
        values[0] = tips.indexOf('「');
        int firstEnd = tips.indexOf('」') + 1;
        values[1] = firstEnd;
        values[2] = tips.indexOf('「', firstEnd);
        values[3] = tips.indexOf('」', firstEnd) + 1;
        return values;
    }

    /**
     * Dismisses first, then forwards the click. mOnClickListener is called without a null check,
     * so setData must have been called before the button can be tapped.
     */
    private void initData() {
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mOnClickListener.onClick(v);
            }
        });

    }

    /**
     * Offsets 0 to 1 get the user agreement span and offsets 2 to 3 get the privacy span.
     * LinkMovementMethod is what routes taps to ClickableSpan.onClick. The transparent highlight
     * hides the pressed-link background.
     */
    private void initTips(int[] index) {
        SpannableStringBuilder style = new SpannableStringBuilder(getString(R.string.str_privacy_dialog_content));
        style.setSpan(new TextAgreementClick(), index[0], index[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new TextPrivacyClick(), index[2], index[3], Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyTips.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTips.setHighlightColor(getResources().getColor(R.color.transparent));
        privacyTips.setText(style);
    }

    /**
     * Stores privacyTips and btnAgree in fields, so it must run before initData and initTips,
     * which use them.
     */
    public void initView(View view) {
        ImageView imgCancel = view.findViewById(com.talranex.app.common.R.id.iv_cancel);
        privacyTips = view.findViewById(com.talranex.app.common.R.id.text_dialog_privacy);
        btnAgree = view.findViewById(com.talranex.app.common.R.id.btn_agree);
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is applied here because setStyle has to run before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, com.talranex.app.common.R.style.BottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.talranex.app.common.R.layout.dialog_privacy_bottom_sheet, null);
        initView(view);

        // Back presses and outside touches no longer dismiss the sheet; only the close icon or the
        // agree button can.
        setCancelable(false);
        // 初始化数据
        initData();
        // 初始化提示
        initTips(getGreenIndex());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Link span for the first bracketed phrase. It passes the title and URL as the WIN_TITLE and
     * URL extras, and it draws in the app color with an underline.
     */
    public class TextAgreementClick extends ClickableSpan {

        @Override
        public void onClick(@NonNull View widget) {
            Intent defaultIntent = new Intent(getActivity(), WebViewActivity.class);
            defaultIntent.putExtra("WIN_TITLE", getString(R.string.str_user_agreement));
            defaultIntent.putExtra("URL", HelpUrls.getUserAgreementUrl());
            startActivity(defaultIntent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.app_color));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Link span for the second bracketed phrase, built the same way with the privacy policy title
     * and URL.
     */
    public class TextPrivacyClick extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            Intent defaultIntent = new Intent(getActivity(), WebViewActivity.class);
            defaultIntent.putExtra("WIN_TITLE", getString(R.string.str_privacy_policy));
            defaultIntent.putExtra("URL", HelpUrls.getPrivacyPolicyUrl());
            startActivity(defaultIntent);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.app_color));
            ds.setUnderlineText(true);
        }
    }

    /**
     * Sets the callback that runs after the agree button dismisses the sheet.
     */
    public void setData(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }
}
