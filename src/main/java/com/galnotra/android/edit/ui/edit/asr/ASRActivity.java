/*
 * Push-to-talk speech input screen. Once record permission is granted, it binds the views and
 * creates the recognizer. Pressing the button starts recognition and a one-second countdown;
 * releasing the button or sliding off it stops both. Each final recognition result is inserted
 * into the text box, which is capped at 1500 characters. Completing hands the text to
 * TranscodeActivity; when that returns RESULT_OK, its result data is passed back to this screen's
 * caller and this screen closes. Views and the recognizer stay null until permission arrives, so
 * later code checks for null before using them.
 */
package com.galnotra.android.edit.ui.edit.asr;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.talranex.resources.R;
import com.github.ybq.android.spinkit.style.Wave;
import com.galnotra.android.edit.ui.transcode.TranscodeActivity;
import com.galnotra.android.zhprint.app.BasePermissionActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import app.locale.LanguageUtils;

import api.codes.LanguageCode;

import ui.base.KeepName;
import speech.status.AppContext;

public class ASRActivity extends BasePermissionActivity {
    public static final String KEY_RESULT = "ASR_RESULT";
    private TextView btnBeginSpeech;
    private EditText etContent;
    private ActivityResultLauncher startTransLauncher;
    private AppContext recognizer;
    private RelativeLayout recordTipLayout;
    private ProgressBar ivRecordingImg;
    private TextView tvCountDown;
    /**
     * Subscription of the current recording countdown, or null when none is running; startRecord
     * and stopCountDown both rely on that null.
     */
    private Disposable mCountDownTimer;
    /**
     * Seconds one press may record; the countdown emits this many ticks, numbered 0 to 59.
     */
    private static final int MAX_RECORD_TIME = 60;
    private static final int BEGIN_COUNT_DOWN_TIME = 8;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_asr;
    }

    @Override
    public boolean isCanShowLeftTextView() {
        return true;
    }

    @Override
    public void initView() {
        // Only permission is requested here. The views and recognizer are built from
        // onPermissionsGranted, so until then etContent, btnBeginSpeech and recognizer are null.
        checkAudioPermission();
        // A RESULT_OK from the transcode screen is forwarded with its data to whoever opened this
        // screen, and this screen finishes; any other result keeps the user here to go on editing.
        startTransLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                setResult(RESULT_OK, result.getData());
                finish();
            }
        });
    }

    @Override
    public String initLeftText() {
        return getString(R.string.str_cancel);
    }

    @Override
    public String initRightText() {
        return getString(R.string.str_complete);
    }

    @Override
    public void onHandleRightEvent() {
        onSave();
    }

    @Override
    public String initTitle() {
        return getString(R.string.str_title_asr);
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        if (REQUEST_PERMISSION_CODE_RECORD == requestCode) {
            // Only the record-permission request code builds the recording UI; other codes are
            // ignored.
            initViewWithPermission();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode) {
        if (REQUEST_PERMISSION_CODE_RECORD == requestCode) {
            // A denied record permission closes the screen, since the views and recognizer are
            // never created without it.
            finish();
        }
    }

    private void checkAudioPermission() {
        checkAndRequestRecordPermission();
    }

    /**
     * true shows the release prompt, the pressed background and the recording tip; false restores
     * the press prompt and idle background and hides the tip.
     */
    private void changeRecordStatusView(boolean isRecording) {
        if (isRecording) {
            btnBeginSpeech.setText(R.string.xb_Release);
            btnBeginSpeech.setBackgroundResource(com.talranex.app.common.R.drawable.bg_main_pressed_color_corner_5);
            btnBeginSpeech.setTextColor(getResources().getColor(R.color.color_F8F8F8));
            recordTipLayout.setVisibility(View.VISIBLE);
        } else {
            btnBeginSpeech.setText(R.string.xb_Press);
            btnBeginSpeech.setBackgroundResource(com.talranex.app.common.R.drawable.bg_main_color_corner_5);
            btnBeginSpeech.setTextColor(getResources().getColor(R.color.white));
            recordTipLayout.setVisibility(View.GONE);
        }
    }

    private void initViewWithPermission() {
        btnBeginSpeech = findViewById(com.talranex.app.common.R.id.btn_begin_speech);
        etContent = findViewById(com.talranex.app.common.R.id.et_content);
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Caps the text at 1500 characters: for example, a paste that makes it 1620 long
                // is cut to the first 1500 with the cursor at the end. The setText call re-enters
                // this watcher, but at exactly 1500 characters the check fails, so it does not
                // loop.
                if (charSequence.toString().length() > 1500) {
                    Toast.makeText(mContext, mContext.getString(R.string.string_input_upper_limit), Toast.LENGTH_SHORT).show();
                    etContent.setText(charSequence.subSequence(0, 1500));
                    etContent.setSelection(1500);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        recordTipLayout = findViewById(com.talranex.app.common.R.id.ll_record_tip_container);
        ivRecordingImg = findViewById(com.talranex.app.common.R.id.iv_recording_img);
        tvCountDown = findViewById(com.talranex.app.common.R.id.tv_count_down_number);
        btnBeginSpeech.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return handleSpeechBtnTouch(view, motionEvent);
            }
        });
        // The Wave drawable animates the recording indicator shown inside the tip layout.
        Wave wave = new Wave();
        ivRecordingImg.setIndeterminateDrawable(wave);
        // The recognizer is created after the views its callback writes into have been found.
        initRecorder();
    }

    /**
     * DOWN starts recording, a MOVE whose y leaves the button's vertical bounds stops it early,
     * and UP or CANCEL stops it. Only vertical bounds are checked, so sliding sideways off the
     * button keeps recording. Returning true claims the gesture, so later MOVE and UP events keep
     * arriving here; after a slide-off, the final UP calls stopRecord a second time.
     */
    public boolean handleSpeechBtnTouch(View view, MotionEvent motionEvent) {
        float y = motionEvent.getY();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeRecordStatusView(true);
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                if (y < 0 || y > view.getHeight()) {
                    changeRecordStatusView(false);
                    stopRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                changeRecordStatusView(false);
                stopRecord();
                break;
            default:
                break;
        }
        return true;
    }

    private void initRecorder() {
        // Only final results, errors and exit are acted on; the other callbacks are left empty.
        recognizer = new AppContext(this, new recog.RecognitionCallback() {

            @Override
            public void onAsrReady() {
            }

            @Override
            public void onAsrBegin() {
            }

            @Override
            public void onAsrPartialResult(String[] results, KeepName recogResult) {
            }

            @Override
            public void onAsrFinalResult(String[] results, KeepName recogResult) {
                // Only the first candidate is used. It is inserted at the cursor so surrounding
                // text stays, then the cursor jumps to the end of the whole text.
                String text = results[0];
                getEditText(ASRActivity.this).getText().insert(getEditText(ASRActivity.this).getSelectionStart(), text);
                getEditText(ASRActivity.this).setSelection(getEditText(ASRActivity.this).getText().length());
            }

            @Override
            public void onAsrFinish(KeepName recogResult) {
            }

            @Override
            public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, KeepName recogResult) {
                // Network, connection and no-speech errors get localized messages, and any other
                // code shows the recognizer's own description. Every path then calls stopRecord,
                // so the button and countdown reset.
                if (errorCode == AppContext.ERROR_NETWORK) {
                    showMsg(mContext.getString(R.string.xb_NetworkError));
                } else if (errorCode == AppContext.ERROR_CONNECT) {
                    showMsg(mContext.getString(R.string.xb_FailToConnect));
                } else if (errorCode == AppContext.ERROR_NO_SPEECH) {
                    showMsg(mContext.getString(R.string.xb_NoSound));
                } else {
                    showMsg(descMessage);
                }
                stopRecord();
            }

            @Override
            public void onAsrLongFinish() {
            }

            @Override
            public void onAsrVolume(int volumePercent, int volume) {
            }

            @Override
            public void onAsrAudio(byte[] data, int offset, int length) {
            }

            @Override
            public void onAsrExit() {
                // Ends the countdown when the recognizer exits, so ticks stop even if stopRecord
                // was not called.
                stopCountDown();
            }

            @Override
            public void onAsrOnlineNluResult(String nluResult) {
            }

            @Override
            public void onOfflineLoaded() {
            }

            @Override
            public void onOfflineUnLoaded() {
            }
        });
    }

    @Override
    public void onDestroy() {
        // The recognizer is null if permission was never granted. The countdown is disposed before
        // super so no further tick calls handleRecordCountDown.
        if (recognizer != null) {
            recognizer.release();
        }
        stopCountDown();
        super.onDestroy();
    }

    // Picks the recognition model id for the app language
    private int getPidByLocale() {
        // The English code gives 17372. Any tag starting with zh gives 15372 when it is exactly zh
        // or contains CN or Hans (for example zh-Hans-HK), and 16372 otherwise (for example
        // zh-Hant-TW). Every other language gives 1737. The CN and Hans tests are plain substring
        // checks.
        String appLanguage = LanguageUtils.getCompatibleLanguageTag(this);
        if (appLanguage.equals(LanguageCode.ENGLISH)) {
            return 17372;
        } else if (appLanguage.startsWith("zh")) {
            // Plain "zh", mainland China or simplified script
            if (appLanguage.equals("zh") || appLanguage.contains("CN") || appLanguage.contains("Hans")) {
                return 15372;
            } else {
                return 16372;
            }
        } else {
            return 1737;
        }
    }


    private void startRecord() {
        // LinkedHashMap keeps the parameters in insertion order when handed to recognizer.start.
        final AbstractMap<String, Object> params = new LinkedHashMap<>();
        params.put("accept-audio-volume", false);
        params.put("vad", "touch");
        // 在线的应用AppId appKey appSecret
        params.put("appid", "YOUR_APP_ID");
        params.put("key", "YOUR_APP_KEY");
        params.put("secret", "YOUR_APP_SECRET");
        // The model id is read at each press, so a change of app language applies to the next
        // recording.
        params.put("pid", getPidByLocale());
        recognizer.start(params);
        // Any previous countdown is disposed first, so only one timer drives the UI.
        if (mCountDownTimer != null) {
            mCountDownTimer.dispose();
        }
        // Emits 0, 1, … 59 one second apart, the first at once. Ticks are observed on the main
        // thread because handleRecordCountDown updates views.
        mCountDownTimer = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(MAX_RECORD_TIME)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                        return aLong;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        handleRecordCountDown(aLong);
                    }
                });
    }

    private void resetCountDownView() {
        tvCountDown.setVisibility(View.GONE);
    }

    private void showCountDownText() {
        tvCountDown.setVisibility(View.VISIBLE);
    }

    public void handleRecordCountDown(long currentCountDownTime) {
        // Tick n shows n+1 seconds, so the first tick, 0, shows 1s. Tick 59 shows 60s and ends
        // recording about 59 seconds after the press, since the first tick fires immediately.
        if (currentCountDownTime < MAX_RECORD_TIME) {
            showCountDownText();
            tvCountDown.setText((currentCountDownTime + 1) + "s");
            if (currentCountDownTime == MAX_RECORD_TIME - 1) {
                stopRecord();
            }
        }
    }

    public void stopRecord() {
        // Stops the recognizer, drops the countdown, hides its text and restores the idle button.
        // A null recognizer means the views were never found either, so nothing is touched.
        if (recognizer != null) {
            recognizer.stop();
            stopCountDown();
            resetCountDownView();
            changeRecordStatusView(false);
        }
    }

    public void stopCountDown() {
        if (mCountDownTimer != null) {
            // Nulling the field makes repeated calls no-ops and marks that no countdown runs.
            mCountDownTimer.dispose();
            mCountDownTimer = null;
        }
    }

    public void onSave() {
        // etContent is null before permission is granted; text that is empty or only whitespace
        // counts as nothing recorded.
        if (null == etContent || TextUtils.isEmpty(etContent.getText().toString().trim())) {
            showMsg(R.string.xb_Norecording);
        } else {
            // The untrimmed text is passed on, and the result comes back through
            // startTransLauncher.
            String content = etContent.getText().toString();
            Intent intent = TranscodeActivity.createIntent(mContext, content);
            startTransLauncher.launch(intent);
        }
    }

    /**
     * Lets the anonymous recognizer callback reach the text box through the activity.
     */
    public static EditText getEditText(ASRActivity activity) {
        return activity.etContent;
    }
}
