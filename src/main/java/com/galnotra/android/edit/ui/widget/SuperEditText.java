/*
 * An EditText that lets its owner step in before context-menu actions and soft-keyboard input. A
 * context-menu id goes to the menu listener first and reaches the default handling only if the
 * listener does not consume it. onCreateInputConnection wraps the keyboard's connection in
 * MyInputConnection, which offers each committed text to OnCommitTextListener and lets it block
 * the commit. Delete key presses and single-character backspaces are both sent to onDeleteClick,
 * which can swallow them.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class SuperEditText extends androidx.appcompat.widget.AppCompatEditText {
    private OnTextMenuItemClickListener mOnTextMenuItemClickListener;

    public SuperEditText(Context context) {
        super(context);
    }

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // A listener returning true consumes the item, and the default action, such as paste, is
        // then skipped.
        boolean consumed = mOnTextMenuItemClickListener != null && mOnTextMenuItemClickListener.onTextMenuItemClick(id);

        if (!consumed)
            consumed = super.onTextContextMenuItem(id);

        return consumed;
    }

    public void setOnTextMenuItemClickListener(OnTextMenuItemClickListener onTextMenuItemClickListener) {
        mOnTextMenuItemClickListener = onTextMenuItemClickListener;
    }

    public interface OnTextMenuItemClickListener {
        boolean onTextMenuItemClick(int itemId);
    }


    /**
     * An inner class rather than a static one, so it reads the outer view's commit listener.
     */
    public class MyInputConnection extends InputConnectionWrapper implements InputConnection {
        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // A false from the listener drops the text and reports false to the keyboard; true
            // lets the commit through.
            if (mOnCommitTextListener != null && !mOnCommitTextListener.onCommitText(text, newCursorPosition)) {
                return false;
            }
            return super.commitText(text, newCursorPosition);
        }

        /**
         * Adds up the length of the current text plus string, counting each character in the
         * Unicode range 4E00–9FA5 as 2 and any other as 1, and stores the total in count.
         */
        private void tips(String string) {
            count = 0;
            String str = getText().toString();

            for (int i = 0; i < str.length(); i++) {
                String strings = String.valueOf(str.charAt(i));
                if (strings.matches("[\u4e00-\u9fa5]+")) {
                    count = count + 2;   //利用占位原理获取字符的长度
                } else {
                    count = count + 1;
                }
            }

            for (int i = 0; i < string.length(); i++) {
                String strings = String.valueOf(string.charAt(i));
                if (strings.matches("[\u4e00-\u9fa5]+")) {
                    count = count + 2;   //利用占位原理获取字符的长度
                } else {
                    count = count + 1;
                }
            }
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the DEL press is offered; true from onDeleteClick swallows it, while the
            // release always passes on.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (mOnCommitTextListener != null) {
                    if (mOnCommitTextListener.onDeleteClick()) {
                        return true;
                    }
                }
            }
            return super.sendKeyEvent(event);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // A one-character backspace is replayed as a DEL press and release so onDeleteClick
            // sees it. If the press returns false, the release is not sent.
            if (beforeLength == 1 && afterLength == 0) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Each new connection from the base class is wrapped, so every keyboard session goes
        // through the hooks above.
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    private OnCommitTextListener mOnCommitTextListener;

    public void setOnCommitTextListener(OnCommitTextListener onCommitTextListener) {
        mOnCommitTextListener = onCommitTextListener;
    }

    private int count;

    public interface OnCommitTextListener {
        /**
         * 是否中断提交文字
         */
        boolean onCommitText(CharSequence text, int newCursorPosition);

        /**
         * 是否中断删除文字
         */
        boolean onDeleteClick();
    }


}
