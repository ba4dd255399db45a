/*
 * Transfer progress, success and error callbacks, each keyed by an integer item index.
 */
package callback;

public interface TransferCallback {
    void onProgress(int index,int progress);
    /**
     * This overload reports one piece's progress as a long count out of a long total.
     */
    void onProgress(int index,int pieceIndex, long progress, long total);
    void onSuccess(int index,String msg);
    void onError(int index,String msg);
}
