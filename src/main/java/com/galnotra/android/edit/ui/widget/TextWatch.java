/*
 * Keeps the integer typed into an EditText inside [min, max] by attaching a TextWatcher whose
 * onTextChanged rewrites out-of-range text. setEditTextRange first detaches any watcher the
 * caller's map holds for that EditText, then attaches and records the new one. Every rewrite goes
 * through applyTextValue to setTextInEditText; since the watcher stays attached, the new text
 * fires onTextChanged again and is checked once more.
 */
package com.galnotra.android.edit.ui.widget;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Map;

import log.Logger;

public class TextWatch {

  private void setTextInEditText(EditText editText, int value){
    Logger.d("setTextInEditText", "value=" + value);
    editText.setText(String.valueOf(value));
    // Puts the cursor after the last digit so further typing appends.
    editText.setSelection(String.valueOf(value).length());
  }


  /**
   * Static bridge that lets the anonymous watcher call the private setter on its enclosing
   * instance.
   */
  public static void applyTextValue(TextWatch textWatch, EditText editText, int value) {
    textWatch.setTextInEditText(editText, value);
  }

  public void setEditTextRange(final EditText editText, final int min, final int max, Map<EditText,TextWatcher> mEdtWatcherMap){
    // The caller owns the map and must pass the same instance on each call for the old watcher to
    // be found and removed; otherwise watchers on the same EditText would stack up.
    final TextWatcher textWatcher = mEdtWatcherMap.get(editText);
    if(textWatcher != null){
      editText.removeTextChangedListener(textWatcher);
    }

    TextWatcher currTextWatcher = new TextWatcher() {
      @SuppressLint("SetTextI18n")
      @Override
      public void afterTextChanged(Editable s) {
        Logger.d("afterTextChanged", "s=" + s.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.d("beforeTextChanged",
          "s=" + s.toString() + "; start=" + start + "; count=" + count + "; after=" + after);
      }

      // Keeps the typed number within [min, max]; an out-of-range value is first retried
      // without its leading digit or its first zero before falling back to the bound.
      @SuppressLint("SetTextI18n")
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.d("onTextChanged", "s=" + s.toString() + "; start=" + start + "; before=" + before + "; count=" + count);
        if (s.toString().isEmpty()) {
          applyTextValue(TextWatch.this, editText, min);
          return;
        }
        // Digit text beyond int range is replaced by max; any other unparsable text by min.
        int value;
        try {
          value = Integer.valueOf(s.toString());
        } catch (NumberFormatException e) {
          applyTextValue(TextWatch.this, editText, s.toString().matches("\\d+") ? max : min);
          return;
        }
        // A leading zero on a nonzero value, such as "05", becomes 5 with no range check here; the
        // re-fired change checks it.
        if(s.toString().substring(0,1).contains("0") && value!=0){
          applyTextValue(TextWatch.this, editText, value);

        }else {
          if (value < min) {
            applyTextValue(TextWatch.this, editText, min);

          } else if (value > max) {
            String editVal = s.toString().substring(1);
            // Drops the first character; a single out-of-range digit leaves an empty string, read
            // as 0, so with min 0 and max 5, typing "7" yields 0.
            int newValue = Integer.parseInt(editVal.isEmpty() ? "0" : editVal);
            if (newValue < min || newValue > max) {
              if(s.toString().substring(0, s.toString().length()-1).contains("0")) {

                int indexOf = s.toString().indexOf("0");
                // Removes the first zero instead: with min 10 and max 99, "905" first gives "05",
                // which is 5 and below min, then "95", which is kept.
                int newValue2 = Integer.valueOf(s.toString().substring(0,indexOf) + s.toString().substring(indexOf+1));
                if(!(newValue2 < min || newValue2 > max)){
                  applyTextValue(TextWatch.this, editText, newValue2);
                  return;
                }
              }
              applyTextValue(TextWatch.this, editText, max);

            } else {
              applyTextValue(TextWatch.this, editText, newValue);
            }
          }
        }
      }
    };
    editText.addTextChangedListener(currTextWatcher);
    mEdtWatcherMap.put(editText, currTextWatcher);
  }

}
