/*
 * Pushes new QR code content into the editor's selected QR code views. It walks the host's view
 * list and its parameter list together by index. For each entry whose bean is chosen and whose
 * view type equals the QrCode ribbon value, it passes the view, the bean and the host's context
 * and layout to QrCodeUiHelper.updateQrCode.
 */
package app.editor.border;

import android.content.Context;
import android.view.View;

import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.coding.qrcode.QrCodeUiHelper;

/**
 * 更新二维码回调
 */
public class QrCodeUpdateListener implements QrCodeUiHelper.QrCodeUpdater {

    private final CombineEditMenu host;

    public QrCodeUpdateListener(CombineEditMenu host) {
        this.host = host;
    }

    @Override
    public void updateQrCode(Context context, String content) {
        //更新二维码内容
        if (CombineEditMenu.getViewListHolder(host).mViewList != null
                && CombineEditMenu.getParamListHolder(host).mViewParamList != null) {
            // Index i reads both the view list and the parameter list, so the parameter list needs
            // at least as many entries as the list bounding the loop, in matching order, or get(i)
            // throws.
            for (int i = 0; i < CombineEditMenu.getViewSizeHolder(host).mViewList.size(); i++) {
                View view = CombineEditMenu.getViewHolder(host).mViewList.get(i);
                ViewParamsBean viewParamsBean = CombineEditMenu.getParamHolder(host).mViewParamList.get(i);

                if (viewParamsBean.isChoice()) {
                    if (viewParamsBean.getViewType() == Ribbon.QrCode.getValue()) {
                        //二维码控件
                        QrCodeUiHelper.updateQrCode(CombineEditMenu.getHostContext(host), CombineEditMenu.getHostLayout(host),
                                content, view, viewParamsBean);
                    }
                }
            }
        }
    }
}
