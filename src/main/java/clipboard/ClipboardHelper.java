package clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * Copies text to the system clipboard and reads it back.
 */
public final class ClipboardHelper {

    private static volatile ClipboardHelper instance;

    private final ClipboardManager clipboardManager;

    private ClipboardHelper(Context context) {
        clipboardManager = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipboardHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ClipboardHelper.class) {
                if (instance == null) instance = new ClipboardHelper(context);
            }
        }
        return instance;
    }

    public void CopyText(String text) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The clipboard's first text, or null when it holds none. */
    public String getCopyString() {
        ClipData clip = clipboardManager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return null;
        CharSequence text = clip.getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    /** The share token that was copied: the clipboard's text, read through the given context. */
    public String getCopyToken(Context context) {
        return getInstance(context).getCopyString();
    }

    /** Empties the clipboard, so that a handled share text is not read again. */
    public void clearClipboard() {
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
    }
}
