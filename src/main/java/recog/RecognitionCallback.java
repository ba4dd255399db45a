package recog;

import ui.base.KeepName;

/**
 * What a speech recognizer reports while it listens: ready, speech begins, partial and final
 * results, volume and audio, the end (finish, error or exit). The recognition result object may
 * be null.
 */
public interface RecognitionCallback {

    void onAsrReady();

    void onAsrBegin();

    void onAsrPartialResult(String[] results, KeepName recogResult);

    void onAsrFinalResult(String[] results, KeepName recogResult);

    void onAsrFinish(KeepName recogResult);

    /** errorCode 1 is a network error, 2 a failed connection, 7 no speech heard. */
    void onAsrFinishError(int errorCode, int subErrorCode, String descMessage, KeepName recogResult);

    void onAsrLongFinish();

    void onAsrVolume(int volumePercent, int volume);

    void onAsrAudio(byte[] data, int offset, int length);

    void onAsrExit();

    void onAsrOnlineNluResult(String nluResult);

    void onOfflineLoaded();

    void onOfflineUnLoaded();
}
