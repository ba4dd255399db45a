/*
 * Runs an AI image-editing screen where the user picks up to nine images, enters or chooses a text
 * prompt, and gets a generated image back from a server endpoint. The shared list picList drives
 * the screen: slot 0 is the large preview, slots from index 1 on become grid tiles, and each entry
 * carries either a local path or an uploaded URL. Tapping generate runs checkQuota, then
 * uploadPictures uploads only the entries that have no URL yet, then enhancePhoto posts the prompt
 * with every URL. A successful result is appended to picListHistory, which backs the horizontal
 * history strip, and updates the shown points. Quota and cost come from asynchronous helpers and
 * are cached in quotaDouble and limitCoefficientSetting; generation depends on both being loaded.
 */
package com.galnotra.android.edit.ui.account;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.enums.AIModule;
import com.galnotra.android.edit.ui.utils.Constant.FunctionCategory;
import com.talranex.data.event.VipPointsEvent;
import com.talranex.data.homemenu.HomeMenuType;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.adapter.AIImageAdapter;
import com.galnotra.android.edit.ui.bean.LimitCoefficientSetting;
import com.galnotra.android.edit.ui.bean.MattingPicture;
import com.galnotra.android.edit.ui.bean.PhotoEditItem;
import com.galnotra.android.edit.ui.dto.PickerImageDTO;
import com.galnotra.android.edit.ui.utils.AigcRequestHelper;
import com.galnotra.android.edit.ui.utils.TroubleRemovalManager;
import com.galnotra.android.edit.ui.utils.ImageHelper;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.edit.ui.utils.oss.ShareHelper;
import com.galnotra.android.edit.ui.vip.VIPSubscriptionActivity;
import com.galnotra.android.edit.ui.vip.VipProductListDialogActivity;
import com.galnotra.android.edit.ui.widget.dialog.BaseDialog;
import com.galnotra.android.image.ImagePickResults;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;
import com.galnotra.android.zhprint.utils.PrintHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

import toast.ToastUtils;

import app.api.ApiUrls;

import http.AppHttp;

import app.click.NoDoubleClickListener;

/**
 * AI图生图 - Image-to-Image AI Editing
 */
public class AIPhotoEditActivity extends BaseActivity {
    private ScrollView scrollRoot;
    private GridLayout mGridLayout;
    private TextView tvIndexFormat;
    private LinearLayout lineIndexFormat;
    /**
     * Upper limit on picked images; it bounds the picker request in startPick and controls whether
     * refreshGridLayout adds the "add" tile.
     */
    private final int maxCount = 9;
    /**
     * Images used for generation, in order: index 0 is shown in imgPreviewImage, indices 1 and up
     * are shown as grid tiles. An entry gains its URL once onUploadSuccess records the upload
     * result.
     */
    private ArrayList<PickerImageDTO> picList = new ArrayList<>();
    /**
     * Backs the history strip: the launch image first, then one URL-only entry per successful
     * generation.
     */
    private ArrayList<PickerImageDTO> picListHistory = new ArrayList<>();
    private AppCompatImageView imgPrev;
    /**
     * Request code passed to the gallery picker and matched again in onActivityResult.
     */
    private final int RESULT_CODE_PICTURE = 1;
    private boolean isOpen = false;
    private PhotoView imgPreviewImage;
    private LinearLayout linearNavigationBar;
    private RecyclerView recyclerView;
    private AIImageAdapter imageAdapter;
    private String prompt;
    private EditText tvTextEdit;
    /**
     * Remaining points last read from the server; stays 0.0 until showQuotaCount or a generation
     * result fills it, so checkQuota fails for any positive cost before then.
     */
    private double quotaDouble;
    /**
     * Cost table used by checkQuota; null until updateConsumption or the coefficient callback sets
     * it.
     */
    private LimitCoefficientSetting limitCoefficientSetting;
    private BaseTextView mTvRemainingPoints;
    private BaseTextView tvConsumptionValue;
    //传递过来的prompt
    private PhotoEditItem currentPrompt;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_ai_photo_edit;
    }

    @Override
    public void initView() {
        // Every view lookup below must finish before parseIntentData runs, because
        // onPromptSelected writes into tvTextEdit.
        mGridLayout = (GridLayout) findViewById(R.id.grid_layout);
        tvIndexFormat = (TextView) findViewById(R.id.tv_index_format);
        lineIndexFormat = (LinearLayout) findViewById(R.id.line_index_format);
        scrollRoot = (ScrollView) findViewById(R.id.scroll_root);
        lineIndexFormat.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                startPick();
            }
        });
        tvTextEdit = (EditText) findViewById(R.id.tv_text_edit);
        imgPreviewImage = (PhotoView) findViewById(R.id.img_preview_image);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Fills picList, picListHistory and the prompt text from the launch intent; it must run
        // before refreshGridLayout and before the adapter gets picListHistory, or both would start
        // empty.
        parseIntentData();
        //返回退出
        findViewById(R.id.iv_close).setOnClickListener(view -> finish());
        findViewById(R.id.img_help).setOnClickListener(view -> PrintHelper.openQALink(mContext,FunctionCategory.AI_IMAGE_EDITING.getCode(), getString(com.talranex.resources.R.string.str_troubleshooting)));
        // With only the launch image, count is 1, so the grid stays hidden and the single "index
        // format" row is shown instead.
        refreshGridLayout();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // With no item animator, replacing the data through setData redraws the strip without
        // change animations.
        recyclerView.setItemAnimator(null);

        imageAdapter = new AIImageAdapter(this);
        recyclerView.setAdapter(imageAdapter);
        // The adapter gets the same list object that enhancePhoto later appends to, and setData is
        // called again after each append.
        imageAdapter.setData(picListHistory);
        imageAdapter.setOnImageClickListener(new AIImageAdapter.OnImageClickListener() {
            @Override
            public void onImageClick(int position, PickerImageDTO imgUrl) {
                // Replaces the main image (slot 0) with the tapped history item whenever slot 0
                // exists. An empty picList would make set(0, ...) throw, so that case is skipped.
                if (!picList.isEmpty()) {
                    picList.set(0, imgUrl);
                    displayImage(imgUrl, imgPreviewImage);
                }
            }
        });

        // Only the first image goes to the large preview here; later picks are added as grid tiles
        // by refreshGridLayout.
        if (!picList.isEmpty()) {
            ImageLoaderUtils.loadRoundImage(this, picList.get(0).getLocalPath(), imgPreviewImage, DensityUtils.dp2px(5f));
            // The label is filled with the fixed values 1 and 9, not with the current list size.
            tvIndexFormat.setText(getString(com.talranex.resources.R.string.image_index_format, 1, 9));
        }
        findViewById(R.id.img_prompt_template).setOnClickListener(view -> {
            openPromptPage();
        });
        imgPrev = (AppCompatImageView) findViewById(R.id.img_prev);
        linearNavigationBar = (LinearLayout) findViewById(R.id.linear_navigation_bar);
        imgPrev.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The flag is kept outside the animation so each tap reverses the previous state,
                // even while an earlier animation is still running.
                isOpen = !isOpen;
                updateNavigationState(isOpen);
            }
        });
        mTvRemainingPoints = (BaseTextView) findViewById(R.id.tv_remaining_value);
        // Asynchronous: the label and quotaDouble update when the quota request returns.
        showQuotaCount(mTvRemainingPoints, AIModule.ENHANCE_PHOTO);

        tvConsumptionValue = (BaseTextView) findViewById(R.id.tv_consumption_value);
        // The coefficient setting is cached in the TroubleRemovalManager singleton. It is only requested
        // when absent, and the callback fills limitCoefficientSetting. Until it arrives,
        // checkQuota returns false and generation silently does nothing.
        if (TroubleRemovalManager.getInstance().getLimitCoefficientSetting() == null) {
            TroubleRemovalManager.getInstance().setLimitCoefficientCallback(new TroubleRemovalManager.LimitCoefficientCallback() {
                @Override
                public void onSuccess(LimitCoefficientSetting data) {
                    if (data != null) {
                        limitCoefficientSetting = data;
                        updateConsumption(tvConsumptionValue);
                    }
                }
            });
            TroubleRemovalManager.getInstance().requestLimitCoefficientSetting();
        } else {
            // updateConsumption reads the cached setting from the singleton and also stores it in
            // limitCoefficientSetting, so this branch is what makes checkQuota usable when the
            // cache is already warm.
            updateConsumption(tvConsumptionValue);
        }
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (view, windowInsets) -> {
            Insets imeInsets = windowInsets.getInsets(WindowInsetsCompat.Type.ime());
            // These are the navigation bar insets. Subtracting them
            // keeps the keyboard margin from counting the space the nav bar already takes.
            Insets navigationBarInsets = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());

            // Example: keyboard bottom 900 px with a 48 px nav bar gives a margin of 852; keyboard
            // hidden gives 0 - 48 = -48, clamped to 0 below.
            int bottomInset = imeInsets.bottom - navigationBarInsets.bottom;
            if (bottomInset < 0) bottomInset = 0;

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) scrollRoot.getLayoutParams();
            params.bottomMargin = bottomInset;
            scrollRoot.setLayoutParams(params);
            // Returning the insets unchanged leaves them available to the child views as well.
            return windowInsets;
        });

        findViewById(R.id.line_generate).setOnClickListener(view -> {
            // The prompt is saved in a field because uploadPictures and its upload callback read
            // it later instead of taking it as an argument.
            prompt = tvTextEdit.getText().toString().trim();
            if (prompt.isEmpty()) {
                ToastUtils.show(getString(com.talranex.resources.R.string.str_picture_description_words));
                return;
            }
            // With no picked images, the button does nothing and shows no message.
            if (picList != null && !picList.isEmpty()) {
                // Only entries with a local path and no URL get into the map, so images uploaded
                // by an earlier attempt are not uploaded again.
                Map<Integer, String> map = buildLocalImagePath(picList);
                uploadPictures(map);
            }
        });

    }

    /**
     * 上传图片 检查额度、上传图片、请求AI生成
     *
     * @param images 上传的图片集合
     */
    private void uploadPictures(Map<Integer, String> images) {

        // 检查额度是否足够，不够提前返回
        if (!checkQuota()) {
            return;
        }
        // Collects URLs that already exist; after uploading, these are combined with the new ones
        // and the total is compared with picList's size.
        List<String> imageList = new ArrayList<>();
        for (PickerImageDTO dto : picList) {
            if (!TextUtils.isEmpty(dto.getUrl())) {
                imageList.add(dto.getUrl());
            }
        }
        // The progress dialog opened here is closed by every outcome of enhancePhoto, or by the
        // upload-failure branch below.
        showMessageDialog();

        // Example: picList [A with URL, B local only] gives images {1: B} and imageList [A-url],
        // so the upload branch runs; if every entry already has a URL, the map is empty and the
        // request is sent directly.
        if (images.isEmpty() && !imageList.isEmpty()) {
            enhancePhoto(prompt, imageList.toArray(new String[0]));
        } else {
            // Map keys are picList indices, so onUploadSuccess can write each returned URL back
            // into the matching entry.
            ShareHelper.preProcess(this, images, new ShareHelper.UploadCallback() {
                @Override
                public void onUploadFinish(Map<Integer, String> integerStringMap) {
                    // Generation fires only when every image in picList has a URL. If any upload
                    // comes back short, the message dialog is closed and a failure is shown.
                    imageList.addAll(integerStringMap.values());

                    // Continuing the example: A-url plus B's new URL gives size 2, which equals
                    // picList's size, so generation starts.
                    if (imageList.size() == picList.size()) {
                        enhancePhoto(prompt, imageList.toArray(new String[0]));
                    } else {
                        runOnUiThread(() -> {
                            dismissMessageDialog();
                            ToastUtils.show(getString(com.talranex.resources.R.string.str_picture_generate_failure));
                        });
                    }
                }

                @Override
                public void onUploadSuccess(int position, String public_url) {
                    // Writing the URL back into the DTO is why a retry after a partial failure
                    // only uploads the images that are still missing.
                    picList.get(position).setUrl(public_url);
                }
            });
        }
    }

    // 初始化图片
    private void parseIntentData() {
        Intent intent = getIntent();
        // Without an intent both lists stay empty, and the screen opens with no preview image.
        if (intent == null) return;

        String imagePath = intent.getStringExtra("extra_image_path");
        if (imagePath != null && !imagePath.isEmpty()) {
            // Separate DTOs are built for the two lists, so setting the main image's URL during
            // upload leaves the history entry as it was.
            picList.clear();
            picList.add(PickerImageDTO.builder().localPath(imagePath).build());

            picListHistory.clear();
            picListHistory.add(PickerImageDTO.builder().localPath(imagePath).build());
        }
        // A prompt passed in at launch is applied the same way as one returned from the prompt
        // picker.
        currentPrompt = (PhotoEditItem) intent.getSerializableExtra("extra_selected_prompt");
        if (currentPrompt != null) {
            onPromptSelected(currentPrompt);
        }
    }

    private Map<Integer, String> buildLocalImagePath(List<PickerImageDTO> list) {
        Map<Integer, String> localPaths = new HashMap<>();

        // The loop index is used as the key so the map lines up with picList positions, not with
        // the order of the upload results.
        for (int i = 0; i < list.size(); i++) {
            PickerImageDTO dto = list.get(i);
            if (TextUtils.isEmpty(dto.getUrl()) && !TextUtils.isEmpty(dto.getLocalPath())) {
                localPaths.put(i, dto.getLocalPath());
            }
        }
        return localPaths;
    }

    //扣费信息校验
    private boolean checkQuota() {
        // While the cost table is still loading, this returns false without a dialog, so a tap on
        // generate is ignored.
        if (limitCoefficientSetting == null) {
            return false;
        }

        // Example: 3.00 points with a cost of 2.50 passes; 2.00 fails and opens the
        // insufficient-points dialog.
        double cost = limitCoefficientSetting.getAiEditPhoto();
        boolean isVipUser = UserManager.getInstance(this).isUserVip();
        if (quotaDouble >= cost) {
            return true;
        } else {
            // Non-VIP users are offered the subscription page; VIP users get the recharge option.
            showInsufficientPointsDialog(!isVipUser);
            return false;
        }
    }

    private void openPromptPage() {
        Intent intent = new Intent(this, AIPhotoEditPromptsActivity.class);
        // Flags that the prompt page was opened from this screen; its result is handled by
        // promptLauncher.
        intent.putExtra("extra_from_edit", true);
        promptLauncher.launch(intent);
    }

    /**
     * Refreshes the points after a subscription flow returns RESULT_OK, because that flow can
     * change the remaining quota.
     */
    private final ActivityResultLauncher<Intent> resetVIPLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            showQuotaCount(mTvRemainingPoints, AIModule.ENHANCE_PHOTO);
                        }
                    }
            );

    /**
     * Registered as a field initializer, so registration happens while the activity is being
     * constructed, before it starts.
     */
    private final ActivityResultLauncher<Intent> promptLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK && result.getData() != null) {
                            PhotoEditItem promptDto = (PhotoEditItem) result.getData().getSerializableExtra("extra_selected_prompt");

                            if (promptDto != null) {
                                currentPrompt = promptDto;
                                onPromptSelected(promptDto);
                            } else {
                                // An OK result with no prompt clears both the saved prompt and the
                                // typed text.
                                currentPrompt = null;
                                if (tvTextEdit != null) {
                                    tvTextEdit.setText("");
                                }
                            }
                        }
                    }
            );

    private void onPromptSelected(PhotoEditItem promptDto) {
        if (tvTextEdit != null && promptDto != null) {
            // The item's tips text replaces whatever the user had typed.
            tvTextEdit.setText(promptDto.getTips());
        }
    }

    private void updateNavigationState(boolean isOpen) {
        rotateIconVertical(imgPrev, isOpen);
        // The history strip is shown or hidden at once; only the icon, the bar margin and its
        // corners animate.
        recyclerView.setVisibility(isOpen ? View.VISIBLE : View.GONE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) linearNavigationBar.getLayoutParams();
        float startMargin = layoutParams.bottomMargin;
        // Animates from the current margin, not a fixed start, so a reversal mid-animation
        // continues from where the bar is.
        float endMargin = isOpen ? 0 : DensityUtils.dp2px(5f);

        float cornerRadius = getResources().getDimension(com.talranex.resources.R.dimen.dp_5);
        // mutate() gives this view its own drawable state, so changing the radii does not affect
        // other users of the same background resource.
        GradientDrawable drawable = (GradientDrawable) linearNavigationBar.getBackground().mutate();

        float[] startCorners = getCurrentCornerRadii(drawable);
        // The eight values are x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left; when open, the two bottom corners go to 0.
        float[] endCorners = isOpen ? new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0, 0, 0} : new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        animator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();

            float[] interpolated = new float[8];
            for (int i = 0; i < 8; i++) {
                // Linear blend per corner. Example: start radius 10, end 0, fraction 0.5 gives 5.
                interpolated[i] = startCorners[i] + (endCorners[i] - startCorners[i]) * fraction;
            }
            drawable.setCornerRadii(interpolated);

            // Same blend for the margin, truncated to whole pixels; start 10 px, end 0, fraction
            // 0.25 gives 7.
            int newMargin = (int) (startMargin + (endMargin - startMargin) * fraction);
            layoutParams.bottomMargin = newMargin;
            linearNavigationBar.setLayoutParams(layoutParams);
            linearNavigationBar.setBackground(drawable);
        });

        animator.start();
    }

    private void rotateIconVertical(View view, boolean expand) {
        float from = expand ? 0f : 180f;
        float to = expand ? 180f : 0f;
        // Turning around the X axis flips the arrow upside down; expand goes from 0 to 180 degrees
        // and collapse goes back.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationX", from, to);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Returns the drawable's current per-corner radii so the corner animation can start from them.
     */
    private float[] getCurrentCornerRadii(GradientDrawable drawable) {
        float[] radii = new float[8];
        try {
            // Reads the platform's private radius array through reflection, since the radii are
            // read back here from a private field.
            Field field = GradientDrawable.class.getDeclaredField("mRadiusArray");
            field.setAccessible(true);
            float[] values = (float[]) field.get(drawable);
            if (values != null) {
                // An array longer than eight makes arraycopy throw, which the catch below turns
                // into all-zero radii.
                System.arraycopy(values, 0, radii, 0, values.length);
            } else {
                Arrays.fill(radii, 0f);
            }
        } catch (Exception e) {
            // On any failure the animation starts from square corners instead of the real ones.
            Arrays.fill(radii, 0f);
        }
        return radii;
    }

    private void refreshGridLayout() {
        // Rebuilds every tile from picList, so the position each tile captures always matches the
        // current list.
        mGridLayout.removeAllViews();
        int index = picList.size();
        // Example: one image shows the single index row; three images show the grid with two
        // picture tiles and an add tile reading "3/9".
        if (index > 1) {
            lineIndexFormat.setVisibility(View.GONE);
            mGridLayout.setVisibility(View.VISIBLE);
        } else {
            lineIndexFormat.setVisibility(View.VISIBLE);
            mGridLayout.setVisibility(View.GONE);
        }
        // 总数
        int count = picList.size();
        // dp converts density-independent units to pixels; at density 2.0, 80 dp gives 160 px.
        int itemSize = dp(80);

        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
        itemParams.setMargins(dp(5), dp(5), dp(5), dp(5));

        LinearLayout addItem = null;

        // 是否需要显示「添加图片」按钮
        if (count < maxCount) {
            addItem = new LinearLayout(mContext);
            addItem.setOrientation(LinearLayout.VERTICAL);
            addItem.setLayoutParams(itemParams);
            addItem.setGravity(Gravity.CENTER_HORIZONTAL);
            addItem.setBackground(ContextCompat.getDrawable(mContext, com.talranex.app.common.R.drawable.shape_stroke_white_5));

            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams imgParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f);
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            imageView.setLayoutParams(imgParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setImageDrawable(ContextCompat.getDrawable(mContext, com.talranex.resources.R.mipmap.icon_plus));
            addItem.addView(imageView);

            TextView textView = new TextView(mContext);
            LinearLayout.LayoutParams tvParams =
                    new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            tvParams.gravity = Gravity.CENTER_HORIZONTAL;
            tvParams.bottomMargin = dp(20);
            textView.setLayoutParams(tvParams);
            textView.setText(count + "/" + maxCount);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            addItem.addView(textView);

            addItem.setOnClickListener(view ->{
                startPick();
            });
        }

        // 动态添加图片项
        for (int i = 1; i < count; i++) {
            // Inflated without a parent, so the layout params set on the next line take the place
            // of the XML root params.
            RelativeLayout layout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_retouch_select, null);
            layout.setLayoutParams(itemParams);
            setPicItemClick(layout, i);

            if (addItem != null) {
                // Both branches append, so picture tiles keep list order and the add tile, added
                // after the loop, is last.
                mGridLayout.addView(layout, mGridLayout.getChildCount());
            } else {
                mGridLayout.addView(layout);
            }
        }

        if (addItem != null) {
            mGridLayout.addView(addItem);
        }
        // 自动滚动到最后一项
        mGridLayout.post(() -> {
            if (mGridLayout.getParent() instanceof HorizontalScrollView) {
                ((HorizontalScrollView) mGridLayout.getParent()).fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    public void startPick() {
        // Limits the picker to the free slots; with three images it allows at most six more.
        ImageHelper.getDefault(mContext).openGalleryFormPicture(mContext, RESULT_CODE_PICTURE, maxCount - picList.size(), false, HomeMenuType.Picture_Print);
    }

    private void setPicItemClick(RelativeLayout layout, int index) {
        // Depends on the inflated tile's child order: preview image, delete button, index label.
        ImageView imgPrev = (ImageView) layout.getChildAt(0);
        ImageView imgDel = (ImageView) layout.getChildAt(1);
        TextView tvIndex = (TextView) layout.getChildAt(2);
        // The label is one-based, so list index 1 shows "2", counting the main preview as 1.
        tvIndex.setText(String.valueOf(index + 1));

        displayImage(picList.get(index), imgPrev);
        // 点击删除按钮
        imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the captured index, then rebuilds so the remaining tiles get new
                // indices.
                picList.remove(index);
                refreshGridLayout();
            }
        });

        // 点击图片，仅记录日志
        imgPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.d("点击打开preview" + " position:" + index);
            }
        });
    }

    private void displayImage(PickerImageDTO imageItem, ImageView imgPrev) {
        // A remote URL is preferred over the local path, so an uploaded image loads from its URL.
        String originImgUrl = imageItem.getUrl();
        if (originImgUrl != null && !originImgUrl.isEmpty()) {
            ImageLoaderUtils.loadRoundImage(mContext, originImgUrl, imgPrev, DensityUtils.dp2px(5));
        } else {
            if (imageItem.getLocalPath() != null) {
                ImageLoaderUtils.loadRoundImage(mContext, imageItem.getLocalPath(), imgPrev, DensityUtils.dp2px(5));
            } else {
                // Reached only when both the URL and the local path are missing; the empty or null
                // URL is passed through to the loader unchanged.
                ImageLoaderUtils.loadRoundImage(mContext, originImgUrl, imgPrev, DensityUtils.dp2px(5));
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == RESULT_CODE_PICTURE) {
            if (data == null) {
                return;
            }
            // Selected paths are appended after the existing images, and the picker limit comes
            // from startPick; the grid is rebuilt only if something was chosen.
            if (ImagePickResults.obtainSelectPathResult(data).size() > 0) {
                List<String> selectPathResult = ImagePickResults.obtainSelectPathResult(data);
                for (int i = 0; i < selectPathResult.size(); i++) {
                    PickerImageDTO dto = PickerImageDTO.builder().localPath(selectPathResult.get(i)).build();
                    picList.add(dto);
                }
                refreshGridLayout();
            }
        }

    }

    /**
     * 显示错误信息
     */
    public void showErrorDialog(Context mContext, String message) {
        // A notice dialog with a single confirm button that only dismisses it.
        CoolDialog dialog = new CoolDialog.Builder(mContext).setTitle(ContextUtils.getString(com.talranex.resources.R.string.str_hint)).setMessage(message).setSure(ContextUtils.getString(com.talranex.resources.R.string.str_i_got_it), ContextUtils.getColor(com.talranex.resources.R.color.app_color), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).build();
        // Neither an outside tap nor back closes it; only the button does.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setWindowAnimations(com.talranex.app.common.R.style.IOSAnimStyle);
        dialog.show();
    }

    private int dp(float f) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, f, mContext.getResources().getDisplayMetrics());
    }

    /**
     * 展示额度信息
     */
    public void showQuotaCount(@NonNull TextView textView, @NonNull AIModule action) {

        // Runs asynchronously; on error the label shows 0.00 but quotaDouble keeps its previous
        // value.
        AigcRequestHelper.getInstance().requestQuotaCount(action.getValue(), new AigcRequestHelper.QuotaCallback() {
            @Override
            public void onError(@NonNull String error) {
                textView.setText("0.00");
            }

            @Override
            public void onSuccess(@NonNull Double quota) {
                // Formats to two decimals using the device locale, so the decimal separator can
                // differ by region.
                textView.setText(String.format(Locale.getDefault(), "%.2f", quota));
                //更新剩余额度
                quotaDouble = quota;
            }
        });
    }

    //调用AI改图接口
    public void enhancePhoto(String prompt, String[] path) {

        // 请求值
        Map<String, Object> params = new HashMap<>();
        // Request body: the prompt and all image URLs, with the main image first in picList order,
        // when picList started with URL-backed entries.
        params.put("describe", prompt);
        params.put("imageUrls", path);
        Logger.d("AIPhotoEditActivity enhancePhoto body = " + new Gson().toJson(params));
        // Uses an 80-second timeout, since generation can take much longer than an ordinary
        // request.
        AppHttp.getAppRequest().postWithTimeout(ApiUrls.AIGC_PHOTO_EDIT, params, 80000L, new AppDataBeanConvert<>(MattingPicture.class), new IAppRequestCallBack<MattingPicture>() {
            @Override
            public void OnRequestError(String errorMsg) {
                ToastUtils.show(errorMsg);
                // Dialog changes are posted with runOnUiThread, which runs the code right away if
                // already on the main thread and otherwise queues it there.
                runOnUiThread(
                        () -> dismissMessage()
                );
            }

            @Override
            public void OnRequestFailure(AppResponse response) {
                switch (response.getCode()) {
                    // Status 2023 opens the dialog with the VIP subscription option.
                    case 2023:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showInsufficientPointsDialog(true);
                            }
                        });
                        break;
                    // Status 2022 opens the dialog with the recharge option.
                    case 2022:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showInsufficientPointsDialog(false);
                            }
                        });
                        break;
                    case 2015:
                        ToastUtils.show(getString(com.talranex.resources.R.string.str_the_credit_limit_has_been_used_up));
                        break;
                    default:
                        // Any other status shows the server's message, or a generic failure text
                        // when the message is empty.
                        ToastUtils.show(!TextUtils.isEmpty(response.getMsg()) ? response.getMsg() : getString(com.talranex.resources.R.string.str_picture_generate_failure));
                        break;
                }
                // 关闭提示窗口
                runOnUiThread(
                        () -> dismissMessageAfterError()
                );
            }

            private void dismissMessage() {
                dismissMessageDialog();
            }

            private void dismissMessageAfterError() {
                dismissMessageDialog();
            }

            @Override
            public void OnRequestSuccess(MattingPicture result) {
                Logger.d("AIPhotoEditActivity MattingPicture = " + new Gson().toJson(result));
                // Status 1 means success; any other value is handled as a generation failure that
                // the server returned in the response body.
                if (result.getRequestStatus() == 1) {
                    String img = result.getImage();
                    // The result is stored as a URL-only entry and the adapter gets the whole list
                    // again, so the new image appears at the end of the strip.
                    picListHistory.add(PickerImageDTO.builder().url(img).build());
                    imageAdapter.setData(picListHistory);
                    if (mTvRemainingPoints != null) {
                        mTvRemainingPoints.setText(String.valueOf(result.getRemainingPoints()));
                        // The points returned by the server replace the local value, so checkQuota
                        // uses them for the next attempt without another quota request.
                        quotaDouble = result.getRemainingPoints();
                    }
                    // Tells other subscribers that the points balance has changed.
                    EventBus.getDefault().post(new VipPointsEvent());
                } else {
                    // 弹出错误提示，请求错误显示不同提醒
                    if (!TextUtils.isEmpty(result.getRequestError())) {
                        showErrorDialog(AIPhotoEditActivity.this, result.getRequestError());
                    } else {
                        ToastUtils.show(getString(com.talranex.resources.R.string.str_picture_generate_failure));
                    }
                }
                //关闭遮罩
                runOnUiThread(
                        new Runnable() {
                            @Override
                            public void run() {
                                dismissMessageDialog();
                            }
                        }
                );
            }

        });
    }

    private void updateConsumption(BaseTextView view) {
        // Reads the singleton's cache, not a passed value, so it works from both the callback and
        // the cached path in initView.
        LimitCoefficientSetting data = TroubleRemovalManager.getInstance().getLimitCoefficientSetting();
        if (data != null) {
            try {
                // Storing the setting here is what checkQuota later relies on.
                limitCoefficientSetting = data;
                // The label shows the enhance-photo value from the cost table.
                double consumption = data.getEnhancePhoto();
                view.setText(String.format(Locale.getDefault(), "%.2f", consumption));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                view.setText("0.00");
            }
        } else {
            // Shown while the cost table is still loading.
            view.setText("0.00");
        }
    }

    // 显示积分不足对话框
    private void showInsufficientPointsDialog(boolean needOpenVip) {
        BaseDialog mPointsDialog = new BaseDialog(this);
        mPointsDialog.setContentView(com.talranex.app.common.R.layout.dialog_insufficient_points);

        BaseTextView tvVip = mPointsDialog.findViewById(com.talranex.app.common.R.id.tvVip);
        BaseTextView tvCancel = mPointsDialog.findViewById(com.talranex.app.common.R.id.tvCancel);

        if (tvVip != null) {
            // The same dialog serves both cases: needOpenVip picks the label and the page the
            // button opens.
            tvVip.setText(getString(needOpenVip ? com.talranex.resources.R.string.str_open_vip : com.talranex.resources.R.string.str_recharge));
            tvVip.setOnClickListener(v -> {
                mPointsDialog.dismiss();
                if (needOpenVip) {
                    Intent intent = new Intent(this, VIPSubscriptionActivity.class);
                    // Opened through resetVIPLauncher so the points are read again when the
                    // subscription flow returns OK.
                    resetVIPLauncher.launch(intent);
                } else {
                    VipProductListDialogActivity.startDialogActivity(this);
                }
            });
        }

        if (tvCancel != null) {
            tvCancel.setOnClickListener(v -> mPointsDialog.dismiss());
        }
        // Back cannot close it; only the two buttons do.
        mPointsDialog.setCancelable(false);
        mPointsDialog.show();
        // Applied after show(), once the dialog's window has been created and set up.
        setDialogWidthPercent(mPointsDialog, 0.6f);
    }

    /**
     * 设置 Dialog 宽度为屏幕宽度的指定百分比
     *
     * @param dialog  目标 Dialog
     * @param percent 目标百分比，如 0.8f
     */
    private void setDialogWidthPercent(Dialog dialog, float percent) {
        // Does nothing for a dialog without a window, so callers can pass it before or after show.
        if (dialog == null || dialog.getWindow() == null) return;

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        // Example: a 1080 px wide screen at 0.6 gives a 648 px dialog.
        params.width = (int) (metrics.widthPixels * percent);
        window.setAttributes(params);
    }

}
