/*
 * Binds scanned Bluetooth devices to list rows, showing name, hardware address, signal strength
 * and a connection status label with a progress spinner. convert fills the text fields and passes
 * the row's status views to setData, which maps the device's numeric status to a label and spinner
 * visibility.
 */
package com.galnotra.android.edit.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alsarel.printer.R;
import com.talranex.data.Bluetooth4InchDevice;
import com.galnotra.android.base_lib.view.BaseTextView;

import java.util.List;

public class Bluetooth4InchAdapter extends BaseQuickAdapter<Bluetooth4InchDevice, BaseViewHolder> {

    public Bluetooth4InchAdapter(List<Bluetooth4InchDevice> mList, int layoutResId) {
        super(layoutResId, mList);
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, Bluetooth4InchDevice bluetooth4InchDevice) {

        BaseTextView tvName = baseViewHolder.getView(R.id.tvName);
        BaseTextView tvAddr = baseViewHolder.getView(R.id.tvAddr);
        BaseTextView tvRssi = baseViewHolder.getView(R.id.tvRssi);
        ProgressBar progressBar = baseViewHolder.getView(R.id.progress);
        BaseTextView tvConnectStatus = baseViewHolder.getView(R.id.tv_connect_status);

        // TextUtils.isEmpty treats both null and an empty name as missing, and either case shows
        // N/A.
        tvName.setText(TextUtils.isEmpty(bluetooth4InchDevice.getName()) ? "N/A" : bluetooth4InchDevice.getName());
        tvAddr.setText(bluetooth4InchDevice.getDevice().getAddress());
        // Appending an empty string turns the number into text. Passing an int to setText would
        // instead be looked up as a string resource id.
        tvRssi.setText(bluetooth4InchDevice.getRssi() + "");
        setData(bluetooth4InchDevice, progressBar, tvConnectStatus);
    }


    private void setData(Bluetooth4InchDevice bluetooth4InchDevice, ProgressBar progressBar, BaseTextView tvConnectStatus) {
        String statusStr = "";
        // Status 1 (connecting) and 2 (pairing) show the spinner, while 0, 3, 4 and 5 hide it. Any
        // other value sets an empty label and leaves the spinner as the recycled row last had it.
        switch (bluetooth4InchDevice.getStatus()) {
            case 0:
                progressBar.setVisibility(View.GONE);
                statusStr = "点击连接";
                break;
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                statusStr = "连接中";
                break;
            case 2:
                progressBar.setVisibility(View.VISIBLE);
                statusStr = "配对中...";
                break;
            case 3:
                progressBar.setVisibility(View.GONE);
                statusStr = "配对成功";
                break;
            case 4:
                progressBar.setVisibility(View.GONE);
                statusStr = "连接成功";
                break;
            case 5:
                progressBar.setVisibility(View.GONE);
                statusStr = "连接已销毁";
                break;
            default:
                break;
        }
        tvConnectStatus.setText(statusStr);
    }


}
