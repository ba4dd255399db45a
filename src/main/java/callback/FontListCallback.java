/*
 * Delivers a FontListDto on success, or an error message string.
 */
package callback;

import com.talranex.data.FontListDto;

public interface FontListCallback {
    void onData(FontListDto data);

    void onError(String errorMessage);
}
