package speech.status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;
import java.util.Map;

import recog.RecognitionCallback;

/**
 * The voice input recognizer: start listens once with the given parameters ("pid" picks the
 * language model: 1537x Mandarin, 1637x Cantonese, 1737x English), stop ends the speech, release
 * frees it. It runs on the device's speech recognition service and reports to the callback.
 */
public class AppContext {

    /** Error codes given to onAsrFinishError. */
    public static final int ERROR_NETWORK = 1;
    public static final int ERROR_CONNECT = 2;
    public static final int ERROR_NO_SPEECH = 7;

    private final Context context;
    private final RecognitionCallback callback;
    private SpeechRecognizer recognizer;

    public AppContext(Context context, RecognitionCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start(Map<String, Object> params) {
        if (!SpeechRecognizer.isRecognitionAvailable(context)) {
            callback.onAsrFinishError(ERROR_CONNECT, 0, "Speech recognition is not available", null);
            callback.onAsrExit();
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new Listener());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        String language = languageOf(params == null ? null : params.get("pid"));
        if (language != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        }
        recognizer.startListening(intent);
    }

    public void stop() {
        if (recognizer != null) {
            recognizer.stopListening();
        }
    }

    public void release() {
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    /** The language tag of a model id; null leaves the device's language. */
    static String languageOf(Object pid) {
        if (!(pid instanceof Integer)) {
            return null;
        }
        String id = String.valueOf(pid);
        if (id.startsWith("1537")) {
            return "zh-CN";
        } else if (id.startsWith("1637")) {
            return "yue-HK";
        } else if (id.startsWith("1737")) {
            return "en-US";
        }
        return null;
    }

    private static String[] texts(Bundle results) {
        ArrayList<String> list = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return list == null ? new String[0] : list.toArray(new String[0]);
    }

    private class Listener implements RecognitionListener {
        @Override
        public void onReadyForSpeech(Bundle params) {
            callback.onAsrReady();
        }

        @Override
        public void onBeginningOfSpeech() {
            callback.onAsrBegin();
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // The service reports about -2 to 10 dB.
            int percent = Math.max(0, Math.min(100, Math.round((rmsdB + 2) * 100 / 12)));
            callback.onAsrVolume(percent, Math.round(rmsdB));
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            callback.onAsrAudio(buffer, 0, buffer.length);
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            int code;
            switch (error) {
                case SpeechRecognizer.ERROR_NETWORK:
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    code = ERROR_NETWORK;
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                case SpeechRecognizer.ERROR_SERVER_DISCONNECTED:
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    code = ERROR_CONNECT;
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                case SpeechRecognizer.ERROR_NO_MATCH:
                    code = ERROR_NO_SPEECH;
                    break;
                default:
                    code = 100 + error;
                    break;
            }
            callback.onAsrFinishError(code, error, "Speech recognition error " + error, null);
            callback.onAsrExit();
        }

        @Override
        public void onResults(Bundle results) {
            String[] texts = texts(results);
            if (texts.length > 0) {
                callback.onAsrFinalResult(texts, null);
            }
            callback.onAsrFinish(null);
            callback.onAsrExit();
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            String[] texts = texts(partialResults);
            if (texts.length > 0) {
                callback.onAsrPartialResult(texts, null);
            }
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
