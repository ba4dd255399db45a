/*
 * Single callback passing the chosen OrientationStyle for text.
 */
package callback;

import com.talranex.data.enums.OrientationStyle;

public interface TextOrientationListener {
    void onSetTextOrientation(OrientationStyle orientation);
}
