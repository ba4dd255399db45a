/*
 * Caps an EditText at 1500 characters: after each change it checks the whole text and, when
 * longer, shows a short toast using the host's context and string resources, keeps only the first
 * 1500 characters and moves the cursor to the end.
 */
package app.editor.border;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.talranex.resources.R;

/**
 * @Description:输入超过1500个字符时提示并截断
 */
public class InputLimitWatcher implements TextWatcher {

    private final CombineEditMenu host;

    private final EditText editText;

    public InputLimitWatcher(CombineEditMenu host, EditText editText) {
        this.host = host;
        this.editText = editText;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String cutString = s.toString();
        if (cutString.length() > 1500) {
            Toast.makeText(
                    CombineEditMenu.getContext(host),
                    CombineEditMenu.getResources(host).getString(R.string.string_input_upper_limit),
                    Toast.LENGTH_SHORT).show();
            // If this watcher is attached to editText, setText calls it again; the new text is
            // exactly 1500 characters, so the check fails and it stops. For example, a paste that
            // makes 1600 characters is cut to 1500 and the cursor goes to index 1500.
            editText.setText(s.subSequence(0, 1500));
            editText.setSelection(1500);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
