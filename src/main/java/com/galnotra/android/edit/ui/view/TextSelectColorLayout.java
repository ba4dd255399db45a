/*
 * Lets the user pick a text or line color, either from a horizontal row of swatches or from a
 * bottom-sheet picker, and shows the current choice by tinting the background of a preview view.
 * Chosen colors go to a TextColorListener as strings, while currentSelectColor keeps the last
 * color as an int so the picker can open on it. The update methods take a color from table data,
 * shape data, view params or a string and route it through setCurrentColor without notifying the
 * listener. The whole view is shown only when the device reported by DeviceManager has color value
 * 1.
 */
package com.galnotra.android.edit.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.talranex.data.TextColorListModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.edit.ShapeViewData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.base_lib.okgo.model.Response;
import com.galnotra.android.base_lib.okgo.request.GetRequest;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.adapter.ColorAdapter;
import com.galnotra.android.edit.ui.adapter.ColorSelectAdapter;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.SelectTableData;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.utils.ColorListManager;
import com.galnotra.android.edit.ui.utils.UrlUtils;
import com.galnotra.android.edit.ui.widget.TextSelectColorBottomSheetDialog;
import com.galnotra.android.zhprint.app.BaseActivity;

import api.codes.ApiErrorCode;

import app.api.ApiUrls;
import app.json.GsonHolder;
import app.net.headers.HeaderJsonCallback;

import callback.TextColorListener;

import log.Logger;

import printer.DeviceManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TextSelectColorLayout extends LinearLayout {

    private final Context mContext;
    private TextColorListener mCallBack;
    private int currentColor = Color.BLACK;
    private ColorAdapter colorAdapter;

    private ColorSelectAdapter colorSelectAdapter;
    /**
     * Starts empty and is the list the swatch adapter is built with. When loadColors or
     * getColorList supply colors, this reference is replaced and the adapter is updated separately
     * through updateData.
     */
    private List<TextColorListModel> colorList = new ArrayList<>();

    /**
     * This is the color the bottom sheet opens on until a color is set from data or picked in the
     * sheet.
     */
    private int currentSelectColor =Color.WHITE;

    private View currentColorView;

    private BaseTextView mTvTitle;

    public TextSelectColorLayout(Context context) {
        this(context, null);
    }

    public TextSelectColorLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSelectColorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();

    }

    public void setCallBack(TextColorListener callBack) {
        this.mCallBack = callBack;
    }

    /**
     * The pixel result is truncated: at density 1.5, 10 dp gives 15 px and 3 dp gives 4.5, which
     * becomes 4.
     */
    private int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void initView() {
        setWillNotDraw(false);
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_text_color, this);
        // Because inflate with a root returns this layout, the visibility applies to the whole
        // view. It stays GONE when there is no device or the device's color value is anything but
        // 1.
        if (DeviceManager.getInstance(mContext).getDevices() != null
                && DeviceManager.getInstance(mContext).getDevices().getColor() == 1){
            view.setVisibility(View.VISIBLE);
        }else {
            view.setVisibility(View.GONE);
        }
        RecyclerView recyclerViewColors = view.findViewById(R.id.recyclerViewColors);
        mTvTitle = view.findViewById(R.id.tv_title);
        FrameLayout frameCustomizeColor = view.findViewById(R.id.frame_customize_color);
        currentColorView = view.findViewById(R.id.viewColor);
        frameCustomizeColor.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet opens on the current int color. Showing it casts mContext to
                // BaseActivity, so this view must be created with such an activity's context or a
                // ClassCastException follows.
                TextSelectColorBottomSheetDialog bottomSheet = TextSelectColorBottomSheetDialog.newInstance(currentSelectColor);
                bottomSheet.show(((BaseActivity) mContext).getSupportFragmentManager(), "TextSelectColorDialog");

                bottomSheet.setCallBack(new TextColorListener() {
                    @Override
                    public void onTextColorChange(String selectColor) {
                        // The picker's string goes through Color.parseColor, so it must be a form
                        // that method accepts, such as "#RRGGBB" or "#AARRGGBB"; anything else
                        // throws IllegalArgumentException.
                        currentSelectColor = Color.parseColor(selectColor);
                        if (mCallBack != null)
                            mCallBack.onTextColorChange(selectColor);
                        setSolidColor(currentColorView, selectColor);
                    }
                });
            }
        });
        Devices device = DeviceManager.getInstance(mContext).getDevices();
        // Colors are fetched only for this kind of device; for any other, the swatch row stays on
        // the empty initial list.
        if (device != null && device.isPocketCommand()){
            // This runs before the adapter exists. A synchronous reply skips updateData but has
            // already stored the colors in colorList, which the adapter is then built with. A
            // later reply goes through updateData.
            loadColors();
        }


        // Swatch taps notify the listener and tint the preview, but unlike the picker path they
        // leave currentSelectColor unchanged.
        colorSelectAdapter = new ColorSelectAdapter(colorList, R.layout.item_color_circle, selectColor -> {
            mCallBack.onTextColorChange(selectColor);
            setSolidColor(currentColorView, selectColor);
        });
        recyclerViewColors.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewColors.setAdapter(colorSelectAdapter);
    }

    private void loadColors() {
        ColorListManager.getInstance().getColorList(colors -> {
            colorList = colors ;
            if (colorSelectAdapter != null) {
                colorSelectAdapter.updateData(colors);
            }
        });
    }

    private void setGradient(final View view, int color) {
        // Clearing the alpha byte gives a fully transparent start and setting it gives an opaque
        // end: 0x80FF0000 becomes 0x00FF0000 fading to 0xFFFF0000. The eight radii are x/y pairs
        // for the four corners.
        int[] colors = {color & 0x00FFFFFF, color | 0xFF000000};
        GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        gradient.setCornerRadii(new float[]{200, 200, 200, 200, 200, 200, 200, 200});
        view.setBackground(gradient);
    }

    public void updateBaseTextViewStyle(Context context, int marginLeft) {
        if (mTvTitle == null) {
            return;
        }
        // These params replace any set in XML. Only the left margin is converted from dp; the
        // right margin of 10 is raw pixels.
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(dpToPx(context, marginLeft), 0, 10, 0);
        mTvTitle.setLayoutParams(params);
        mTvTitle.setTypeface(mTvTitle.getTypeface(), Typeface.BOLD);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(com.talranex.resources.R.dimen.sp_12));
        mTvTitle.setText(com.talranex.resources.R.string.str_edit_text_color);
        mTvTitle.setTextColor(ContextCompat.getColor(context, com.talranex.resources.R.color.color_858585));
        mTvTitle.setGravity(Gravity.CENTER);
    }

    public void updateLayout(TableLayoutData data) {
        String textColor;
        ArrayList<SelectTableData> selectTableList = data.getAllSelectTableList();
        // The color source is the first visible selected cell if anything is selected, otherwise
        // the first cell of the first row, otherwise black.
        if (selectTableList.size() > 0) {
            textColor = data.getFirstVisibleSelectData(selectTableList).getTableItem().getTextColor();
        } else {
            ArrayList<ArrayList<TableItemData>> items = data.getItemList();
            if (items.size() > 0)
                textColor = items.get(0).get(0).getTextColor();
            else textColor = "#000000";
        }

        updateLayout(textColor);
        // The color came from data rather than from a swatch tap, so any swatch highlight is
        // cleared to avoid showing a stale choice.
        colorSelectAdapter.clearSelectedPosition();
    }

    public void updateLineLayout(TableLayoutData data) {
        String lineColor;
        ArrayList<SelectTableData> selectTableList = data.getAllSelectTableList();
        if (selectTableList.size() > 0) {
            lineColor = data.getFirstVisibleSelectData(selectTableList).getTableItem().getLineColor();
        } else {
            ArrayList<ArrayList<TableItemData>> items = data.getItemList();
            if (items.size() > 0)
                lineColor = items.get(0).get(0).getLineColor();
            else lineColor = "#282828";
        }

        updateLayout(lineColor);
        colorSelectAdapter.clearSelectedPosition();
    }

    public void updateLayout(ShapeViewData bean) {
        setCurrentColor(bean.getTextColor());
    }

    public void updateLayout(String textColor) {
        setCurrentColor(textColor);
    }

    public void updateLayout(ViewParamsBean bean) {
        setCurrentColor(bean.getTextColor());
    }

    /**
     * Only the stored int and the preview are updated; the listener is not called. If the preview
     * view is missing, only the int is stored.
     */
    public void setCurrentColor(int color) {
        this.currentSelectColor = color;
        if (currentColorView != null)
            setSolidColor(currentColorView, color);
    }

    public void setCurrentColor(String color) {
        setCurrentColor(Color.parseColor(color));
    }

    public void setCurrentColorView(String color) {
        setCurrentColor(color);
    }

    public void setSolidColor(View currentColorView, String color) {
        setSolidColor(currentColorView, Color.parseColor(color));
    }

    public void setSolidColor(View currentColorView, int color) {
        // Only a GradientDrawable background is tinted; any other drawable, or none, leaves the
        // preview unchanged.
        Drawable background = currentColorView.getBackground();
        if (background instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) background;
            gradientDrawable.setColor(color);
        }
    }

    private void getColorList() {
        String url = ApiUrls.GRT_USER_EDITOR_COLOR_LIST;
        GetRequest<String> getRequest = DokitOkGo.<String>get(url)
                .tag(url);
        // The request is tagged with its own URL. A successful body that fails UrlUtils.isJSONNew,
        // and any error, fall back to the default palette. Parsed JSON with a code other than
        // REQUEST_OK leaves the list as it was.
        getRequest.paramsMap(null).execute(new HeaderJsonCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String json = response.body();
                    if (UrlUtils.isJSONNew(json)) {
                        Gson gson = GsonHolder.getSingletonGson();
                        // The anonymous TypeToken subclass keeps the full generic type, which
                        // would otherwise be erased at runtime, so Gson can build
                        // TextColorListModel items rather than untyped maps.
                        Type appResourceType = new TypeToken<AppResponse<List<TextColorListModel>>>() {
                        }.getType();
                        AppResponse<List<TextColorListModel>> appResponse = gson.fromJson(json, appResourceType);
                        if (appResponse != null && appResponse.getCode() == ApiErrorCode.REQUEST_OK) {
                            if (appResponse.getData().isEmpty()) {
                                colorList = generateDefaultColors();
                                colorSelectAdapter.updateData(colorList);
                            } else {
                                // Copied into a new ArrayList, so the list this view holds is
                                // separate from the one in the parsed response.
                                colorList = new ArrayList<>(appResponse.getData());
                                colorSelectAdapter.updateData(colorList);
                            }
                        }
                    } else {
                        Logger.e("JSON格式不正确:" + json);
                        colorList = generateDefaultColors();
                        colorSelectAdapter.updateData(colorList);
                    }
                }

            }

            @Override
            public void onError(Response<String> response) {
                Logger.d(response.message());
                colorList = generateDefaultColors();
                colorSelectAdapter.updateData(colorList);
            }
        });
    }

    public List<TextColorListModel> generateDefaultColors() {
        int[] colors = {
                0xFF000000, // 黑色
                0xFFFFFFFF, // 白色
                0xFFDF8787,
                0xFFF8C58C,
                0xFFFFFF87,
                0xFFC5F785,
                0xFF95F5F9,
                0xFF85C2F7,
                0xFF9285F7
        };

        List<TextColorListModel> defaultColors = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            // Ids run from 1 upward in array order. The %08X format prints an int as eight
            // unsigned hex digits with alpha first, so 0xFFDF8787 becomes "#FFDF8787", which
            // Color.parseColor accepts.
            defaultColors.add(new TextColorListModel(i + 1, String.format("#%08X", colors[i]))); // 格式化为 ARGB 格式
        }
        return defaultColors;
    }

}
