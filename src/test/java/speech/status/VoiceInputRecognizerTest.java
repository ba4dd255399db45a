package speech.status;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import recog.RecognitionCallback;
import ui.base.KeepName;

/** The editor's voice input: the spoken text comes back as the final result, errors by code. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceInputRecognizerTest {

    @Test
    public void speechBecomesTextAndErrorsMapToTheScreensCodes() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> events = new ArrayList<>();
        List<String[]> finals = new ArrayList<>();
        AppContext recognizer = new AppContext(app, new Recorder(events, finals));

        // No recognition service on the device: the screen is told it cannot connect.
        recognizer.start(new LinkedHashMap<>());
        assertEquals(Arrays.asList("error 2", "exit"), events);
        events.clear();

        ComponentName service = new ComponentName("com.example.asr", "com.example.asr.Service");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));

        // As ASRActivity.startRecord sets them; 17372 is the English model.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("vad", "touch");
        params.put("pid", 17372);
        recognizer.start(params);
        shadowOf(Looper.getMainLooper()).idle();
        SpeechRecognizer speech = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        ShadowSpeechRecognizer shadow = shadowOf(speech);
        assertEquals("en-US", shadow.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));

        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello label", "hello table")));
        shadow.triggerOnResults(results);
        assertArrayEquals(new String[]{"hello label", "hello table"}, finals.get(0));
        assertEquals(Arrays.asList("final", "finish", "exit"), events);
        events.clear();

        recognizer.start(params);
        shadowOf(Looper.getMainLooper()).idle();
        shadow.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(Arrays.asList("error 7", "exit"), events);
        events.clear();
        shadow.triggerOnError(SpeechRecognizer.ERROR_NETWORK);
        assertEquals(Arrays.asList("error 1", "exit"), events);

        recognizer.release();
        assertEquals(true, shadow.isDestroyed());
    }

    private static class Recorder implements RecognitionCallback {
        private final List<String> events;
        private final List<String[]> finals;

        Recorder(List<String> events, List<String[]> finals) {
            this.events = events;
            this.finals = finals;
        }

        @Override public void onAsrReady() { }
        @Override public void onAsrBegin() { }
        @Override public void onAsrPartialResult(String[] results, KeepName recogResult) { }

        @Override
        public void onAsrFinalResult(String[] results, KeepName recogResult) {
            finals.add(results);
            events.add("final");
        }

        @Override
        public void onAsrFinish(KeepName recogResult) {
            events.add("finish");
        }

        @Override
        public void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, KeepName recogResult) {
            events.add("error " + errorCode);
        }

        @Override public void onAsrLongFinish() { }
        @Override public void onAsrVolume(int volumePercent, int volume) { }
        @Override public void onAsrAudio(byte[] data, int offset, int length) { }

        @Override
        public void onAsrExit() {
            events.add("exit");
        }

        @Override public void onAsrOnlineNluResult(String nluResult) { }
        @Override public void onOfflineLoaded() { }
        @Override public void onOfflineUnLoaded() { }
    }
}
