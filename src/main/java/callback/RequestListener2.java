/*
 * Callbacks for the begin, success, failure and completion of a request, with string payloads.
 */
package callback;

/**
 * 数据返回监听器
 */
public interface RequestListener2 {
    void OnRequestBegin();

    void OnRequestSuccess(String info);

    void OnRequestFailure(String message);

    void OnRequestComplete();
}
