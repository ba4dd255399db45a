/*
 * Tutorial entry that builds a help center URL from the connected device, the function category
 * and the app language, then opens it in WebViewActivity titled with the tutorial string.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.talranex.data.devices.Devices;
import com.galnotra.android.edit.ui.utils.Constant;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import com.galnotra.android.language.MultiLanguages;

import com.galnotra.android.zhprint.manager.DevicesManager;

public class HomeMenuTutorials extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_tutorial;
    }

    @Override
    public int menuTitle() {
        return R.string.str_tutorial;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Tutorials;
    }

    @Override
    public void onClick(Context context) {
        // Language tag in BCP 47 form, such as en-US.
        String lang = MultiLanguages.getAppLanguage().toLanguageTag();
        Devices devices = DevicesManager.getInstance(context).getDevices();
        String deviceTag = "";
        // With no device from DevicesManager, P21 is used as the device name.
        if (devices != null) {
            deviceTag = devices.getDevicesName();
        } else {
            deviceTag = "P21";
        }
        int code = Constant.FunctionCategory.HELP_CENTER.getCode();
        // For example, no device and a language tag of en-US give
        // helpUrl?device=P21&type=HELP_CENTER code&lang=en-US, with the code written as a decimal
        // number.
        String url = String.format("%s?device=%s&type=%s&lang=%s",
                Constant.getHelpUrl(),
                deviceTag,
                code,
                lang);
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("WIN_TITLE", context.getString(R.string.str_tutorial));
        intent.putExtra("URL", url);
        context.startActivity(intent);
    }
}
