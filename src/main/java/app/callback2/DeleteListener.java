/*
 * Callback that receives one int count through onDelete.
 */
package app.callback2;

public interface DeleteListener {

    public void onDelete(int deleteCount);
}
