/*
 * Displays the details of one label paper and lets the user pick it or open its purchase page.
 * initView binds the views, then either fetches the latest copy from the server by the passed
 * item's code or, when there is no code, renders the passed item directly. Both paths end in
 * saveIntoLocalAndOpenEditor, which fills the views and stores the item in currentItem. The
 * use-this-paper button returns the item originally passed in the intent as an OK result, while
 * the cart section opens currentItem's purchase URL. A failed request shows a message and leaves
 * the views unfilled.
 */
package com.galnotra.android.edit.ui.edit.editmain;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeBlank;
import com.talranex.data.paper.type.PaperTypeGap;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.utils.ImageLoaderUtils;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.home.contactus.WebViewActivity;

import log.Logger;

import app.api.ApiUrls;

import app.build3.AppBuildProvider;

import http.AppHttp;

import util.StringUtils2;

/**
 * 纸张详情页面类
 */
public class PaperDetailsActivity extends BaseActivity{

    /**
     * Purchase entry, made visible only by the rule in saveIntoLocalAndOpenEditor; a tap opens
     * currentItem's purchase URL.
     */
    private LinearLayout mCartSection;

    private ConstraintLayout mTopSection;
    private AppCompatImageView mItemPaperImage;
    private AppCompatImageView mImgLabel;
    private AppCompatImageView mImaPaperType;

    private BaseTextView mTvPaperName;
    private BaseTextView mTvPaperWidth;
    private BaseTextView mTvPaperHeight;
    private BaseTextView mTvPaperModels;
    private BaseTextView mTvPaperType;

    /**
     * Row holding the gap value, visible only for gap and blank paper types.
     */
    private LinearLayout mLienPaperGap;
    private BaseTextView mTvPaperGap;

    private CardView mActUseThisPaper;
    /**
     * Item last rendered, either the server's copy or the intent's item; null until rendering, and
     * read by the cart click.
     */
    private LabelPaperListItem currentItem;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_paper_details;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_details);
    }

    /**
     * 获取标签纸张信息
     * @param code 纸张code
     */
    private void getTagPaperInfoFormOnline(String code){
        // Builds the request path by putting the code in place of every {code} placeholder in the
        // template, since String.replace swaps all occurrences.
        String url = ApiUrls.PAPER_LABEL_TYPE_CODE.replace("{code}",code);
        // GET with no parameters; the reply is converted into a LabelPaperListItem.
        AppHttp.getAppRequest().get(url, null, new AppDataBeanConvert(LabelPaperListItem.class), new IAppRequestCallBack<LabelPaperListItem>() {

            @Override
            public void OnRequestError(String e) {
                // Error and failure both call dismissMessageDialog and show the message; nothing
                // is rendered, so currentItem stays null.
                dismissMessageDialog();
                showMsg(e);
                Logger.e(e);
            }

            @Override
            public void OnRequestFailure(AppResponse appResponse) {
                dismissMessageDialog();
                showMsg(appResponse.getMsg());
            }

            @Override
            public void OnRequestSuccess(LabelPaperListItem data) {
                // Renders the server's copy, which then becomes currentItem.
                openEditorWithItem(PaperDetailsActivity.this,data);
            }
        });
    }

    /**
     * 根据item数据显示纸张详情
     * @param item 要显示的纸张数据
     */
    private void saveIntoLocalAndOpenEditor(LabelPaperListItem item) {
        // Stored before any view is touched so the cart click works with the same item that is
        // displayed.
        currentItem = item;
        // A null item or one without an image hides the whole top section; otherwise the same
        // image is loaded into both the paper image and the label view.
        if (item != null && !StringUtils2.isEmpty(item.getImage())) {
            ImageLoaderUtils.loadPaperImage(mContext,item.getImage(),mItemPaperImage);
            ImageLoaderUtils.loadPaperImage(mContext,item.getImage(),mImgLabel);
        } else {
            mTopSection.setVisibility(View.GONE);
        }
        // The purchase entry appears only in the Alsarel build and only when a purchase URL exists.
        if(AppBuildProvider.get().isAlsarelAPP()){ //标签购买
            if (!StringUtils2.isEmpty(item.getPaperPurchaseUrl())) {
                mCartSection.setVisibility(View.VISIBLE);
            } else {
                mCartSection.setVisibility(View.GONE);
            }
        }else{
            mCartSection.setVisibility(View.GONE);
        }

        mTvPaperName.setText(item.getName());
        // Width and height each go through StringUtils2.showValidDecimals and get an mm suffix.
        float labelHeight = item.getLabelHeight();
        float labelWidth = item.getLabelWidth();
        mTvPaperWidth.setText((StringUtils2.showValidDecimals(labelWidth) + "mm"));
        mTvPaperHeight.setText((StringUtils2.showValidDecimals(labelHeight) + "mm"));
        mTvPaperModels.setText(item.getModelType());
        // The numeric type id selects both the icon and the display name through PaperType.
        mImaPaperType.setImageResource(PaperType.getPaperImageById(item.getType()));
        mTvPaperType.setText(PaperType.getPaperNameById(item.getType()));
        //间隙纸和PaperTypeBlank类型纸张显示间隙数值
        if ((item.getType() == new PaperTypeGap().getType()) || item.getType() == new PaperTypeBlank().getType()) {
            // Reached when the id equals the type of a fresh PaperTypeGap or PaperTypeBlank
            // instance; the gap is shown by plain string concatenation plus mm, without the
            // decimal formatting used for width and height.
            mLienPaperGap.setVisibility(View.VISIBLE);
            mTvPaperGap.setText((item.getGap() + "mm"));
        } else {
            mLienPaperGap.setVisibility(View.GONE);
        }

    }

    @Override
    public void initView() {
        // May be null when the extra is absent; the result listener below captures this variable,
        // so the button returns the intent's item, not a fetched copy.
        LabelPaperListItem labelPaperItem = (LabelPaperListItem)getIntent().getSerializableExtra("labelPaperItem");

        mItemPaperImage = (AppCompatImageView)findViewById(com.talranex.app.common.R.id.item_paper_image);
        mImgLabel = (AppCompatImageView)findViewById(com.talranex.app.common.R.id.img_label);
        //mImaPaperType 纸张类型图标
        mImaPaperType = (AppCompatImageView)findViewById(com.talranex.app.common.R.id.img_paper_type);

        mActUseThisPaper = (CardView)findViewById(com.talranex.app.common.R.id.act_use_this_paper);
        mActUseThisPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("result_label_item",labelPaperItem);
                // RESULT_OK with the item under result_label_item, then the screen closes so the
                // caller receives it.
                PaperDetailsActivity.this.setResult(RESULT_OK,intent);
                finish();
            }
        });
        mTopSection = (ConstraintLayout)findViewById(com.talranex.app.common.R.id.top_section);
        mTvPaperName = (BaseTextView)findViewById(com.talranex.app.common.R.id.tv_paper_name);
        mTvPaperWidth = (BaseTextView)findViewById(com.talranex.app.common.R.id.tv_paper_width);
        mTvPaperHeight = (BaseTextView)findViewById(com.talranex.app.common.R.id.tv_paper_height);
        mTvPaperModels= (BaseTextView)findViewById(com.talranex.app.common.R.id.tv_paper_models);
        mTvPaperType = (BaseTextView)findViewById(com.talranex.app.common.R.id.tv_paper_type);
        mTvPaperGap = (BaseTextView)findViewById(com.talranex.app.common.R.id.tv_paper_gap);
        mLienPaperGap = (LinearLayout)findViewById(com.talranex.app.common.R.id.lien_paper_gap);
        mCartSection = (LinearLayout)findViewById(com.talranex.app.common.R.id.cart_section);
        mCartSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentItem is null until rendering finishes, including while the request is
                // pending or after it failed, so taps then do nothing.
                if (getCurrentItem(PaperDetailsActivity.this) != null) {
                    Intent intent = new Intent(mContext,WebViewActivity.class);
                    intent.putExtra("URL",getCurrentItem(PaperDetailsActivity.this).getPaperPurchaseUrl());
                    startActivity(intent);
                }
            }
        });

        // All views are bound above because both branches write into them; a non-empty code starts
        // the asynchronous fetch, anything else renders the intent's item right away.
        if (labelPaperItem != null && !StringUtils2.isEmpty(labelPaperItem.getCode())) {
            getTagPaperInfoFormOnline(labelPaperItem.getCode());
        }else{
            saveIntoLocalAndOpenEditor(labelPaperItem);
        }
    }

    /**
     * Static accessor used by the cart listener to read the private currentItem of the given
     * instance.
     */
    public static LabelPaperListItem getCurrentItem(PaperDetailsActivity paperDetailsActivity) {
        return paperDetailsActivity.currentItem;
    }

    /**
     * Static bridge used by the request callback to render an item on the given instance.
     */
    public static void openEditorWithItem(PaperDetailsActivity paperDetailsActivity,LabelPaperListItem item) {
        paperDetailsActivity.saveIntoLocalAndOpenEditor(item);
    }
}
