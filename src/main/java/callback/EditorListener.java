/*
 * Editor events: opening a paper, a size mismatch with a template, an unread RFID, a font
 * download, a failure message and a connection change.
 */
package callback;

import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;

public interface EditorListener {

    void openEditor(PaperInfo editPaperInfo);

    /**
     * Receives both the paper being edited and the LabelPaperListItem it differs from.
     */
    void onSizeDiffFormTemplate(PaperInfo editPaperInfo,
                                LabelPaperListItem labelPaperInfo);

    void onUnReadRFID(PaperInfo editPaperInfo);

    void onDownloadFont(PaperInfo editPaperInfo);

    void onFail(String msg);

    void onConnectedChanged();
}
