/*
 * Provides shared chat-style screen behavior for subclasses: a RecyclerView of AIPaintDTO items
 * above a ConversationInputPanel inside an InputAwareLayout. Subclasses must assign mListRCV,
 * mChatDetailConversationInputPanel and mChatDetailInputAwareLayout before initView runs, because
 * initView uses all three. initView wires the panel to the layout, registers this activity for
 * panel and keyboard callbacks, and scrolls the list to its last item. The panel callbacks keep
 * isInputPanelExpanded current. Touching the list closes the panel, and the keyboard appearing
 * scrolls the list to the end again. A static helper shows a bottom wheel-picker dialog.
 */
package com.galnotra.android.edit.ui.aipaint;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.dto.AIPaintDTO;
import com.galnotra.android.edit.ui.edit.coding.barcode.BarcodeUtils;
import com.galnotra.android.edit.ui.view.PickerView;
import com.galnotra.android.edit.ui.widget.keybord.ConversationInputPanel;
import com.galnotra.android.edit.ui.widget.keybord.InputAwareLayout;
import com.galnotra.android.edit.ui.widget.keybord.KeyboardAwareLinearLayout;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public abstract class AIPaintBaseActivity extends BaseActivity implements
        ConversationInputPanel.OnConversationInputPanelStateChangeListener,
        KeyboardAwareLinearLayout.OnKeyboardShownListener {

    protected RecyclerView mListRCV;

    /**
     * Backs the list's end position: initView and onKeyboardShown scroll to index size minus one.
     */
    protected ArrayList<AIPaintDTO> mItemList = new ArrayList<>();

    protected ConversationInputPanel mChatDetailConversationInputPanel;

    protected InputAwareLayout mChatDetailInputAwareLayout;

    /**
     * Set only by the panel expand and collapse callbacks, and read only for the touch-down log.
     */
    protected boolean
            isInputPanelExpanded = false;


    /**
     * Shows a bottom dialog with a wheel picker over mCodeNameList, with index codeType
     * preselected. Cancel just dismisses. Confirm reports the chosen index plus one together with
     * a fixed string value, then dismisses. A null listener is allowed and only skips the report.
     */
    public static void showTypeDialog(Context context, List<String> mCodeNameList, int codeType, BarcodeUtils.CodeTypeSelectListener listener) {
        BottomDialog _dialog = new BottomDialog(context);
        _dialog.setContentView(com.talranex.app.common.R.layout.dialog_wheel_ai_image_size);

        PickerView view = _dialog.findViewById(com.talranex.app.common.R.id.pickerview);
        view.setData(mCodeNameList);
        view.setSelectedColor(com.talranex.resources.R.color.app_color);
        view.setDefaultColor(com.talranex.resources.R.color.color_282828);
        // Min size is 13sp and max is 17sp, as set here.
        view.setMinTextSize(DensityUtils.sp2px(13));
        view.setMaxTextSize(DensityUtils.sp2px(17));

        view.setSelected(codeType);
        // 监听滚轮的滚动
        view.setOnSelectListener(pos -> {
            // Scroll changes are only logged; the selection is read from the picker when confirm
            // is pressed.
            Logger.d("select:%d", pos);
        });

        _dialog.findViewById(com.talranex.app.common.R.id.btv_cancel).setOnClickListener(v -> _dialog.dismiss());
        _dialog.findViewById(com.talranex.app.common.R.id.btv_sure).setOnClickListener(v -> {
            int selected = view.getSelected();
            // The picker index is zero-based, so the listener receives one more: picking the first
            // entry (index 0) reports 1.
            selected += 1;
            String value = "4";
            if (listener != null) {
                listener.onCodeTypeSelected(selected, value);
            }
            _dialog.dismiss();
        });
        _dialog.show();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only logs the panel state on touch-down; the event always goes on to the normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            Logger.d("功能区是否打开isInputPanelExpanded:" + isInputPanelExpanded);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initView() {
        mChatDetailConversationInputPanel.init(this, mChatDetailInputAwareLayout);
        mChatDetailConversationInputPanel.setOnConversationInputPanelStateChangeListener(this);
        mChatDetailInputAwareLayout.addOnKeyboardShownListener(this);
        // Any touch on the list closes the input panel. Returning false leaves the event
        // unconsumed, so the list still scrolls and handles taps.
        mListRCV.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mChatDetailConversationInputPanel.closeConversationInputPanel();
                return false;
            }
        });

        // Posting defers the scroll until the list has been attached and laid out, so the jump to
        // the last item takes effect.
        mListRCV.post(new Runnable() {
            @Override
            public void run() {
                mListRCV.scrollToPosition(mItemList.size() - 1);
            }
        });
    }

    @Override
    public void onInputPanelCollapsed() {
        Logger.d("功能区关闭");
        isInputPanelExpanded = false;
    }

    @Override
    public void onInputPanelExpanded() {
        Logger.d("功能区展开");
        isInputPanelExpanded = true;
    }

    @Override
    public void onKeyboardShown() {
        Logger.d("软键盘弹出");
        // Posted so the scroll runs after pending layout, keeping the last item in view once the
        // keyboard is up.
        mListRCV.post(new Runnable() {
            @Override           public void run() {
                mListRCV.scrollToPosition(mItemList.size() - 1);
            }
        });
    }
}
