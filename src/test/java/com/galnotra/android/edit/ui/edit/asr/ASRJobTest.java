package com.galnotra.android.edit.ui.edit.asr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.widget.EditText;

import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.transcode.TranscodeActivity;
import com.galnotra.android.zhprint.home.AppStartTest;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;

/** Speech to text from the home menu: hold to speak, the words land in the text, Complete hands them on. */
@RunWith(RobolectricTestRunner.class)
public class ASRJobTest {

    @After
    public void leave() {
        StartApp.close();
    }

    @Test
    public void heldButtonRecordsAndCompleteHandsTheTextToTranscoding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ComponentName service = new ComponentName("com.example.asr", "com.example.asr.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));

        // The home menu's Speech Recognition (the model's bundled menu holds it).
        Activity home = StartApp.run(StartApp.LAUNCHER, 8);
        shadowOf(app).clearNextStartedActivities();
        AppStartTest.clickable(AppStartTest.withText(home.getWindow().getDecorView(), "Speech Recognition")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ASRActivity asr = (ASRActivity) StartApp.show(shadowOf(app).getNextStartedActivity(), 10);
        asr.findViewById(R.id.tv_right).performClick();
        assertEquals("nothing recorded: nothing handed on", null, shadowOf(asr).getNextStartedActivity());

        long now = SystemClock.uptimeMillis();
        asr.findViewById(R.id.btn_begin_speech).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("shelf twelve")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        asr.findViewById(R.id.btn_begin_speech).dispatchTouchEvent(MotionEvent.obtain(now, now + 900, MotionEvent.ACTION_UP, 5, 5, 0));
        EditText text = asr.findViewById(R.id.et_content);
        assertEquals("shelf twelve", text.getText().toString());

        asr.findViewById(R.id.tv_right).performClick();
        Intent transcode = shadowOf(asr).getNextStartedActivity();
        assertEquals(TranscodeActivity.class.getName(), transcode.getComponent().getClassName());
        assertEquals("shelf twelve", transcode.getStringExtra("params_trans_context"));
    }
}
