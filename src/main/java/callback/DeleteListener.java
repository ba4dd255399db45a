/*
 * Callback with no arguments, fired for a delete action.
 */
package callback;

public interface DeleteListener {
    void onDelete();
}
