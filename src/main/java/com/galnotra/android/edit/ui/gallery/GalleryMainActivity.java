/*
 * Hosts a batch view of the pictures passed in under intent_image_list. The list, its RecyclerView
 * and the bottom menu are handed to a PictureBottomComponent, which gets edit results through an
 * activity-result launcher and results with request code 3 through onActivityResult. Confirming
 * with the right icon sends the list back under the same key with RESULT_OK.
 */
package com.galnotra.android.edit.ui.gallery;

import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.data.GalleryModel;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.annotation.TypeId;

import log.Logger;

@TypeId(ClickConstants.GALLERY_ACTIVITY_STATISTIC_KEY)
public class GalleryMainActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CardView bottomMenu;
    private List<GalleryModel> pictureList; // 图片列表
    PictureBottomComponent component;
    /**
     * Only results carrying this request code are forwarded to component.onActivityResult.
     */
    public final static int RequestCodeAdjust = 3;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_gallery_main;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_batch_operations);
    }

    @Override
    public int initLeftImageIconRes() {
        return com.talranex.resources.R.mipmap.close;
    }

    @Override
    public int initRightImageIconRes() {
        return com.talranex.resources.R.mipmap.ic_ok_black;
    }

    @Override
    public boolean isCanShowRightImageView() {
        return true;
    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(com.talranex.app.common.R.id.rv_list);
        bottomMenu = findViewById(com.talranex.app.common.R.id.bottom_menu_gallery);
        // The intent must carry this list: a null list makes the unchecking loop below throw a
        // NullPointerException.
        pictureList = getIntent().getParcelableArrayListExtra("intent_image_list");
        // registerForActivityResult has to be called before the activity is started, so the
        // launcher is created here and passed to the component.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                // A successful result without data is dropped.
                if (data == null) {
                    return;
                }
                component.onEditActivityResult(data);
            }
        });
        component = new PictureBottomComponent(
                mContext,
                bottomMenu,
                pictureList,
                recyclerView,
                launcher
        );
        // pictureList was passed to the component by reference, so clearing each check here
        // changes the same GalleryModel objects it was given.
        for (GalleryModel model : pictureList) {//取消选择
            model.setChecked(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with no data or another request code are ignored, and only RESULT_OK reaches the
        // component.
        if (data == null || RequestCodeAdjust != requestCode) {
            return;
        }
        if (resultCode == RESULT_OK) {
            component.onActivityResult(data);
        }
    }

    @Override
    public void onHandleRightEvent() {
        sentResult();
    }

    /**
     * 回调结果，返回图片列表
     */
    private void sentResult() {
        Intent intent = getIntent();
        //向Intent中添加图片列表
        final ArrayList<GalleryModel> models = new ArrayList<>(pictureList);
        Logger.d("sentResult:" + models.size());
        intent.putParcelableArrayListExtra("intent_image_list", models);
        //回调返回触发事件
        setResult(RESULT_OK, intent);
        finish();
    }
}
