/*
 * Home menu entry that opens AIGalleryListActivity on click; it shares its icon with the AIGC
 * entry, so only the title and type tell the two apart.
 */
package com.galnotra.android.edit.ui.bean.homemenu;

import android.content.Context;
import android.content.Intent;

import com.talranex.resources.R;
import com.galnotra.android.edit.ui.aiGallery.AIGalleryListActivity;

public class HomeMenuAiGallery extends HomeMenuItem {
    @Override
    public int menuIcon() {
        return R.mipmap.home_icon_aigallery;
    }

    @Override
    public int menuTitle() {
        return R.string.str_ai_gallery;
    }

    @Override
    public HomeMenuType menuType() {
        return HomeMenuType.AIGallery;
    }

    @Override
    public void onClick(Context context) {
        Intent intent=new Intent(context, AIGalleryListActivity.class);
        // Same intent_from tag, HomeFragment, that the AIGC entry passes.
        intent.putExtra("intent_from","HomeFragment");
        context.startActivity(intent);
    }
}
