/*
 * Two callbacks, each carrying a FontDownload, one for finish and one for the system default.
 */
package callback;

import com.talranex.data.FontDownload;

public interface FontDownloadListener {
    void onFinish(FontDownload fontDownload);

    void onSystemDefault(FontDownload fontDownload);
}
