/*
 * Store entry that opens the market URL from MarketManager in WebViewActivity, titled with the
 * store string, or shows a toast when no URL is set.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.base_lib.util.StringUtils;
import com.galnotra.android.edit.ui.utils.MarketManager;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import toast.ToastUtil;

public class HomeMenuStore extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_store;
    }

    @Override
    public int menuTitle() {
        return R.string.str_store;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.Store;
    }

    @Override
    public void onClick(Context context) {
        // Read on every click, so a URL set after the menu is built is still used.
        String url = MarketManager.getInstance().getMarketUrl();
        if (!StringUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("WIN_TITLE", context.getString(R.string.str_store));
            intent.putExtra("URL", url);
            context.startActivity(intent);
        } else {
            // Empty URL path: no screen opens, only the str_in_undeveloped text as a toast.
            ToastUtil.show(context.getResources().getString(R.string.str_in_undeveloped));
        }
    }
}
