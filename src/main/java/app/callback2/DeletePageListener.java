/*
 * Callback with one method, onDeletePage, that takes and returns nothing.
 */
package app.callback2;

public interface DeletePageListener {

    public void onDeletePage();
}
