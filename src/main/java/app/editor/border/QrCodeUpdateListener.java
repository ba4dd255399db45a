package app.editor.border;

import android.content.Context;
import android.view.View;

import com.talranex.data.enums.Ribbon;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.edit.coding.qrcode.QrCodeUiHelper;

/**
 * 更新二维码回调
 */
public class QrCodeUpdateListener implements QrCodeUiHelper.QrCodeUpdater {

    private final EditPanel host;

    public QrCodeUpdateListener(EditPanel host) {
        this.host = host;
    }

    @Override
    public void updateQrCode(Context context, String content) {
        //更新二维码内容
        if (EditPanel.getViewListHolder(host).mViewList != null
                && EditPanel.getParamListHolder(host).mViewParamList != null) {
            // Index i is shared between the view list and the param list, so both must stay the
            // same length and order.
            for (int i = 0; i < EditPanel.getViewSizeHolder(host).mViewList.size(); i++) {
                View view = EditPanel.getViewHolder(host).mViewList.get(i);
                ViewParamsBean viewParamsBean = EditPanel.getParamHolder(host).mViewParamList.get(i);

                // Only selected QR code views get the new content; other selected views are left
                // unchanged.
                if (viewParamsBean.isChoice()) {
                    if (viewParamsBean.getViewType() == Ribbon.QrCode.getValue()) {
                        //二维码控件
                        QrCodeUiHelper.updateQrCode(EditPanel.getHostContext(host), EditPanel.getHostLayout(host),
                                content, view, viewParamsBean);
                    }
                }
            }
        }
    }
}
