/*
 * Defines shared integer codes for a speech flow: one message code, plus status codes covering
 * idle, ready, speaking, recognition, finished, wakeup and stopped states. Implementing classes
 * can read them directly.
 */
package speech.status;

public interface SpeechStatus {

    int WHAT_MESSAGE_STATUS                = 9001;

    /**
     * STATUS_NONE is 2, not 0, and no code here equals 0, so an unset int never matches a status.
     */
    int STATUS_NONE                        = 2;

    int STATUS_WAITING_READY               = 8001;

    int STATUS_READY                       = 3;

    //说话中
    int STATUS_SPEAKING                    = 4;

    //解析中
    int STATUS_RECOGNITION                 = 5;

    //语音识别完成
    int STATUS_FINISHED                    = 6;

    //唤醒成功
    int STATUS_WAKEUP_SUCCESS              = 7001;

    //长录音结束
    int STATUS_LONG_SPEECH_FINISHED        = 7;

    //唤醒退出
    int STATUS_WAKEUP_EXIT                 = 7003;

    int STATUS_STOPPED                     = 10;
}
