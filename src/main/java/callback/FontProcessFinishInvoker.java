package callback;

import com.galnotra.android.callback.OnEditorOpenCallBack;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.talranex.data.FontDownload;

import java.util.List;
import java.util.Map;

/**
 * Forwards a reflective invoke to fontProcessFinish on OnEditorOpenCallBack. The array objs must
 * hold the download results, the (element index, font) entries, a PaperInfo and a boolean, in that order.
 */
public class FontProcessFinishInvoker implements com.flyjingfish.android_aop_annotation.utils.InvokeMethod {
    @Override
    public Object invoke(Object o, Object[] objs) {
        ((OnEditorOpenCallBack)o).fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOP((List<FontDownload>) objs[0],(List<Map.Entry<Integer, String>>)objs[1], (PaperInfo)objs[2], common.ArgumentReader.booleanValue(objs[3]));
        // The target method returns nothing, so null is returned.
        return null;
    }
}
