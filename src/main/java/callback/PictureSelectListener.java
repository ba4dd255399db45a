/*
 * Passes the list of selected picture strings to the listener.
 */
package callback;

import java.util.ArrayList;

public interface PictureSelectListener {
    void onPictureSelect(ArrayList<String> list);
}
