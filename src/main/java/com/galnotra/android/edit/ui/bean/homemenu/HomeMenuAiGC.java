/*
 * Home menu entry whose click opens AIGalleryRouterActivity; its icon, title and AIGC type are
 * constants read once by the HomeMenuItem constructor.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryRouterActivity;

public class HomeMenuAiGC extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_aigallery;
    }

    @Override
    public int menuTitle() {
        return R.string.str_aigc;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.AIGC;
    }

    @Override
    public void onClick(Context context) {
        Intent intent=new Intent(context, AIGalleryRouterActivity.class);
        // Tags the launch with intent_from set to HomeFragment, as the AI gallery list entry does.
        intent.putExtra("intent_from","HomeFragment");
        context.startActivity(intent);
    }
}
