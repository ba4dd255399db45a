/*
 * Shows one AI gallery entry, loaded from the server by the id passed in the launching Intent,
 * with its pictures in a banner, its name, its remind text, and view and favorite counts. Setup
 * wires the listeners, puts the state layout into loading, and registers a result launcher. The
 * first successful response is kept in mDetailData, which copy, favorite and print all read, so
 * they do nothing until it arrives. Favoriting needs a signed-in user, flips the local flag and
 * posts an event. Print opens the picture chooser, and an OK result from it is relayed back to
 * this activity's caller before it closes.
 */
package com.galnotra.android.edit.ui.aiGallery;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.talranex.app.common.R;
import com.talranex.data.AIGalleryDetailDto;
import com.talranex.data.AIGalleryPictureItem;
import com.talranex.data.event.AIGalleryCollectEvent;
import com.galnotra.android.base_lib.banner.BannerView;
import com.galnotra.android.base_lib.banner.hintview.ColorPointHintView;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.account.SignInActivity;
import com.galnotra.android.edit.ui.utils.RequestSigner;
import com.galnotra.android.zhprint.adapter.AIGalleryBannerAdapter;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.api.ApiUrls;
import clipboard.ClipboardHelper;
import util.StringUtils2;

public class AIGalleryDetailActivity extends BaseActivity {

    private StateLayout mStateLayout;
    private BannerView mBanner;
    private LinearLayout mCopyLayout;
    private TextView mNameTv;
    private TextView mRemindTv;
    private TextView mPvCountTv;
    private TextView mCvCountTv;
    private RelativeLayout mCvLayout;
    private ImageView mCvImg;
    private BaseTextView mPrintTv;
    private AIGalleryBannerAdapter mBannerAdapter;

    /**
     * Stays 0 when the Intent has no "gallery_id"; refreshData and doCollect send a request only
     * when it is positive.
     */
    private int mGalleryId;
    private AIGalleryDetailDto mDetailData;
    /**
     * Launches the chooser page; its callback runs only for RESULT_OK, so a cancelled choice
     * leaves this page open.
     */
    private ActivityResultLauncher<Intent> mAIGalleryLauncher;

    /**
     * The "gallery_id" key must match the key initView reads; callers that launch for a result use
     * this instead of entryWithGalleryId.
     */
    public static Intent createIntentWithGalleryId(Context context, int galleryId) {
        Intent intent = new Intent(context, AIGalleryDetailActivity.class);
        intent.putExtra("gallery_id", galleryId);
        return intent;
    }

    public static void entryWithGalleryId(Context context, int galleryId) {
        Intent intent = createIntentWithGalleryId(context, galleryId);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_aigallery_detail;
    }

    @Override
    public void initView() {
        mStateLayout = findViewById(R.id.act_ai_detail_state_layout);
        mBanner = findViewById(R.id.act_ai_detail_banner);
        mCopyLayout = findViewById(R.id.act_ai_detail_copy_layout);
        mNameTv = findViewById(R.id.act_ai_detail_name_tv);
        mRemindTv = findViewById(R.id.act_ai_detail_remind_tv);
        mPvCountTv = findViewById(R.id.act_ai_detail_pv_tv);
        mCvCountTv = findViewById(R.id.act_ai_detail_cv_tv);
        mCvLayout = findViewById(R.id.act_ai_detail_cv_layout);
        mCvImg = findViewById(R.id.act_ai_detail_cv_img);
        mPrintTv = findViewById(R.id.act_ai_detail_print_tv);

        // Without the extra, the empty state is shown, but the showLoading call below replaces it,
        // and no request is sent because the id stays 0.
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("gallery_id")){
            mGalleryId = intent.getIntExtra("gallery_id",0);
        }else{
            mStateLayout.showEmpty();
        }

        // Listeners, including the state layout's loading hook, are attached before showLoading so
        // the hook is in place when loading state is entered.
        initListener();
        initBannerAdapter();
        mStateLayout.showLoading();

        // A successful result from the choose page is passed back to the caller
        mAIGalleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result -> {
            if(result.getResultCode() == RESULT_OK){
                setResult(RESULT_OK,result.getData());
                finish();
            }
        });
    }

    private void initBannerAdapter(){
        mBannerAdapter = new AIGalleryBannerAdapter();
        mBanner.setAdapter(mBannerAdapter);
        int currentColor = getResources().getColor(com.talranex.resources.R.color.app_color);
        int normalColor = getResources().getColor(com.talranex.resources.R.color.color_EFEFEF);
        // The hint dots take app_color for the current page and color_EFEFEF for the others.
        mBanner.setHintView(new ColorPointHintView(mContext, currentColor, normalColor));
    }

    private void initListener(){
        // This hook is the only caller of refreshData in this class; returning null satisfies the
        // lambda's return type.
        mStateLayout.onLoading((context, throwable) -> {
            refreshData();
            return null;
        });

        mCopyLayout.setOnClickListener(v->{
            doCopy();
        });

        // A signed-out user gets a toast and the sign-in page instead of a request.
        mCvLayout.setOnClickListener(v->{
            if(checkUserLogin()){
                doCollect();
            }
        });

        mPrintTv.setOnClickListener(v->{
            goChoosePage();
        });
    }

    /**
     * Copies only non-empty remind text; with no detail loaded, a tap gives no feedback at all.
     */
    private void doCopy(){
        if(mDetailData != null){
            String remindStr = mDetailData.getRemind();
            if(!StringUtils2.isEmpty(remindStr)){
                ClipboardHelper.getInstance(mContext).CopyText(remindStr);
                toastMsg(com.talranex.resources.R.string.copy_success);
            }else{
                toastMsg(com.talranex.resources.R.string.str_cannot_empty_context);
            }
        }
    }

    /**
     * Returns false after opening SignInActivity with startActivity, so the favorite tap is not
     * retried after signing in; the user must tap again.
     */
    private boolean checkUserLogin(){
        if(!UserManager.getInstance(mContext).isLogin()){
            toastMsg(com.talranex.resources.R.string.str_login_in_first);
            openLoginActivity();
            return false;
        }
        return true;
    }

    /**
     * The "id" parameter goes through RequestSigner.sign, and the signed map is what gets posted.
     */
    private void refreshData(){
        if(mGalleryId > 0){
            Map<String,Object> params = new HashMap<>();
            params.put("id", mGalleryId);
            Map<String,Object> signParams = RequestSigner.sign(params);
            post(ApiUrls.AI_GALLERY_DETAIL,signParams,
                    new AppDataBeanConvert(AIGalleryDetailDto.class),
                    new IAppRequestCallBack<AIGalleryDetailDto>(){
                @Override
                public void OnRequestError(String errorMsg) {
                    mStateLayout.showError(errorMsg);
                }

                @Override
                public void OnRequestFailure(AppResponse appResponse) {
                    mStateLayout.showError(appResponse.getMsg());
                }

                @Override
                public void OnRequestSuccess(AIGalleryDetailDto data) {
                    // Content is shown before handleData fills the views; a null body counts as
                    // empty, not as an error.
                    if(data != null){
                        mStateLayout.showContent();
                        mDetailData = data;
                        handleData();
                    }else{
                        mStateLayout.showEmpty();
                    }
                }
            });
        }
    }

    /**
     * The banner is updated only when the list has items, so an empty or null list leaves whatever
     * the adapter already held.
     */
    private void handleData(){
        ArrayList<AIGalleryPictureItem> pictureItems = mDetailData.getPictureItemList();
        if(pictureItems != null && pictureItems.size() > 0){
            mBannerAdapter.setData(pictureItems);
        }

        mNameTv.setText(mDetailData.getModel());
        mRemindTv.setText(mDetailData.getRemind());
        // Both counts go through prettyCount before display, the same formatting doCollect uses
        // for the favorite count it receives.
        String pvStr = StringUtils2.prettyCount(mDetailData.getViewCount());
        String cvStr = StringUtils2.prettyCount(mDetailData.getFavoriteCount());

        mPvCountTv.setText(pvStr);
        mCvCountTv.setText(cvStr);
        changeCollectImgStatus(mDetailData.isCollect());
    }

    /**
     * The wait dialog is shown before the request, and each of the three callbacks dismisses it
     * first.
     */
    private void doCollect(){
        if(mDetailData != null && mGalleryId>0){
            showMessageDialog();
            Map<String,Object> params = new HashMap<>();
            params.put("id",mGalleryId);
            Map<String,Object> signParams = RequestSigner.sign(params);
            post(ApiUrls.AI_USER_DO_COLLECT,signParams,
                    new AppDataBeanConvert(Integer.class),
                    new IAppRequestCallBack<Integer>() {
                        @Override
                        public void OnRequestError(String errorMsg) {
                            dismissMessageDialog();
                            showMsg(errorMsg);
                        }

                        @Override
                        public void OnRequestFailure(AppResponse appResponse) {
                            dismissMessageDialog();
                            showMsg(appResponse.getMsg());
                        }

                        @Override
                        public void OnRequestSuccess(Integer data) {
                            dismissMessageDialog();
                            // The response is the new favorite count; a negative value, for
                            // example -1, keeps the old text while the icon still toggles.
                            long cvCount = data.longValue();
                            if(cvCount>=0){
                                String  cvCountStr = StringUtils2.prettyCount(cvCount);
                                mCvCountTv.setText(cvCountStr);
                            }

                            // The new state is inferred by flipping the local flag rather than
                            // read from the response: collected true becomes false and shows
                            // ic_collect_normal.
                            boolean isCollect = mDetailData.isCollect();
                            mDetailData.setCollect(!isCollect);
                            changeCollectImgStatus(!isCollect);

                            // The event carries no data; it only tells subscribers that a favorite
                            // changed.
                            EventBus.getDefault().post(new AIGalleryCollectEvent());
                        }
                    });
        }
    }

    /**
     * Used both on load and after each toggle, so the icon always mirrors mDetailData's collect
     * flag.
     */
    private void changeCollectImgStatus(boolean isCollect){
        mCvImg.setImageResource(isCollect ? com.talranex.resources.R.mipmap.ic_collected
                : com.talranex.resources.R.mipmap.ic_collect_normal);
    }

    /**
     * Nothing happens unless the detail is loaded and has at least one picture.
     */
    private void goChoosePage(){
        if(mDetailData != null){
            ArrayList<AIGalleryPictureItem> pictureItems = mDetailData.getPictureItemList();
            if(pictureItems != null && pictureItems.size()>0){
                Intent intent = AIGalleryDetailChooseActivity.createIntentWithPictureIds(mContext,pictureItems);
                Intent parentIntent = getIntent();
                // The "intent_from" extra, if the caller supplied one, is forwarded unchanged so
                // the chooser sees the same origin.
                if(parentIntent != null && parentIntent.hasExtra("intent_from")){
                    intent.putExtra("intent_from",parentIntent.getStringExtra("intent_from"));
                }
                mAIGalleryLauncher.launch(intent);
            }
        }
    }

    /**
     * Opened with plain startActivity, so any sign-in result is not returned to this page.
     */
    private void openLoginActivity(){
        Intent intent = new Intent(mContext, SignInActivity.class);
        startActivity(intent);
    }
}
