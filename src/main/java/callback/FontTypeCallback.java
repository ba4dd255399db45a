/*
 * Delivers a list of FontTypeBean items, or an error message string.
 */
package callback;

import com.talranex.data.FontTypeBean;

import java.util.ArrayList;

public interface FontTypeCallback {
    void onData(ArrayList<FontTypeBean> data);

    void onError(String errorMessage);
}
