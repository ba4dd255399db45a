/*
 * Builds one bottom edit menu for a multi-selection on the EditMainLayout. For each code in
 * viewTypeCodes it sets up a matching panel and adds the panel's name as a bottom tab. Each panel
 * callback walks printLayout.mViewList and mViewParamList together by index, changes the views
 * whose params are chosen, and usually records the change with onOperationEdit. A bottom tab click
 * passes its index to showFrame, which maps it back through viewTypeCodes to decide which panel is
 * shown. Panels share params, the shape lists and the flags isTableMode, isTableUpdating and
 * picking, and initView must run before update or updateTableParams touch the layouts.
 */
package app.editor.border;

import com.galnotra.android.edit.ui.utils.DateFormatHelper;

import android.content.res.Resources;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talranex.app.common.R;
import com.talranex.data.BorderResourceModel;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.talranex.data.enums.EditTextGravity;
import com.talranex.data.enums.OrientationStyle;
import com.galnotra.android.edit.ui.utils.Constant.PrintSubElement;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.galnotra.android.edit.ui.utils.Constant.Shape;
import com.talranex.uitils.ContextUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.galnotra.android.base_lib.statelayout.StateLayout;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.crop.CropResultManager;
import com.galnotra.android.edit.ui.edit.coding.barcode.BarcodeUtils;
import com.galnotra.android.edit.ui.edit.coding.qrcode.QrCodeUiHelper;
import com.galnotra.android.edit.ui.edit.frame.FrameHelper;
import com.galnotra.android.edit.ui.edit.image.logo.LogoHelper;
import com.galnotra.android.edit.ui.edit.image.picture.OrientationUtils;
import com.galnotra.android.edit.ui.edit.image.picture.FilterComponent;
import com.galnotra.android.edit.ui.edit.image.picture.ImageEditHelper;
import com.galnotra.android.edit.ui.edit.shape.LineStyleBinder;
import com.galnotra.android.edit.ui.edit.time.TextEditUtils;
import com.galnotra.android.edit.ui.utils.DateTimeFormatUtils;
import com.galnotra.android.edit.ui.edit.time.TypedTextItem;
import com.galnotra.android.edit.ui.utils.ImageEditor;
import com.galnotra.android.edit.ui.utils.TextEditCallbacks;
import com.galnotra.android.edit.ui.view.CommonAlignmentLayout;
import com.galnotra.android.edit.ui.view.IndicatorSeekBar;
import com.galnotra.android.edit.ui.view.ShapeLineStyleLayout;
import com.galnotra.android.edit.ui.view.TableSizeAndSpaceLayout;
import com.galnotra.android.edit.ui.view.TextFontLayout;
import com.galnotra.android.edit.ui.view.TextSizeLayout;
import com.galnotra.android.edit.ui.view.TextSpaceLayout;
import com.galnotra.android.edit.ui.view.TextStyleLayout;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.edit.ui.widget.SwitchButton;
import com.galnotra.android.edit.ui.widget.TabBottomItem;
import com.galnotra.android.edit.ui.widget.TabBottomItemLayout;
import com.galnotra.android.edit.ui.widget.TabTopItem;
import com.galnotra.android.edit.ui.widget.TabTopLayout;
import com.galnotra.android.edit.ui.widget.dialog.SerialNumberInputDialog;
import com.galnotra.android.edit.ui.widget.dialog.SerialTextInputDialog;
import com.galnotra.android.edit.ui.widget.edit.EditMainLayout;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;
import com.galnotra.android.edit.ui.widget.radio.ImageRadioEntity;
import com.galnotra.android.edit.ui.widget.radio.ImageRadioGroup;
import com.galnotra.android.edit.ui.widget.radio.OnRadioSelectListener;
import com.galnotra.android.edit.ui.widget.recycle.EnableEmptyRecycleView;
import com.galnotra.android.widget.tableview.TableViewLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import app.api.ApiUrls;

import ui.base.BaseEditView;

import callback.TableSizeListener;
import callback.TextStyleListener;

/**
 * Fields and helpers used here but not declared here come from BaseEditView: context, printLayout,
 * params, findViewById, getComponent and getResources. The inflated layout is the one named by
 * getContentView.
 */
public class CombineEditMenu extends BaseEditView {
    /**
     * Every panel that has top tabs reassigns this and tabItemTwo. After initView they point at
     * the top tabs of the last such panel handled, in viewTypeCodes order.
     */
    public TabTopItem tabItemOne;          // 第一个 Tab 项
    public TabTopItem tabItemTwo;          // 第二个 Tab 项
    public TabTopItem cropTabItem;         // 裁剪 Tab 项
    /**
     * Rebuilt in initView with one name per code in viewTypeCodes, in the same order. That is what
     * lets a bottom tab position be used directly as an index into viewTypeCodes.
     */
    public List<String> menuNames = new ArrayList<>();  // 菜单名称列表
    public boolean isRealTimeMode;
    public BaseTextView dateText;           // 日期显示控件
    public BaseTextView timeText;           // 时间显示控件
    public SwitchButton realTimeSwitch;     // 实时时间开关
    /**
     * True only while onDateUpdate or onTimeUpdate is walking the chosen views. The real-time
     * switch listener reads it to decide whether to record an edit itself.
     */
    private boolean picking;                // a date or time pick is being applied to the chosen Times
    /**
     * Each code is turned into a PrintSubElement by fromCode twice: once in initView to build the
     * panel and tab name, and again in showFrame to pick the panel. The list's order must
     * therefore stay the same after construction.
     */
    public List<Integer> viewTypeCodes;     // 视图类型编码列表
    /**
     * Only checked for the value 8, which sets isTableMode. A null or empty list leaves table mode
     * at its false default.
     */
    public List<Integer> viewTypesList;
    /**
     * Kept parallel to codeTypeNames: the name at index i belongs to the value at index i. Lookups
     * go through codeTypeValues.indexOf and then codeTypeNames.get. Both lists are replaced by the
     * barcode and QR panels, so whichever of those is set up last decides their contents.
     */
    public List<Integer> codeTypeValues = new ArrayList<>();      // 码类型值列表
    public List<String> codeTypeNames = new ArrayList<>();        // 码类型名称列表
    public TextView codeContentText;        // 码内容文本
    public TextView codeTypeText;           // 条码类型文本
    public RelativeLayout textTopStyle;     // 文字顶部样式布局
    public ImageView textTopIcon;           // 顶部文字图标
    public RelativeLayout textBottomStyle;  // 文字底部样式布局
    public ImageView textBottomIcon;        // 底部文字图标
    public RelativeLayout textHideStyle;    // 隐藏文字样式布局
    public ImageView shapeViewIconList;     // 隐藏文字图标
    
    // 序列号编辑框
    public BaseTextView editStartText;        // 起始值编辑文本
    public BaseTextView editStepText;         // 步长编辑文本
    public BaseTextView editPrefixText;      // 前缀编辑文本
    public BaseTextView editSuffixText;      // 后缀编辑文本
    
    /**
     * Set by both the barcode and the QR panel. The QR panel looks up codeContentText and
     * codeTypeLabel inside this view rather than inside barcodeMainView.
     */
    public View codeContentView;        // 码内容视图
    public TextView codeTypeLabel;          // 二维码类型标签
    
    // 素材界面控件
    public LinearLayout editLayout;       // 编辑布局
    public ImageView editIcon;            // 编辑图标
    public LinearLayout addLayout;        // 添加布局
    public ImageView addIcon;             // 添加图标
    public SlidingTabLayout logoTabLayout; // Logo 滑动标签布局
    public ViewPager logoViewPager;       // Logo ViewPager
    public StateLayout logoStateLayout;    // Logo 状态布局
    /**
     * Written only through the static setTypeList accessor at the end of the class. It stays null
     * until that accessor is called.
     */
    public List<BorderResourceTypeModel> logoTypeList;
    
    /**
     * Handed to FrameHelper.loadDataAndInitViews in loadFrames and not read anywhere else in this
     * class.
     */
    public List<EnableEmptyRecycleView> serialInputAreas = new ArrayList<>();  // 边框列表视图
    public TextSpaceLayout textSpaceLayout;  // Text spacing layout
    
    public TextStyleLayout textStyleLayout;
    /**
     * Found only by the image panel, which sets it GONE. It is later passed to showFrame's panel
     * switch.
     */
    public LinearLayout pictureLayout;
    
    /**
     * filterContainer and originalControl trade visibility according to the picture top tab index.
     * Index 1 shows the filter list; any other index shows the adjustment controls.
     */
    public LinearLayout filterContainer;
    public View originalControl;

    /**
     * Set only by the image panel. The plus and minus click handlers hand these seek bars to
     * ImageEditHelper, so those handlers need the image panel to exist.
     */
    public IndicatorSeekBar brightnessSeekBar;
    public IndicatorSeekBar contrastSeekBar;

    // 边框
    public StateLayout stateLayout;
    /**
     * The frame tab layout and pager are coloured in initView and then filled by FrameHelper in
     * loadFrames.
     */
    public SlidingTabLayout frameTabLayout;
    public ViewPager frameViewPager;

    // Shape control components
    public ArrayList<ImageRadioEntity> shapeRadioEntities;  // Shape type radio entities
    public List<BorderResourceTypeModel> borderTypeList;          // Border types
    public View shapeLayout, tableStyleControl, materialLayout;  // Shape layout, table style control and material container
    public ShapeLineStyleLayout lineStyleLayout;  // Line style common layout
    public ImageRadioGroup shapeRadioGroup;  // Shape type radio group
    public View timeMenuItem;  // Time menu item
    /**
     * Found only in initShapeTypes, so only the shape panel has a fill switch.
     */
    public Switch fillSwitch;  // Fill switch
    /**
     * Filled side by side from the chosen views, but not index-aligned. A chosen view that is not
     * a ShapeView adds no view, and params with null shape data add no data. That is why every
     * callback checks shapeViewList.size() > i before reading the view at the same index.
     */
    public List<ShapeViewData> shapeDataList = new ArrayList<>();  // Shape data list
    public List<ShapeView> shapeViewList = new ArrayList<>();      // Shape view list

    /**
     * Fixed near the start of initView, before any panel is built. It decides whether the line
     * style layout shows line shapes, whether the text style panel gets
     * checkOrientationAndAntiWhiteStatus(false), and whether the style callbacks record an edit.
     */
    public boolean isTableMode = false;       // Table mode flag
    public List<EnableEmptyRecycleView> tableViewList = new ArrayList<>();
    /**
     * Raised by updateTableParams while it pushes table data into the panels. This keeps the row,
     * column-width, row-height and line-thickness callbacks it may fire from writing back into the
     * tables. A runnable posted 300 ms later clears it.
     */
    public boolean isTableUpdating = false;   // Table updating flag
    /**
     * textStyleControl is looked up by the same id, R.id.ll_text_style_control, in the text,
     * date/time, serial and table panels. All four therefore share one view and one set of style,
     * spacing and font panels.
     */
    public View frameLayout, textStyleControl;  // Frame layout and text style control

    /**
     * Found and shown only by the serial panel. It is then passed to showFrame like the other
     * panel roots.
     */
    public View serialLayout;  // Serial layout
    public View barcodeStyleLayout;  // Barcode style layout
    public View barcodeMainView;   // 条码主视图（包含 tab 和内容）
    /**
     * Each of these layouts is found only by the panel that uses it. tableSizeLayout exists only
     * after the table panel, and updateTableParams depends on it.
     */
    public TextSizeLayout textSizeLayout;
    public CommonAlignmentLayout commonAlignLayout;
    public TabTopLayout textTopTabLayout;
    public TabBottomItemLayout bottomTabLayout;
    /**
     * updateTableParams pushes table data into this layout while isTableUpdating is raised, so its
     * size callbacks ignore those pushes.
     */
    public TableSizeAndSpaceLayout tableSizeLayout;

    /**
     * Found with findViewById directly rather than inside textStyleControl. Each text-style panel
     * sets it INVISIBLE.
     */
    public TextFontLayout textFontLayout;  // Font selection layout
    
    // Static constants and variables
    public static final String TEXT_COMPONENT_NAME = "TextComponent";
    /**
     * Static, so the selected picture top tab index is shared by every instance of this menu. The
     * image panel applies it to the tab layout and uses it to choose between the filter list and
     * the adjustment controls.
     */
    public static int checkIndex;  // 图片菜单顶部 Tab 的选中下标

    /**
     * Stores both code lists before calling initView, because initView reads them. If they were
     * assigned afterwards, the loop would see a null viewTypeCodes and table mode would never be
     * detected.
     */
    public CombineEditMenu(
            Context context,
            ViewGroup componentsLayout,
            EditMainLayout printLayout,
            List<Integer> viewTypesCodes, List<Integer> viewTypesList) {
        // The base constructor receives the layouts that the rest of the class reaches through
        // printLayout and findViewById.
        super(context, componentsLayout, printLayout);
        this.viewTypeCodes = viewTypesCodes;
        this.viewTypesList = viewTypesList;
        initView();
    }

    @Override
    public int getContentView() {
        return R.layout.menu_combine_new;
    }

    @Override
    public void initView() {

        // Looked up before the loop because the barcode panel passes bottomTabLayout to
        // BarcodeUtils.setupBarcodeView while the panels are being built.
        bottomTabLayout = findViewById(R.id.tbil_bottom_tab);

        // Table mode must be known before the loop, since the text, date/time, serial and table
        // panels all consult it while they are built.
        if(viewTypesList != null && !viewTypesList.isEmpty()) {
            isTableMode = viewTypesList.contains(8);
        }

        // Replaces the field's starting list, so that running initView again does not append a
        // second set of tab names.
        menuNames = new ArrayList<>();
        // menuNames follows the order of viewTypeCodes, so a bottom tab's index is the index that
        // showFrame reads in viewTypeCodes.
        for (Integer code : viewTypeCodes) {
            // A sub-element that matches none of the branches below still gets a bottom tab, but
            // no panel is set up for it.
            PrintSubElement subElement = PrintSubElement.fromCode(code);
            String name = subElement.getName();
            menuNames.add(name);
            // The text panel takes params from the last chosen text view in mMultChooseViewList,
            // and that view's font size is applied again. If no text view is chosen, params keeps
            // its inherited value and checkedView stays printLayout.getNowView().
            if (subElement == PrintSubElement.TEXT) {
                List<ViewParamsBean> multiChoiceParamList = new ArrayList<>();
                List<View> checkViewList = new ArrayList<>();
                View checkedView = printLayout.getNowView();
                if (printLayout.mMultChooseViewList != null) {
                    for (int j = 0; j < printLayout.mMultChooseViewList.size(); j++) {
                        View view = printLayout.mMultChooseViewList.get(j);
                        ViewParamsBean viewParams = printLayout.getParamsByView(view);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice && viewParams.getViewType() == Ribbon.Text.getValue()) {
                            multiChoiceParamList.add(viewParams);
                            checkViewList.add(view);
                        }
                    }
                    // The last match wins in both lists. Example: with chosen text views A, B and
                    // C in list order, params becomes C's params and checkedView becomes C.
                    if (multiChoiceParamList.size() > 0) {
                        params = multiChoiceParamList.get(multiChoiceParamList.size() - 1);
                    }
                    if (checkViewList.size() > 0) {
                        checkedView = checkViewList.get(checkViewList.size() - 1);
                    }
                }
                if (checkedView instanceof EditTextView) {
                    // Applies the stored font size of params to the checked view through
                    // TextEditUtils before the style panels read params.
                    TextEditUtils.updateFontSize((EditTextView) checkedView, params.getFontSize(), params);
                }
                // The spacing panel starts GONE and the font panel INVISIBLE. onTextTabItemClick
                // swaps the style and spacing panels by top tab position.
                textStyleControl = findViewById(R.id.ll_text_style_control);
                textStyleControl.setVisibility(View.VISIBLE);
                textStyleLayout = textStyleControl.findViewById(R.id.mb_text_style_layout);  // First tab: Text style
                textStyleLayout.setVisibility(View.VISIBLE);
                textSpaceLayout = textStyleControl.findViewById(R.id.mb_text_space_layout);  // Second tab: Text space (hidden)
                textSpaceLayout.setVisibility(View.GONE);
                textFontLayout = findViewById(R.id.text_style_font_layout);  // Font selection layout (hidden initially)
                textFontLayout.setVisibility(View.INVISIBLE);
                // Must run after params is chosen above, so each panel shows the chosen view's
                // values instead of the inherited ones.
                textStyleLayout.updateLayout(params);
                
                // Check if it's table mode and update style layout
                if (isTableMode) {
                    // In table mode the style panel is given false through
                    // checkOrientationAndAntiWhiteStatus. The same call is repeated in every panel
                    // that builds the text style control, and again in update.
                    textStyleLayout.checkOrientationAndAntiWhiteStatus(false);
                }
                
                textSpaceLayout.updateLayout(params);
                textFontLayout.updateLayout(params);
                textTopTabLayout = textStyleControl.findViewById(R.id.ttl_text_style);
                tabItemOne = textStyleControl.findViewById(R.id.tti_1);
                tabItemTwo = textStyleControl.findViewById(R.id.tti_2);
                tabItemOne.setText(getResources().getString(com.talranex.resources.R.string.str_style));
                tabItemTwo.setText(getResources().getString(com.talranex.resources.R.string.str_spacing));
                // For the panels that share textStyleControl, the last one set up owns this top
                // tab listener. All four handlers perform the same style/spacing swap, so the
                // result does not depend on which one owns it.
                textTopTabLayout.setOnTabTopItemClickListener((item, position) -> onTextTabItemClick(item, position));
            } else if (subElement == PrintSubElement.BARCODE) {
                // BarcodeUtils.initCodeTypes fills fresh lists here. A QR panel set up later in
                // the loop replaces them again.
                codeTypeValues = new ArrayList<>();
                codeTypeNames = new ArrayList<>();
                BarcodeUtils.initCodeTypes(codeTypeValues, codeTypeNames);
                ArrayList<ViewParamsBean> paramList = printLayout.mViewParamList;
                if (paramList != null) {
                    // Takes the first chosen barcode params and stops. Chosen views of other types
                    // are skipped; if no barcode is chosen, params keeps its inherited value.
                    for (ViewParamsBean paramsBean : paramList) {
                        boolean isChoice = paramsBean.isChoice();
                        if (!isChoice) continue;
                        if (paramsBean.getViewType() == Ribbon.Barcode.getValue()) {
                            params = paramsBean;
                            break;
                        }
                    }
                }
                commonAlignLayout = findViewById(R.id.menu_common_align_layout);
                barcodeMainView = findViewById(R.id.menu_bar_item_barcode_main);
                // The barcode main view starts GONE here and its style layout is hidden. Both are
                // later handed to BarcodeUtils and showFrame.
                barcodeMainView.setVisibility(View.GONE);
                textSizeLayout = barcodeMainView.findViewById(R.id.menu_bar_item_barcode_text_size_layout);
                codeContentView = barcodeMainView.findViewById(R.id.menu_bar_item_content_coding);
                codeContentView.setVisibility(View.VISIBLE);
                barcodeStyleLayout = barcodeMainView.findViewById(R.id.menu_bar_item_barcode_style_layout);
                barcodeStyleLayout.setVisibility(View.GONE);
                codeTypeText = barcodeMainView.findViewById(R.id.codeType);
                textTopTabLayout = barcodeMainView.findViewById(R.id.ttl_text_style);
                tabItemOne = barcodeMainView.findViewById(R.id.tti_1);
                tabItemTwo = barcodeMainView.findViewById(R.id.tti_2);
                codeContentText = barcodeMainView.findViewById(R.id.codeContent);
                textTopStyle = barcodeMainView.findViewById(R.id.textTopStyle);
                textTopIcon = barcodeMainView.findViewById(R.id.textTopIcon);
                textBottomStyle = barcodeMainView.findViewById(R.id.textBottomStyle);
                textBottomIcon = barcodeMainView.findViewById(R.id.textBottomIcon);
                textHideStyle = barcodeMainView.findViewById(R.id.textHideStyle);
                shapeViewIconList = barcodeMainView.findViewById(R.id.textHideIcon);
                BarcodeUtils.updateCodeContent(codeContentText, params.getContentText(getComponent().getContext(), true));
                BarcodeUtils.CodeContentUpdateListener onCodeContentUpdateListener = BarcodeUtils.getOnCodeContentUpdateListener(codeContentText);
                BarcodeUtils.CodeTextStyleListener onCodeTextStyleListener = BarcodeUtils.getOnCodeTextStyleListener(textTopIcon, textBottomIcon, shapeViewIconList, printLayout);
                BarcodeUtils.CodeTextStyleBottomListener onCodeTextStyleBottomListener = BarcodeUtils.getOnCodeTextStyleBottomListener(textTopStyle, textBottomStyle, textHideStyle);
                BarcodeUtils.TextSizeChangeListener onTextSizeChangeListener = BarcodeUtils.getOnTextSizeChangeListener(printLayout, params);
                // Routes the barcode panel's actions back to this menu. A type tap opens
                // showCodeTypeDialog, a content tap opens showBarcodeContentDialog, and a bottom
                // tab tap goes to showFrame, just as onBottomTabItemSelected does.
                BarcodeUtils.BarcodeActionListener actionListener = new BarcodeUtils.BarcodeActionListener() {
                    @Override
                    public void onDialogForParamsBean() {
                        showCodeTypeDialog();
                    }

                    @Override
                    public void onContentDialog() {
                        showBarcodeContentDialog();
                    }

                    @Override
                    public void onFrame(int position) {
                        showFrame(position);
                    }
                };
                BarcodeUtils.CodeTypeClickListener onCodeTypeClickListener = BarcodeUtils.getOnCodeTypeClickListener(actionListener);
                BarcodeUtils.CodeContentClickListener onCodeContentClickListener = BarcodeUtils.getOnCodeContentClickListener(actionListener);
                BarcodeUtils.TabBottomClickListener onTabBottomItemClickListener = BarcodeUtils.getOnTabBottomItemClickListener(actionListener);

                // All views and listeners go to BarcodeUtils in one call, so every view looked up
                // above must already be found. bottomTabLayout is included and is given its data
                // again at the end of initView.
                BarcodeUtils.setupBarcodeView(context, commonAlignLayout, params, printLayout, textSizeLayout, bottomTabLayout, getComponent(), codeTypeValues, codeTypeNames,
                        codeTypeText, codeContentView, barcodeStyleLayout, textTopTabLayout, tabItemOne, tabItemTwo, codeContentText, textTopIcon, textBottomIcon, shapeViewIconList
                        , onCodeContentUpdateListener, onCodeTextStyleListener, onCodeTypeClickListener, onCodeContentClickListener, onTabBottomItemClickListener, onCodeTextStyleBottomListener
                        , onTextSizeChangeListener);
            } else if (subElement == PrintSubElement.DATE_TIME) {
                ArrayList<ViewParamsBean> paramList = printLayout.mViewParamList;
                if (paramList != null) {
                    // 只看第一个选中的视图，是时间类型才使用它的参数
                    for (ViewParamsBean paramsBean : paramList) {
                        boolean isChoice = paramsBean.isChoice();
                        if (!isChoice) continue;
                        if (paramsBean.getViewType() == Ribbon.Time.getValue()) {
                            params = paramsBean;
                        }
                        // Unlike the barcode, QR and serial loops, this break is outside the type
                        // test, so the first chosen params ends the search either way. Example:
                        // chosen views [Text, Time] leave params unchanged, because the Text
                        // params is seen first and is not a Time view.
                        break;
                    }
                }
                // The time item and the text style control are both made visible. Date and time
                // pickers sit above the same style, spacing and font panels used by the text
                // panel.
                timeMenuItem = findViewById(R.id.combine_menu_bar_item_time);
                timeMenuItem.setVisibility(View.VISIBLE);
                dateText = timeMenuItem.findViewById(R.id.date);
                timeText = timeMenuItem.findViewById(R.id.time);
                realTimeSwitch = timeMenuItem.findViewById(R.id.switch_real_time);
                textStyleControl = findViewById(R.id.ll_text_style_control);
                textStyleControl.setVisibility(View.VISIBLE);
                textStyleLayout = textStyleControl.findViewById(R.id.mb_text_style_layout);  // First tab: Text style
                textStyleLayout.setVisibility(View.VISIBLE);
                textSpaceLayout = textStyleControl.findViewById(R.id.mb_text_space_layout);  // Second tab: Text space (hidden)
                textSpaceLayout.setVisibility(View.INVISIBLE);
                textFontLayout = findViewById(R.id.text_style_font_layout);  // Font selection layout (hidden initially)
                textFontLayout.setVisibility(View.INVISIBLE);
                textStyleLayout.updateLayout(params);
                
                // Check if it's table mode and update style layout
                if (isTableMode) {
                    textStyleLayout.checkOrientationAndAntiWhiteStatus(false);
                }
                
                textSpaceLayout.updateLayout(params);
                textFontLayout.updateLayout(params);
                textTopTabLayout = textStyleControl.findViewById(R.id.ttl_text_style);
                tabItemOne = textStyleControl.findViewById(R.id.tti_1);
                tabItemTwo = textStyleControl.findViewById(R.id.tti_2);
                tabItemOne.setText(ContextUtils.getString(com.talranex.resources.R.string.str_style));
                tabItemTwo.setText(ContextUtils.getString(com.talranex.resources.R.string.str_spacing));
                textTopTabLayout.setOnTabTopItemClickListener((item, position) -> onDateTimeTabItemClick(item, position));
                // 日期和时间格式化列表
                ArrayList<TypedTextItem> dateFormatList = DateTimeFormatUtils.getDateFormatListWithoutLanguage();
                // Both format lists are captured by the switch, date and time listeners below, so
                // every later update uses the same lists the layout was initialised with.
                ArrayList<TypedTextItem> timeFormatList = DateTimeFormatUtils.getTimeFormatListWithoutLanguage();

                //初始化日期、时间
                TextEditUtils.initTimeAndDateLayout(this.context, params, printLayout, dateText, timeText,
                        realTimeSwitch, dateFormatList, timeFormatList, new TextEditUtils.SwitchChangedListener() {
                            @Override
                            public void onSwitchChanged(boolean isSwitchOn, EditMainLayout printLayout) {
                                // Uses the outer printLayout through CombineEditMenu.this rather
                                // than the callback parameter of the same name. Both lists are
                                // indexed with the same i, so mViewList and mViewParamList must
                                // stay the same length and order.
                                if (CombineEditMenu.this.printLayout.mViewList == null || CombineEditMenu.this.printLayout.mViewParamList == null) return;
                                // 遍历所有视图，找到选中的并更新时间状态
                                for (int i = 0; i < CombineEditMenu.this.printLayout.mViewList.size(); i++) {
                                    View view = CombineEditMenu.this.printLayout.mViewList.get(i);
                                    ViewParamsBean mOperationViewParams = CombineEditMenu.this.printLayout.mViewParamList.get(i);
                                    boolean choiceStatus = mOperationViewParams.isChoice();
                                    if (choiceStatus) {
                                        // Every chosen view is cast to EditTextView. When this
                                        // panel is used, the selection is expected to hold only
                                        // text-based views.
                                        TextEditUtils.updateRealTimeStatus(isSwitchOn, (EditTextView) view, mOperationViewParams
                                                , dateText, timeText, dateFormatList, timeFormatList);
                                    }
                                }
                                // A pick that turns real time off is recorded once, by the pick's listener.
                                if (!picking) CombineEditMenu.this.printLayout.onOperationEdit();
                            }
                        }, new TextEditUtils.DateUpdateListener() {
                            @Override
                            public void onDateUpdate(long interval, int selectPosition, boolean isDefault) {
                                // picking stays true for the whole loop. If the real-time switch
                                // fires onSwitchChanged during an update, that call skips its own
                                // onOperationEdit, and the single onOperationEdit after the loop
                                // records the pick. Example: a date pick over three chosen views
                                // is recorded as one edit.
                                picking = true;
                                if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                                        // 获取当前视图和参数
                                        View view = printLayout.mViewList.get(i);
                                        ViewParamsBean mOperationViewParams = printLayout.mViewParamList.get(i);
                                        boolean choiceStatus = mOperationViewParams.isChoice();
                                        // 如果视图被选中并更新日期
                                        if(choiceStatus) {
                                            TextEditUtils.updateDateTime((EditTextView) view, mOperationViewParams, selectPosition, interval
                                                    , dateText, realTimeSwitch, isDefault, dateFormatList, timeFormatList, printLayout);
                                        }
                                    }
                                }
                                // Cleared before onOperationEdit, so that switch toggles made
                                // later by the user record their own edits again.
                                picking = false;
                                printLayout.onOperationEdit();
                            }
                        }, new TextEditUtils.TimeUpdateListener() {
                            @Override
                            public void onTimeUpdate(long time, int formatPosition, boolean isDefault) {
                                // Uses the same bracketing as onDateUpdate, so a time pick is
                                // recorded once by the onOperationEdit after the loop.
                                picking = true;
                                if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                                    // 遍历所有视图，找到选中的并更新时间
                                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                                        View view = printLayout.mViewList.get(i);
                                        ViewParamsBean mOperationViewParams = printLayout.mViewParamList.get(i);
                                        boolean choiceStatus = mOperationViewParams.isChoice();
                                        if (choiceStatus) {
                                            TextEditUtils.onTimeUpdate((EditTextView) view, mOperationViewParams, time, formatPosition, realTimeSwitch, dateFormatList, timeFormatList, printLayout, timeText, isDefault);
                                        }
                                    }
                                }
                                picking = false;
                                printLayout.onOperationEdit();
                            }
                        });

            } else if (subElement == PrintSubElement.QR_CODE) {
                // The first chosen QR params becomes this.params. As in the barcode panel, chosen
                // views of other types are skipped.
                ArrayList<ViewParamsBean> paramList = printLayout.mViewParamList;
                if (paramList != null) {
                    for (ViewParamsBean paramsBean : paramList) {
                        boolean isChoice = paramsBean.isChoice();
                        if (!isChoice) continue;
                        if (paramsBean.getViewType() == Ribbon.QrCode.getValue()) {
                            this.params = paramsBean;
                            break;
                        }
                    }
                }
                codeTypeValues = new ArrayList<>();
                codeTypeNames = new ArrayList<>();
                // QrCodeUiHelper fills fresh lists, replacing any lists filled by a barcode panel
                // set up earlier in the loop.
                QrCodeUiHelper.initCodeTypeList(codeTypeValues, codeTypeNames);
                barcodeMainView = findViewById(R.id.menu_bar_item_barcode_main);
                barcodeMainView.setVisibility(View.VISIBLE);
                codeContentView = barcodeMainView.findViewById(R.id.menu_bar_item_content_coding);
                codeContentView.setVisibility(View.VISIBLE);
                textTopTabLayout = barcodeMainView.findViewById(R.id.ttl_text_style);
                tabItemOne = barcodeMainView.findViewById(R.id.tti_1);
                tabItemTwo = barcodeMainView.findViewById(R.id.tti_2);
                tabItemOne.setText(getResources().getString(com.talranex.resources.R.string.str_type));
                // The QR panel uses only one top tab, labelled as the type tab; the second tab is
                // hidden.
                tabItemTwo.setVisibility(View.GONE);
                codeContentText = codeContentView.findViewById(R.id.codeContent);
                BarcodeUtils.updateCodeContent(codeContentText, params.getContentText(getComponent().getContext(), true));
                // 点击显示条码内容
                codeContentText.setOnClickListener(this::onCodeContentClick);
                // 初始化码类型显示
                codeTypeLabel = codeContentView.findViewById(R.id.codeType);
                // Maps the stored coding to its display name through the parallel lists. Example:
                // if codeTypeValues is [a, b, c] and params.getCoding() returns b, position is 1
                // and the label shows codeTypeNames at index 1.
                int position = codeTypeValues.indexOf(params.getCoding());
                codeTypeLabel.setText(codeTypeNames.get(position));
                // The picker result is applied only to chosen views that are QR codes; chosen
                // views of other types are left untouched. The generation listener itself calls no
                // onOperationEdit.
                codeTypeLabel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 调用类型选择对话框，设置选中的码类型
                        QrCodeUiHelper.showCodeTypePickerDialog(context, codeTypeNames, codeTypeValues, codeTypeLabel, params, codeContentText, new QrCodeUiHelper.QrCodeGenerationListener() {
                            @Override
                            public void handleQRCodeGeneration(int codeType, String contentText) {
                                // 遍历视图并更新选中的二维码
                                if (printLayout.mViewList == null || printLayout.mViewParamList == null) return;
                                for (int i = 0; i < printLayout.mViewList.size(); i++) {
                                    View view = printLayout.mViewList.get(i);
                                    ViewParamsBean mOperationViewParams = printLayout.mViewParamList.get(i);
                                    boolean choiceStatus = mOperationViewParams.isChoice();
                                    if (choiceStatus && mOperationViewParams.getViewType() == Ribbon.QrCode.getValue()) {
                                        QrCodeUiHelper.handleQRCodeGeneration(context, mOperationViewParams, printLayout, codeType, contentText, view);
                                    }
                                }
                            }
                        });
                    }
                });

            } else if (subElement == PrintSubElement.IMAGE) {
                // An ImageEditor is made for each chosen picture view. The brightness, contrast
                // and filter callbacks capture this list, so they act on the pictures chosen when
                // the menu was built, not on the selection at the time of the change.
                List<ImageEditor> imageEditorList = new ArrayList<>();  // 初始化图像编辑器列表
                // 遍历所有视图和参数，处理图像类型视图
                if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice && viewParams.getViewType() == Ribbon.Picture.getValue()) {
                            // createToneLayer receives the view's content text and its ImageView
                            // cast. A null result is left out of the list, and each editor gets
                            // the stored image mode before it is kept.
                            ImageEditor imageEditor = ImageEditHelper.createToneLayer(viewParams.getContentText(), (ImageView) view, viewParams);
                            if(imageEditor != null) {
                                imageEditor.setImageMode(viewParams.getImageMode());
                                imageEditorList.add(imageEditor);
                            }
                        }
                    }
                }
                pictureLayout = findViewById(R.id.fl_picture);
                pictureLayout.setVisibility(View.GONE);
                filterContainer = findViewById(R.id.container_filter);
                originalControl = findViewById(R.id.ll_original_control);
                brightnessSeekBar = findViewById(R.id.sb_brightness);
                Logger.d("mParamsBean.getBrightness():" + params.getBrightness());
                // The callback writes the new progress into every chosen picture params and then
                // into every editor in imageEditorList. Chosen views of other types are not
                // changed.
                ImageEditHelper.setBrightnessSeekBarListener(brightnessSeekBar, printLayout, params, new ImageEditHelper.BrightnessChangeListener() {
                    @Override
                    public void onBrightnessChanged(int progress, EditMainLayout printLayout, ViewParamsBean mParamsBean) {
                        // 遍历所有视图和参数，更新亮度
                        if (printLayout.mViewParamList != null) {
                            for (int i = 0; i < printLayout.mViewParamList.size(); i++) {
                                ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                                boolean isChoice = viewParams.isChoice();
                                if (isChoice && viewParams.getViewType() == Ribbon.Picture.getValue()) {
                                    viewParams.setBrightness(progress);
                                }
                            }
                        }
                        for (ImageEditor imageEditor : imageEditorList) {
                            if(imageEditor != null) {
                                imageEditor.setBrightness(progress);
                            }
                        }
                    }
                });
                View brightnessSubBtn = findViewById(R.id.iv_brightness_sub);
                brightnessSubBtn.setOnClickListener(this::onBrightnessDecreaseClick);
                View brightnessAddBtn = findViewById(R.id.iv_brightness_add);
                brightnessAddBtn.setOnClickListener(this::onBrightnessIncreaseClick);
                contrastSeekBar = findViewById(R.id.sb_contrast);
                Logger.d("mParamsBean.getContrast():" + params.getContrast());
                // Mirrors the brightness listener: every chosen picture params and every collected
                // editor get the new contrast value.
                ImageEditHelper.setContrastSeekBarListener(contrastSeekBar, printLayout, params, new ImageEditHelper.ContrastChangeListener() {
                    @Override
                    public void onContrastChanged(int progress, EditMainLayout printLayout, ViewParamsBean mParamsBean) {
                        Logger.d("对比度 :%d  亮度:%d", progress, mParamsBean.getBrightness());
                        // 遍历所有视图和参数，更新对比度
                        if (printLayout.mViewParamList != null) {
                            for (int i = 0; i < printLayout.mViewParamList.size(); i++) {
                                ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                                boolean isChoice = viewParams.isChoice();
                                if (isChoice && viewParams.getViewType() == Ribbon.Picture.getValue()) {
                                    viewParams.setContrast(progress);
                                }
                            }
                        }
                        for (ImageEditor imageEditor : imageEditorList) {
                            if(imageEditor != null) {
                                imageEditor.setContrast(progress);
                            }
                        }
                    }
                });
                View contrastSubBtn = findViewById(R.id.iv_contrast_sub);
                contrastSubBtn.setOnClickListener(this::onContrastDecreaseClick);
                View contrastAddBtn = findViewById(R.id.iv_contrast_add);
                contrastAddBtn.setOnClickListener(this::onContrastIncreaseClick);
                // The picture panel has three top tabs: adjustment, filter and crop. The crop tab
                // is made visible only here.
                textTopTabLayout = findViewById(R.id.ttl_text_picture_style);
                tabItemOne = findViewById(R.id.tti_1);
                tabItemTwo = findViewById(R.id.tti_2);
                cropTabItem = findViewById(R.id.tti_3);
                cropTabItem.setVisibility(View.VISIBLE);
                tabItemOne.setText(getResources().getString(com.talranex.resources.R.string.str_adjustment));
                tabItemTwo.setText(getResources().getString(com.talranex.resources.R.string.str_filter));
                cropTabItem.setText(getResources().getString(com.talranex.resources.R.string.str_crop));
                ImageEditHelper.setTabTopItemClickListener(textTopTabLayout, context, params, originalControl, filterContainer, null, CropResultManager.getInstance(context), printLayout);
                // Restores the tab last chosen by any instance, since checkIndex is static.
                // Example: checkIndex 1 shows the filter list; checkIndex 0 or 2 shows the
                // adjustment controls and hides the filters.
                textTopTabLayout.setCheckIndex(checkIndex);
                // 根据选中状态设置控件可见性
                if (checkIndex == 1) {
                    originalControl.setVisibility(View.GONE);
                    filterContainer.setVisibility(View.VISIBLE);
                } else {
                    originalControl.setVisibility(View.VISIBLE);
                    filterContainer.setVisibility(View.GONE);
                }
                // Runs last so that filterContainer is already found and imageEditorList holds
                // every editor the filter callback needs.
                initPictureFilter(imageEditorList);  // 初始化过滤器

            } else if (subElement == PrintSubElement.BORDER) {
                // The frame state layout and frame panel are shown before loadFrames runs.
                // loadFrames shows the state layout again and starts loading.
                stateLayout = findViewById(R.id.state_layout);
                stateLayout.setVisibility(View.VISIBLE);
                frameLayout = findViewById(R.id.menu_bar_item_frame);
                frameLayout.setVisibility(View.VISIBLE);
                frameTabLayout = findViewById(R.id.act_vip_point_tab_layout);
                frameTabLayout.setIndicatorColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_282828));
                frameTabLayout.setTextSelectColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_282828));
                frameTabLayout.setTextUnselectColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5));
                frameViewPager = findViewById(R.id.vp_frame);
                // Needs stateLayout, frameViewPager, frameTabLayout and frameLayout, all found
                // just above.
                loadFrames();
            } else if (subElement == PrintSubElement.SHAPE) {
                // 初始化形状数据和视图列表
                shapeDataList = new ArrayList<>();
                shapeViewList = new ArrayList<>();
                // 遍历所有视图和参数，处理形状类型视图
                if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        // 如果视图被选中，收集形状视图和数据
                        if (isChoice) {
                            // Only ShapeView instances are added to shapeViewList, while any
                            // chosen params with shape data goes to shapeDataList. The two lists
                            // can therefore differ in length.
                            if (view instanceof ShapeView) {
                                ShapeView shapeView = (ShapeView) view;
                                shapeViewList.add(shapeView);
                            }
                            ShapeViewData shapeData = viewParams.getShapeData();
                            if (shapeData != null) {
                                shapeDataList.add(shapeData);
                            }
                        }
                    }
                }
                shapeLayout = findViewById(R.id.cl_shape);
                shapeLayout.setVisibility(View.VISIBLE);
                shapeRadioGroup = shapeLayout.findViewById(R.id.layout_shape_rg);
                // 初始化行样式布局（初始隐藏）
                lineStyleLayout = findViewById(R.id.menu_common_line_style_layout);
                lineStyleLayout.setVisibility(View.INVISIBLE);
                // initLineStyleCallbacks needs the lineStyleLayout assigned just above, and
                // initShapeTypes needs shapeRadioGroup. Both read the shape lists filled above.
                initLineStyleCallbacks();  // 初始化行样式回调
                initShapeTypes();  // 初始化形状类型
            } else if (subElement == PrintSubElement.SERIAL_NUMBER) {
                // The four serial fields are filled only with non-blank values, or a non-zero
                // step. Empty settings leave the text the layout already holds.
                editStartText = findViewById(R.id.edit_start);
                editStepText = findViewById(R.id.edit_step);
                editPrefixText = findViewById(R.id.edit_prefix);
                editSuffixText = findViewById(R.id.edit_suffix);
                ArrayList<ViewParamsBean> paramList = printLayout.mViewParamList;
                if (paramList != null) {
                    for (ViewParamsBean paramsBean : paramList) {
                        boolean isChoice = paramsBean.isChoice();
                        if (!isChoice) continue;
                        // Takes the first chosen serial params and stops. If none is chosen,
                        // params keeps its inherited value.
                        if (paramsBean.getViewType() == Ribbon.Serial.getValue()) {
                            params = paramsBean;
                            break;
                        }
                    }
                }
                if (!StringUtils.isBlank(params.getSerialStartValue())) {
                    editStartText.setText(params.getSerialStartValue());
                }
                // A step of 0 counts as unset and leaves the step field as it was laid out.
                if (params.getSerialIncrementValue() != 0) {
                    editStepText.setText(String.valueOf(params.getSerialIncrementValue()));
                }
                if (!StringUtils.isBlank(params.getSerialPrefixValue())) {
                    editPrefixText.setText(params.getSerialPrefixValue());
                }
                if (!StringUtils.isBlank(params.getSerialSuffixValue())) {
                    editSuffixText.setText(params.getSerialSuffixValue());
                }
                editStartText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each dialog is seeded from params when the field is clicked. Values
                        // confirmed in an earlier dialog are written into chosen params, and so
                        // show up here if params is one of them.
                        showSerialNumberDialog(true, params.getSerialStartValue());
                    }
                });
                editStepText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSerialNumberDialog(false, String.valueOf(params.getSerialIncrementValue()));
                    }
                });
                editPrefixText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSerialTextDialog(true, String.valueOf(params.getSerialPrefixValue()));
                    }
                });
                editSuffixText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSerialTextDialog(false, String.valueOf(params.getSerialSuffixValue()));
                    }
                });
                // The serial panel shows its own layout over the shared text style control, set up
                // the same way as in the text panel.
                serialLayout = findViewById(R.id.cl_serial);
                serialLayout.setVisibility(View.VISIBLE);
                commonAlignLayout = findViewById(R.id.menu_common_align_layout);
                commonAlignLayout.setVisibility(View.INVISIBLE);
                commonAlignLayout.initPrintLayout(printLayout);
                textStyleControl = findViewById(R.id.ll_text_style_control);
                textStyleControl.setVisibility(View.VISIBLE);
                textStyleLayout = textStyleControl.findViewById(R.id.mb_text_style_layout);  // First tab: Text style
                textStyleLayout.setVisibility(View.VISIBLE);
                textSpaceLayout = textStyleControl.findViewById(R.id.mb_text_space_layout);  // Second tab: Text space (hidden)
                textSpaceLayout.setVisibility(View.INVISIBLE);
                textFontLayout = findViewById(R.id.text_style_font_layout);  // Font selection layout (hidden initially)
                textFontLayout.setVisibility(View.INVISIBLE);
                textStyleLayout.updateLayout(params);
                
                // Check if it's table mode and update style layout
                if (isTableMode) {
                    textStyleLayout.checkOrientationAndAntiWhiteStatus(false);
                }
                
                textSpaceLayout.updateLayout(params);
                textFontLayout.updateLayout(params);
                textTopTabLayout = textStyleControl.findViewById(R.id.ttl_text_style);
                tabItemOne = textStyleControl.findViewById(R.id.tti_1);
                tabItemTwo = textStyleControl.findViewById(R.id.tti_2);
                tabItemOne.setText(ContextUtils.getString(com.talranex.resources.R.string.str_style));
                tabItemTwo.setText(ContextUtils.getString(com.talranex.resources.R.string.str_spacing));
                textTopTabLayout.setOnTabTopItemClickListener((item, position) -> onSerialTabItemClick(item, position));
            } else if (subElement == PrintSubElement.LINE) {
                // The line panel gathers the chosen shape views and data like the shape panel
                // does, but sets up no radio group and no fill switch.
                shapeDataList = new ArrayList<>();
                shapeViewList = new ArrayList<>();
                if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice) {
                            if (view instanceof ShapeView) {
                                ShapeView shapeView = (ShapeView) view;
                                shapeViewList.add(shapeView);
                            }
                            ShapeViewData shapeData = viewParams.getShapeData();
                            if (shapeData != null) {
                                shapeDataList.add(shapeData);
                            }
                        }
                    }
                }
                // Only the line style layout is set up. It stays INVISIBLE until showFrame selects
                // this panel.
                lineStyleLayout = findViewById(R.id.menu_common_line_style_layout);
                lineStyleLayout.setVisibility(View.INVISIBLE);
                initLineStyleCallbacks();
            } else if (subElement == PrintSubElement.TABLE) {
                shapeDataList = new ArrayList<>();
                shapeViewList = new ArrayList<>();
                if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice) {
                            if (view instanceof ShapeView) {
                                ShapeView shapeView = (ShapeView) view;
                                shapeViewList.add(shapeView);
                            }
                            ShapeViewData shapeData = viewParams.getShapeData();
                            if (shapeData != null) {
                                shapeDataList.add(shapeData);
                            }
                        }
                    }
                }
                tableSizeLayout = findViewById(R.id.table_size_and_space_layout);
                tableSizeLayout.setVisibility(View.VISIBLE);
                // tableStyleControl and textStyleControl are found by the same id. The VISIBLE set
                // two lines down is therefore the visibility that holds for that shared view.
                tableStyleControl = findViewById(R.id.ll_text_style_control);
                tableStyleControl.setVisibility(View.INVISIBLE);
                textStyleControl = findViewById(R.id.ll_text_style_control);
                textStyleControl.setVisibility(View.VISIBLE);
                textStyleLayout = textStyleControl.findViewById(R.id.mb_text_style_layout);  // First tab: Text style
                textStyleLayout.setVisibility(View.VISIBLE);
                textSpaceLayout = textStyleControl.findViewById(R.id.mb_text_space_layout);  // Second tab: Text space (hidden)
                textSpaceLayout.setVisibility(View.GONE);
                textFontLayout = findViewById(R.id.text_style_font_layout);  // Font selection layout (hidden initially)
                textFontLayout.setVisibility(View.INVISIBLE);
                textStyleLayout.updateLayout(params);
                
                // Check if it's table mode and update style layout
                if (isTableMode) {
                    textStyleLayout.checkOrientationAndAntiWhiteStatus(false);
                }
                
                textSpaceLayout.updateLayout(params);
                textFontLayout.updateLayout(params);
                
                // 初始化行样式布局（初始隐藏）
                lineStyleLayout = findViewById(R.id.menu_common_line_style_layout);
                lineStyleLayout.setVisibility(View.INVISIBLE);
                initLineStyleCallbacks();  // 初始化行样式回调
                
                // Row count, column width and row height changes are skipped while isTableUpdating
                // is raised. Otherwise each change is applied to every chosen table view, and 50
                // ms later that view's state is copied back into its params.
                tableSizeLayout.setCallBack(new TableSizeListener() {
                    @Override
                    public void onRowsCountChange(int position, boolean isShow) {
                        if (isTableUpdating || printLayout.mViewParamList == null) return;
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            final View view = printLayout.mViewList.get(i);
                            final ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            if (isChoice && viewParams.getViewType() == Ribbon.Table.getValue()) {
                                // The type test runs before the cast, so only chosen views whose
                                // params say Table are cast to TableViewLayout.
                                TableViewLayout tableView = (TableViewLayout) view;
                                if (tableView != null) {
                                    if (isShow) {
                                        tableView.insertRowAtLast(position);
                                    } else {
                                        tableView.deleteRowAtLast(position);
                                    }
                                    // Deferred by 50 ms on printLayout. view and viewParams are
                                    // final locals, so each runnable refreshes the pair from its
                                    // own iteration.
                                    printLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            printLayout.updateCheckViewParams(view, viewParams);
                                            printLayout.onOperationEdit();
                                        }
                                    }, 50);
                                }
                            }
                        }
                    }

                    @Override
                    public void onColumnWidthValueChange(float progress, boolean isToChange) {
                        if (isTableUpdating || printLayout.mViewParamList == null) {
                            return;
                        }
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            final View view = printLayout.mViewList.get(i);
                            final ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            if (isChoice && viewParams.getViewType() == Ribbon.Table.getValue()) {
                                TableViewLayout tableView = (TableViewLayout) view;
                                if (tableView != null) {
                                    tableView.onColumnWidthChange(progress);
                                    printLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            printLayout.updateCheckViewParams(view, viewParams);
                                            // While isToChange is true the params are still
                                            // refreshed but no edit is recorded. Only a call with
                                            // isToChange false records one. Example: a drag
                                            // sending true, true, then false records a single
                                            // edit.
                                            if (!isToChange) {
                                                printLayout.onOperationEdit();
                                            }
                                        }
                                    }, 50);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRowHeightValueChange(float progress, boolean isToChange) {
                        if (isTableUpdating || printLayout.mViewParamList == null) {
                            return;
                        }
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            final View view = printLayout.mViewList.get(i);
                            final ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            if (isChoice && viewParams.getViewType() == Ribbon.Table.getValue()) {
                                TableViewLayout tableView = (TableViewLayout) view;
                                if (tableView != null) {
                                    tableView.onRowsHeightChange(progress);
                                    printLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            printLayout.updateCheckViewParams(view, viewParams);
                                            if (!isToChange) {
                                                printLayout.onOperationEdit();
                                            }
                                        }
                                    }, 50);
                                }
                            }
                        }
                    }

                    @Override
                    public void onColumnCountChange(int position, boolean isShow) {
                        // Adds or removes columns by the given position on every chosen table,
                        // then refreshes params and records the edit 50 ms later.
                        if (printLayout.mViewParamList == null) return;
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            final View view = printLayout.mViewList.get(i);
                            final ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            if (isChoice && viewParams.getViewType() == Ribbon.Table.getValue()) {
                                TableViewLayout tableView = (TableViewLayout) view;
                                if (tableView != null) {
                                    if (isShow) {
                                        tableView.insertColumnAtLast(position);
                                    } else {
                                        tableView.deleteColumnAtLast(position);
                                    }
                                    printLayout.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            printLayout.updateCheckViewParams(view, viewParams);
                                            // 执行操作编辑
                                            printLayout.onOperationEdit();
                                        }
                                    }, 50);
                                }
                            }
                        }
                    }
                });
                textTopTabLayout = textStyleControl.findViewById(R.id.ttl_text_style);
                tabItemOne = textStyleControl.findViewById(R.id.tti_1);
                tabItemTwo = textStyleControl.findViewById(R.id.tti_2);
                tabItemOne.setText(getResources().getString(com.talranex.resources.R.string.str_style));
                tabItemTwo.setText(getResources().getString(com.talranex.resources.R.string.str_spacing));
                textTopTabLayout.setOnTabTopItemClickListener((item, position) -> onTableTabItemClick(item, position));
                
                // 用选中表格的数据更新各面板
                if (printLayout.mViewParamList != null) {
                    // Each chosen table pushes its TableLayoutData into the panels. With several
                    // chosen tables, the last one's data is what the panels end up showing.
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean choiceStatus = viewParams.isChoice();
                        if (choiceStatus && viewParams.getViewType() == Ribbon.Table.getValue()) {
                            TableLayoutData tableLayoutData = viewParams.getTableData();
                            if (tableLayoutData != null) {
                                // updateTableParams raises isTableUpdating, so the panel updates
                                // it makes do not loop back into the tables.
                                updateTableParams(tableLayoutData);
                            }
                        }
                    }
                }
                

            } else if (subElement == PrintSubElement.MATERIAL) {
                // 获取Logo状态布局
                logoStateLayout = findViewById(R.id.state_layout_logo);
                logoStateLayout.setVisibility(View.VISIBLE);
                
                // 素材面板
                materialLayout = findViewById(R.id.menu_bar_item_material);
                materialLayout.setVisibility(View.VISIBLE);
                
                // Initialize views
                editLayout = findViewById(R.id.ll_edit);
                editLayout.setVisibility(View.GONE);
                editIcon = findViewById(R.id.iv_edit);
                addLayout = findViewById(R.id.ll_add);
                addLayout.setVisibility(View.GONE);
                addIcon = findViewById(R.id.iv_add);
                
                // Set click listeners
                editLayout.setOnClickListener(this::onEditTabClick);
                
                addLayout.setOnClickListener(this::onAddTabClick);
                
                // Initialize Logo view components
                logoTabLayout = findViewById(R.id.tab_layout_logo);
                logoViewPager = findViewById(R.id.vp_logo);
                logoTabLayout.setIndicatorColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_282828));
                logoTabLayout.setTextSelectColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_282828));
                logoTabLayout.setTextUnselectColor(getComponent().getContext().getResources().getColor(com.talranex.resources.R.color.color_B5B5B5));
                
                // Initialize logo data and views
                editLayout.performClick(); // Default select Edit
                logoStateLayout.setVisibility(View.VISIBLE);

                // onLogoTypeLoading is registered as the loading handler before showLoading puts
                // the layout into its loading state.
                logoStateLayout.onLoading((v, o) -> onLogoTypeLoading(v, o));
                logoStateLayout.showLoading();

            }
        }
        // Runs after the loop because only the shape, line and table panels set lineStyleLayout.
        // In table mode, handleLineShapeLayoutShow gets false.
        if (lineStyleLayout != null) {
            if (!isTableMode) {
                lineStyleLayout.handleLineShapeLayoutShow(true);
            } else {
                lineStyleLayout.handleLineShapeLayoutShow(false);
            }
        }
        if (textStyleLayout != null) {
            // One TextStyleListener serves every panel that built textStyleLayout. Each handler
            // splits chosen views into tables, which get the TableViewLayout method, and all
            // others, which go through TextEditUtils or are cast to EditTextView.
            textStyleLayout.setCallBack(new TextStyleListener() {
                @Override
                public void onSetUnderLine(boolean isUnderline) {
                    if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            View view = printLayout.mViewList.get(i);
                            ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            if (isChoice) {
                                // A chosen params marked Table whose view is not a TableViewLayout
                                // is passed over without change.
                                if (viewParams.getViewType() == Ribbon.Table.getValue()) {
                                    // 如果选中的视图是表格，更新表格下划线样式
                                    if (view instanceof TableViewLayout) {
                                        ((TableViewLayout) view).onSetUnderLine(isUnderline);
                                    }
                                } else {
                                    TextEditUtils.updateUnderLineStyle(i, viewParams, isUnderline, printLayout);
                                }
                            }
                        }
                    }

                    // Underline, strike-through, italic, bold and alignment changes record an edit
                    // here only in table mode.
                    if (isTableMode) {
                        printLayout.onOperationEdit();
                    }
                }


                @Override
                public void onSetDeleteLine(boolean isDeleteline) {
                    if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            View view = printLayout.mViewList.get(i);
                            ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            if (isChoice) {
                                if (viewParams.getViewType() == Ribbon.Table.getValue()) {
                                    // 如果选中的视图是表格，更新表格删除线样式
                                    if (view instanceof TableViewLayout) {
                                        ((TableViewLayout) view).onSetDeleteLine(isDeleteline);
                                    }
                                } else {
                                    TextEditUtils.updateDeleteLineStyle(i, viewParams, isDeleteline, printLayout);
                                }
                            }
                        }
                    }
                    if (isTableMode) {
                        printLayout.onOperationEdit();
                    }
                }


                @Override
                public void onSetItalic(boolean isItalic) {
                    if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            View view = printLayout.mViewList.get(i);
                            ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            if (isChoice) {
                                if (viewParams.getViewType() == Ribbon.Table.getValue()) {
                                    // 如果选中的视图是表格，更新表格斜体样式
                                    if (view instanceof TableViewLayout) {
                                        ((TableViewLayout) view).onSetItalic(isItalic);
                                    }
                                } else {
                                    TextEditUtils.updateItalicStyle(i, viewParams, isItalic, printLayout);
                                }
                            }
                        }
                    }
                    if (isTableMode) {
                        printLayout.onOperationEdit();
                    }
                }

                @Override
                public void onSetBold(boolean isBold) {
                    if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            View view = printLayout.mViewList.get(i);
                            ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            if (isChoice) {
                                if (viewParams.getViewType() == Ribbon.Table.getValue()) {
                                    // 如果选中的视图是表格，更新表格粗体样式
                                    if (view instanceof TableViewLayout) {
                                        ((TableViewLayout) view).onSetBold(isBold);
                                    }
                                } else {
                                    TextEditUtils.updateBoldStyle(i, viewParams, isBold, printLayout);
                                }
                            }
                        }
                    }
                    if (isTableMode) {
                        printLayout.onOperationEdit();
                    }
                }

                @Override
                public void onSetAlignType(int alignCode) {
                    if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                        // 遍历所有视图，检查是否被选中
                        for (int i = 0; i < printLayout.mViewList.size(); i++) {
                            View view = printLayout.mViewList.get(i);
                            ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                            boolean isChoice = viewParams.isChoice();
                            // Chosen tables get onSetAlignType with the raw code. Any other chosen
                            // view is cast to EditTextView and given EditTextGravity.parse of the
                            // same code.
                            if (isChoice) {
                                // 如果视图类型是表格
                                if (viewParams.getViewType() == Ribbon.Table.getValue()) {
                                    // 如果视图是表格视图，更新表格的对齐样式
                                    if (view instanceof TableViewLayout) {
                                        ((TableViewLayout) view).onSetAlignType(alignCode);
                                    }
                                } else {
                                    ((EditTextView) view).setGravityStyle(EditTextGravity.parse(alignCode));
                                }
                            }
                        }
                    }
                    if (isTableMode) {
                        printLayout.onOperationEdit();
                    }
                }

                @Override
                public void onTextSizeChange(float progress, boolean isToChange) {
                    // Always records an edit, whatever isToChange is. Tables get onSetTextSize,
                    // and other chosen views get updateFontSize with their own params.
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        if (viewParams.isChoice()) {
                            // 如果选中的视图是表格，更新表格字体大小
                            if (viewParams.getViewType() == Ribbon.Table.getValue()) {
                                if (view instanceof TableViewLayout) {
                                    ((TableViewLayout) view).onSetTextSize(progress);
                                }
                            } else {
                                TextEditUtils.updateFontSize((EditTextView) view, progress, viewParams);
                            }
                        }
                    }
                    printLayout.onOperationEdit();
                }

                @Override
                public void onStartTouchTextSize() {

                }

                @Override
                public void onTextColorChange(String hexText) {
                    // 设置字体颜色
                    if (printLayout.mViewList == null || printLayout.mViewParamList == null) return;
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        // Tables are skipped for colour, arc angle, auto size, orientation and
                        // anti-white, and these handlers record no edit themselves. hexText must
                        // be in a form Color.parseColor accepts, such as #RRGGBB, or it throws
                        // IllegalArgumentException.
                        if (isChoice && viewParams.getViewType() != Ribbon.Table.getValue()) {
                            ((EditTextView) view).setTextColor(Color.parseColor(hexText));
                        }
                    }

                }

                @Override
                public void onArcAngleChange(int progress, boolean isToAngle) {
                    if (printLayout.mViewList == null || printLayout.mViewParamList == null) return;
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice && viewParams.getViewType() != Ribbon.Table.getValue()) {
                            // The arc angle goes through TextEditUtils with each chosen view's own
                            // params, so every view's params are updated alongside the view.
                            TextEditUtils.changeArcAngle((EditTextView) view, viewParams, progress);
                        }
                    }
                }

                @Override
                public void onAutomaticFontSize(boolean isToFontSize) {
                    if (printLayout.mViewList == null || printLayout.mViewParamList == null) return;
                    // 遍历所有视图，处理字体大小切换
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        // 如果视图被选中且不是表格，更新字体大小
                        if (isChoice && viewParams.getViewType() != Ribbon.Table.getValue()) {
                            // printLayout is passed along with the view and params, unlike the arc
                            // angle change.
                            TextEditUtils.changeAutoSize((EditTextView) view, viewParams, isToFontSize, printLayout);
                        }
                    }
                }

                @Override
                public void onStartTouchArcAngle() {

                }

                @Override
                public void onSetTextOrientation(OrientationStyle orientationStyle) {
                    if (printLayout.mViewList == null || printLayout.mViewParamList == null) {
                        return;
                    }
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice && viewParams.getViewType() != Ribbon.Table.getValue()) {
                            TextEditUtils.changeTextOrientation((EditTextView) view, viewParams, orientationStyle, printLayout);
                        }
                    }
                }

                @Override
                public void onAntiWhiteChange(boolean isToAntiWhite) {
                    if (printLayout.mViewList == null || printLayout.mViewParamList == null) {
                        return;
                    }
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice && viewParams.getViewType() != Ribbon.Table.getValue()) {
                            TextEditUtils.changeAntiWhite((EditTextView) view, viewParams, isToAntiWhite, printLayout);
                        }
                    }
                }
            });
        }
        // Set after the loop so they see the final isTableMode. Each does nothing if its layout
        // was never found.
        setUpTextSpaceCallback();
        setUpFontSelection();  // 设置文本间距和字体选择回调
        // Looked up again for every menu, hidden and bound to printLayout, so showFrame receives a
        // non-null align layout even when no barcode or serial panel exists.
        commonAlignLayout = findViewById(R.id.menu_common_align_layout);
        commonAlignLayout.setVisibility(View.GONE);
        commonAlignLayout.initPrintLayout(printLayout);
        // setSelectItem(0) runs before the click listener is attached, so that first selection
        // does not reach onBottomTabItemSelected through this listener.
        bottomTabLayout.setData(menuNames);
        bottomTabLayout.setSelectItem(0);
        bottomTabLayout.setOnItemClickListener((item, position) -> onBottomTabItemSelected(item, position));
    }

    /**
     * Registers listeners on lineStyleLayout that act on shapeDataList and shapeViewList by the
     * same index, so both lists must be filled before any callback fires. Each change writes the
     * shape data, pushes it to the view at that index if one exists, and records an edit.
     */
    public final void initLineStyleCallbacks() {
        LineStyleBinder.setLineStyleCallBack(lineStyleLayout,
                new LineStyleBinder.LineStyleListener() {
                    @Override
                    public void onLineStyleChanged(boolean isDashed) {
                        // 遍历所有形状视图数据和视图
                        for (int i = 0; i < shapeDataList.size(); i++) {
                            ShapeViewData shapeData = shapeDataList.get(i);
                            if (shapeData != null) {
                                shapeData.setDotted(isDashed);  // 设置是否为点线
                                if (shapeViewList.size() > i) {
                                    ShapeView shapeView = shapeViewList.get(i);
                                    if (shapeView != null) {
                                        shapeView.setShapeData(shapeData);  // 更新形状视图样式
                                    }
                                }
                            }
                        }
                        printLayout.onOperationEdit();  // 执行操作编辑
                    }
                },
                new LineStyleBinder.LineThicknessListener() {
                    @Override
                    public void onLineThicknessChanged(float progress, boolean isDrag) {
                        // 遍历所有形状视图数据和视图
                        for (int i = 0; i < shapeDataList.size(); i++) {
                            ShapeViewData shapeData = shapeDataList.get(i);
                            if (shapeData != null) {
                                shapeData.setLineThickness(progress);  // 设置线条粗细
                                // calculateMMToPx is called after a thickness or gap change and
                                // before the data is pushed to the view. Colour and dash-style
                                // changes skip it.
                                shapeData.calculateMMToPx();  // 计算 MM 到 Px 的转换
                                if (shapeViewList.size() > i) {
                                    ShapeView shapeView = shapeViewList.get(i);
                                    if (shapeView != null) {
                                        shapeView.setShapeData(shapeData);  // 更新形状视图样式
                                    }
                                }
                            }
                        }
                        // 如果是表格模式且未更新，修改表格线宽
                        if (isTableMode && !isTableUpdating && printLayout.mViewParamList != null) {
                            for (int i = 0; i < printLayout.mViewList.size(); i++) {
                                final View view = printLayout.mViewList.get(i);
                                final ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                                boolean isChoice = viewParams.isChoice();
                                if (isChoice && view instanceof TableViewLayout) {
                                    TableViewLayout tableView = (TableViewLayout) view;
                                    if (tableView != null) {
                                        tableView.onSetTableLineWidth(progress);  // 设置表格线宽
                                        printLayout.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                printLayout.updateCheckViewParams(view, viewParams);
                                            }
                                        }, 50);
                                    }
                                }
                            }
                        }
                        printLayout.onOperationEdit();  // 执行操作编辑
                    }
                },
                new LineStyleBinder.DashedIntervalListener() {
                    @Override
                    public void onDashedIntervalChanged(float progress, boolean isDrag) {
                        // 遍历所有形状视图数据和视图
                        for (int i = 0; i < shapeDataList.size(); i++) {
                            ShapeViewData shapeData = shapeDataList.get(i);
                            if (shapeData != null) {
                                shapeData.setLineGap(progress);  // 设置线条间隙
                                shapeData.calculateMMToPx();  // 计算 MM 到 Px 的转换
                                if (shapeViewList.size() > i) {
                                    ShapeView shapeView = shapeViewList.get(i);
                                    if (shapeView != null) {
                                        shapeView.setShapeData(shapeData);  // 更新形状视图样式
                                    }
                                }
                            }
                        }
                        printLayout.onOperationEdit();  // 执行操作编辑
                    }

                    // The dashed-interval listener also carries the colour change. The hex text is
                    // stored as given on each shape data.
                    @Override
                    public void onTextColorChange(String hexText) {
                        // 遍历所有形状视图数据和视图
                        for (int i = 0; i < shapeDataList.size(); i++) {
                            ShapeViewData shapeData = shapeDataList.get(i);
                            if (shapeData != null) {
                                shapeData.setTextColor(hexText);  // 设置文本颜色
                                if (shapeViewList.size() > i) {
                                    ShapeView shapeView = shapeViewList.get(i);
                                    if (shapeView != null) {
                                        shapeView.setShapeData(shapeData);  // 更新形状视图样式
                                    }
                                }
                            }
                        }
                        printLayout.onOperationEdit();  // 执行操作编辑
                    }
                });
    }

    /**
     * 更新序列号数据
     */
    public final void refreshSerialContents() {
        // Copies each chosen params' serial content into its content text and view, then syncs
        // params from the view. Every chosen view must be an EditTextView. One edit is recorded
        // even when nothing is chosen.
        if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
            for (int i = 0; i < printLayout.mViewList.size(); i++) {
                View view = printLayout.mViewList.get(i);
                ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                boolean isChoice = viewParams.isChoice();
                if (isChoice) {
                    String content = viewParams.getSerialContent();
                    viewParams.setContentText(content);
                    ((EditTextView) view).setText(content);
                    // Runs after setText, so updateCheckViewParams reads the view after it shows
                    // the new content.
                    printLayout.updateCheckViewParams((EditTextView) view, viewParams);
                }
            }
        }
        printLayout.onOperationEdit();
    }

    /**
     * 点击二维码内容，弹出内容输入框
     */
    public final void onCodeContentClick(View view) {
        // 创建底部对话框
        BottomDialog bottomDialogUtil = new BottomDialog(printLayout.getContext());
        // The input is prefilled with the current content and fully selected, from 0 to its
        // length, so typing replaces it.
        bottomDialogUtil.setContentView(R.layout.dialog_input_inch4_text);  // 设置对话框布局
        EditText editText = bottomDialogUtil.findViewById(R.id.inputEditText);  // 获取输入框
        editText.addTextChangedListener(new InputLimitWatcher(this, editText));
        editText.setText(params.getContentText(getComponent().getContext(), true));
        editText.setSelection(0, params.getContentText(getComponent().getContext(), true).length());
        // Confirm goes to onInputConfirmClick, which applies the text before closing this dialog.
        bottomDialogUtil.findViewById(R.id.inputEditConfirm).setOnClickListener(v -> onInputConfirmClick(editText, bottomDialogUtil, v));
        TabLayout tabLayout = bottomDialogUtil.findViewById(R.id.act_vip_point_tab_layout);
        LinearLayout inputLayout = bottomDialogUtil.findViewById(R.id.input_panel);
        LinearLayout excelLayout = bottomDialogUtil.findViewById(R.id.input_excel_panel);
        RelativeLayout excelFileRelativeLayout = bottomDialogUtil.findViewById(R.id.rl_excel_file_name);
        RelativeLayout excelColumnRelativeLayout = bottomDialogUtil.findViewById(R.id.rl_excel_column_name);
        BaseTextView excelNameText = bottomDialogUtil.findViewById(R.id.text_excel_file_name);
        BaseTextView excelColumnNameText = bottomDialogUtil.findViewById(R.id.text_column_name);
        // The tab layout and both panels are handed to QrCodeUiHelper, which sets up the plain
        // input and Excel-binding parts of the dialog.
        QrCodeUiHelper.handleExcelBindingUI(context, bottomDialogUtil, printLayout, params, editText, tabLayout,
                inputLayout, excelLayout, excelFileRelativeLayout, excelColumnRelativeLayout, excelNameText, excelColumnNameText);
    }
    /**
     * 添加二维码类型
     */
    public final void addQrCodeType(QrCodeEncodingType mCodeType) {
        // Appends to both lists together so their indexes stay paired. A type already present is
        // added a second time.
        codeTypeValues.add(mCodeType.getValue());
        codeTypeNames.add(mCodeType.getName());
    }

    /**
     * 初始化形状类型
     */
    public final void initShapeTypes() {
        // The order of the entities fixes the radio positions: 0 circle, 1 oval, 2 rounded
        // rectangle, 3 rectangle. onRadioSelect maps a position back to its type through this
        // list.
        shapeRadioEntities = new ArrayList<>();
        shapeRadioEntities.add(new ImageRadioEntity(Shape.Circle.getValue(), com.talranex.resources.R.mipmap.round_light, com.talranex.resources.R.mipmap.round));
        shapeRadioEntities.add(new ImageRadioEntity(Shape.Oval.getValue(), com.talranex.resources.R.mipmap.oval_light, com.talranex.resources.R.mipmap.oval));
        shapeRadioEntities.add(new ImageRadioEntity(Shape.RoundedRectangle.getValue(), com.talranex.resources.R.mipmap.square_light, com.talranex.resources.R.mipmap.square));
        shapeRadioEntities.add(new ImageRadioEntity(Shape.Rectangle.getValue(), com.talranex.resources.R.mipmap.square2_light, com.talranex.resources.R.mipmap.square2));
        shapeRadioGroup.setRadioData(shapeRadioEntities);  // 设置形状类型数据
        shapeRadioGroup.setOnRadioSelectListener(new OnRadioSelectListener() {
            @Override
            public void onRadioSelect(int position) {
                ImageRadioEntity radioEntity = shapeRadioEntities.get(position);
                int shapeType = radioEntity.getRadioType();
                if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice) {
                            if (view instanceof ShapeView) {
                                ShapeView shapeView = (ShapeView) view;
                                // Circle and Start force a square: the width is set to the current
                                // height and saved to params before the type changes. Example: a
                                // 40 by 25 view becomes 25 by 25. Other shape types keep their
                                // size.
                                if (shapeType == Shape.Circle.getValue() || shapeType == Shape.Start.getValue()) {
                                    ViewGroup.LayoutParams layoutParams = shapeView.getLayoutParams();
                                    layoutParams.width = layoutParams.height;
                                    shapeView.setLayoutParams(layoutParams);
                                    viewParams.setWidth(layoutParams.height);
                                    printLayout.updateCheckViewParams(shapeView, viewParams);
                                }
                                // The type is applied to every chosen ShapeView. Chosen views of
                                // other kinds are left alone.
                                shapeView.setShapeType(shapeType);
                            }
                        }
                    }
                }
                printLayout.onOperationEdit();
            }
        });

        fillSwitch = findViewById(R.id.switch_fill);
        fillSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fill acts on shapeDataList as gathered when the menu was built, not on the
                // selection at the time of the toggle.
                for (int i = 0; i < shapeDataList.size(); i++) {
                    ShapeViewData shapeData = shapeDataList.get(i);
                    if (shapeData != null) {
                        shapeData.setFilled(isChecked);  // 设置是否填充
                        if (shapeViewList.size() > i) {
                            ShapeView shapeView = shapeViewList.get(i);
                            if (shapeView != null) {
                                shapeView.setShapeData(shapeData);  // 更新形状视图样式
                            }
                        }
                    }
                }
                printLayout.onOperationEdit();
            }
        });
    }

    /**
     * 加载边框
     */
    public final void loadFrames() {
        // Shown again here in case loadFrames is called on its own. Loading and tab building are
        // left to FrameHelper.
        stateLayout.setVisibility(View.VISIBLE);
        Logger.d("onLoading:");
        FrameHelper.loadDataAndInitViews(getComponent(), stateLayout, frameViewPager, frameTabLayout, frameLayout, printLayout, serialInputAreas, new FrameHelper.FrameSelectionListener() {
            @Override
            public void onFrameSelected(Bitmap bitmap, String url, EditMainLayout printLayout, BorderResourceModel.ResourceBorder resBean) {
                if(printLayout.mViewList == null || printLayout.mViewParamList == null) return;
                for (int i = 0; i < printLayout.mViewList.size(); i++) {
                    // For each chosen entry, an existing view gets the frame through
                    // handleFrameSelection. A null view makes FrameHelper add a frame image to
                    // printLayout instead.
                    if (printLayout.mViewParamList.get(i).isChoice()) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        if(view != null) {
                            FrameHelper.handleFrameSelection(view, viewParams, url, printLayout, resBean);
                        } else {
                            FrameHelper.addFrameImageIntoPrintEdit(printLayout, resBean);
                        }
                    }
                }
            }

        });
    }

    /**
     * Does nothing when no panel has set textFontLayout. isTableMode is passed to the helper
     * unchanged.
     */
    public void setUpFontSelection() {
        // 设置字体选择回调
        if (textFontLayout != null) {
            TextEditCallbacks.setFontSelectCallback(textFontLayout, printLayout, isTableMode);
        }
    }

    /**
     * Does nothing when no panel has set textSpaceLayout.
     */
    public void setUpTextSpaceCallback() {
        // 设置文本间距回调
        if (textSpaceLayout != null) {
            TextEditCallbacks.setTextSpaceCallback(textSpaceLayout, printLayout, isTableMode);
        }
    }

    /**
     * Empty lists and out-of-range positions are ignored. Otherwise the code at that position
     * becomes a PrintSubElement, and every panel reference, null or not, goes to showFrameByType.
     * Example: codes for text then barcode, with position 1, select the barcode panel.
     */
    public void showFrame(int selectedPosition) {
        if( viewTypeCodes != null && !viewTypeCodes.isEmpty() && (selectedPosition >= 0 && selectedPosition < viewTypeCodes.size())) {
            int code = viewTypeCodes.get(selectedPosition);
            PrintSubElement childElement = PrintSubElement.fromCode(code);
            TextEditCallbacks.showFrameByType(childElement, commonAlignLayout, textStyleControl, textFontLayout,
                    barcodeMainView, pictureLayout, stateLayout, shapeLayout,
                    lineStyleLayout, serialLayout, tableSizeLayout, timeMenuItem, logoStateLayout);
        }
    }

    /**
     * Refreshes only the spacing, style and font panels. It needs those to have been found in
     * initView by a text-style panel.
     */
    @Override
    public void update(ViewParamsBean params) {
        // Update text spacing component with new parameters
        textSpaceLayout.updateLayout(params);

        // Update text style component with new parameters
        textStyleLayout.updateLayout(params);
        
        // Check if it's table mode and update style layout
        if (isTableMode) {
            textStyleLayout.checkOrientationAndAntiWhiteStatus(false);
        }
        
        // Update font component with new parameters
        textFontLayout.updateLayout(params);
    }

    /**
     * Update table parameters
     */
    public void updateTableParams(TableLayoutData tableConfigData) {
        // Raised first so the callbacks fired by the panel updates below do not write back into
        // the tables.
        isTableUpdating = true;
        // Update table size layout
        tableSizeLayout.updateLayout(tableConfigData);
        
        // Update style layout
        textStyleLayout.updateLayout(tableConfigData);
        
        // Update text space layout
        textSpaceLayout.updateLayout(tableConfigData);
        
        // Update font layout
        textFontLayout.updateLayout(tableConfigData);
        
        // Update line thickness
        float lineThickness = tableConfigData.getLineThickness();
        // Values below 0.3 are raised to 0.3 for the slider only; the table data keeps its own
        // value. Example: a stored 0.1 shows as 0.3.
        if (lineThickness < 0.3f) {
            lineThickness = 0.3f;
        }
        lineStyleLayout.setLineSpaceSB(lineThickness);
        
        // The flag is cleared 300 ms later by a runnable posted on each table view in mViewList,
        // chosen or not. If there is no table view, none is posted and the flag stays raised.
        if (printLayout.mViewList != null) {
            for (View itemView : printLayout.mViewList) {
                if (itemView instanceof TableViewLayout) {
                    TableViewLayout adjacentView = (TableViewLayout) itemView;
                    adjacentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isTableUpdating = false;
                        }
                    }, 300);
                }
            }
        }
    }


    /**
     * 显示序列号弹窗
     */
    public final void showSerialNumberDialog(boolean isStartAddNumber, String startValue) {
        // One dialog edits either the start value or the step, as chosen by isStartAddNumber, and
        // is seeded with the given text.
        SerialNumberInputDialog serialInputAreaDialog = new SerialNumberInputDialog(printLayout.getContext());
        if (isStartAddNumber) {
            serialInputAreaDialog.onInputStartValue(startValue);
        } else {
            serialInputAreaDialog.onInputIncrementValue(startValue);
        }
        serialInputAreaDialog.setCallBack(new SerialNumberInputDialog.onInputConfigCallBack() {
            @Override
            public void onConfig(String sn) {
                // 遍历所有视图和参数，更新序列号起始值或增量
                if (printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewParamList.size(); i++) {
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice) {
                            if (isStartAddNumber) {
                                viewParams.setSerialStartValue(sn);
                                editStartText.setText(sn);
                            } else {
                                // The step is parsed with Integer.parseInt, which throws
                                // NumberFormatException if sn is not a whole number. The start
                                // value is kept as text.
                                viewParams.setSerialIncrementValue(Integer.parseInt(sn));
                                editStepText.setText(sn);
                            }
                        }
                    }
                }
                // Runs once after all chosen params are updated, so each view's text is rebuilt
                // from its new settings and a single edit is recorded.
                refreshSerialContents();
            }
        });
        serialInputAreaDialog.show();
    }

    /**
     * 显示序列号文本弹窗
     */
    public final void showSerialTextDialog(boolean isPrefix, String startValue) {
        // Prefix and suffix share one text dialog, chosen by isPrefix; each chosen params and the
        // matching field get the confirmed text.
        SerialTextInputDialog serialInputAreaDialog = new SerialTextInputDialog(printLayout.getContext());
        serialInputAreaDialog.onInputStartValue(startValue);
        serialInputAreaDialog.setCallBack(new SerialTextInputDialog.onInputConfigCallBack() {
            @Override
            public void onConfig(String sn) {
                // 遍历所有视图和参数，更新序列号前缀或后缀
                if (printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewParamList.size(); i++) {
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice) {
                            if (isPrefix) {
                                viewParams.setSerialPrefixValue(sn);
                                editPrefixText.setText(sn);
                            } else {
                                viewParams.setSerialSuffixValue(sn);
                                editSuffixText.setText(sn);

                            }
                        }
                    }
                }
                refreshSerialContents();
            }
        });
        serialInputAreaDialog.show();
    }

    /**
     * A filter choice is written to the image mode of every chosen params, of any type, and to
     * every editor gathered in initView, and then recorded as one edit.
     */
    public final void initPictureFilter(List<ImageEditor> imageEditorList) {
        FilterComponent filterComponent = new FilterComponent(context, filterContainer, new OrientationUtils() {
            @Override
            public void onFilterCheck(int filter) {
                // 遍历所有视图和参数，设置图像模式
                if (printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewParamList.size(); i++) {
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice) {
                            viewParams.setImageMode(filter);
                        }
                    }
                }
                for (ImageEditor imageEditor : imageEditorList) {
                    if(imageEditor != null) {
                        imageEditor.setImageMode(filter);
                    }
                }
                printLayout.onOperationEdit();  // 执行操作编辑
            }
        });
        // With several chosen params, the component ends up showing the image mode of the last
        // one.
        if (printLayout.mViewParamList != null) {
            for (int i = 0; i < printLayout.mViewParamList.size(); i++) {
                ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                boolean isChoice = viewParams.isChoice();
                if (isChoice) {
                    filterComponent.setImageMode(viewParams.getImageMode());
                }
            }
        }
    }

    public final void showCodeTypeDialog() {
        // Opens with params' current coding preselected. On selection, each chosen view gets
        // codeName as its content and setCoding applies the new type, and then one edit is
        // recorded.
        BarcodeUtils.showTypeDialog(context, codeTypeValues, codeTypeNames, params.getCoding(), new BarcodeUtils.CodeTypeSelectListener() {
            @Override
            public void onCodeTypeSelected(int codeType, String codeName) {
                // The last argument is true only when the new type is EAN-13. BarcodeUtils uses it
                // when setting up the top, bottom and hide text options.
                BarcodeUtils.onlyCodeTextStyleBottom(textTopStyle, textBottomStyle, textHideStyle, codeType == BarcodeEncodingType.Ean_13.getValue());
                if (printLayout.mViewList != null && printLayout.mViewParamList != null) {
                    for (int i = 0; i < printLayout.mViewList.size(); i++) {
                        View view = printLayout.mViewList.get(i);
                        ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                        boolean isChoice = viewParams.isChoice();
                        if (isChoice) {
                            viewParams.setContentText(codeName);
                            // The type label and content text are set inside the loop, once per
                            // chosen view, always with the same values.
                            codeTypeText.setText(codeTypeNames.get(codeTypeValues.indexOf(codeType)));
                            BarcodeUtils.updateCodeContent(codeContentText, codeName);
                            printLayout.setCoding(codeType, true, view, viewParams);
                        }
                    }
                }
                printLayout.onOperationEdit();
            }
        });
    }

    private void showBarcodeContentDialog() {
        Logger.d("弹出条码内容编辑弹窗");
        BarcodeUtils.showContentDialogCommon(context, params, new BarcodeUtils.ExcelInputCallback() {
            @Override
            public void onInputConfirmed(String content, int selectExcelCount) {
                Logger.d("输入确认: " + content + " codeType: " + selectExcelCount);
                // Computed once, against params' content, before any params is changed.
                boolean isToChange = !StringUtils.equals(content, params.getContentText()) ? true : false;
                if (printLayout.mViewParamList == null) return;
                for (int i = 0; i < printLayout.mViewParamList.size(); i++) {
                    ViewParamsBean viewParams = printLayout.mViewParamList.get(i);
                    boolean choiceStatus = viewParams.isChoice();
                    if (choiceStatus) {
                        BarcodeUtils.updateCodeContent(codeContentText, content);
                        viewParams.setContentText(content);
                        printLayout.setEditContext(i, -1);
                    }
                    // Runs for every params in the list, chosen or not, with the same isToChange
                    // flag.
                    BarcodeUtils.handleExcelBinding(isToChange, viewParams, printLayout);
                }
            }

            @Override
            public void onExcelFileClicked() {
                Logger.d("选择 Excel 文件");
                // The file callback passes 0 and -1, while the column callback passes 1 with the
                // column index that params is bound to.
                printLayout.bindExcelFileOrColumn(0, -1);
            }

            @Override
            public void onExcelColumnNameClicked() {
                Logger.d("选择 Excel 列");
                printLayout.bindExcelFileOrColumn(1, params.getBindExcelColumnIdx());
            }
        }, getComponent());
    }


    /**
     * Returns null for the Kotlin Unit type the loading handler expects. The request result goes
     * to TypeLoadCallback, which receives this menu.
     */
    public final Unit onLogoTypeLoading(View view, Object o) {
        LogoHelper.getTypeData(logoStateLayout, ApiUrls.RESOURCE_TYPE_LIST, new TypeLoadCallback(this));
        return null;
    }

    /**
     * Swaps the icons and backgrounds so the add button looks selected, and sets LogoHelper's add
     * flag to true. onEditTabClick below is its mirror.
     */
    public final void onAddTabClick(View view) {
        LogoHelper.setIsAdd(true);
        editIcon.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), com.talranex.resources.R.mipmap.icon_edit_press_hl));
        addIcon.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), com.talranex.resources.R.mipmap.icon_add));
        editLayout.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_edit));
        addLayout.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_add_selected));
    }

    public final void onEditTabClick(View view) {
        LogoHelper.setIsAdd(false);
        editIcon.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), com.talranex.resources.R.mipmap.icon_edit_press));
        addIcon.setImageBitmap(BitmapFactory.decodeResource(getComponent().getResources(), com.talranex.resources.R.mipmap.icon_add_unselect));
        editLayout.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_edit_selected));
        addLayout.setBackground(getComponent().getResources().getDrawable(R.drawable.bg_logo_add));
    }

    /**
     * Each step button passes only its seek bar to ImageEditHelper; the chosen params are not
     * touched here.
     */
    public final void onContrastIncreaseClick(View view) {
        // 增加对比度
        ImageEditHelper.increaseContrast(contrastSeekBar);
    }

    public final void onContrastDecreaseClick(View view) {
        // 减小对比度
        ImageEditHelper.decreaseContrast(contrastSeekBar);
    }

    public final void onBrightnessIncreaseClick(View view) {
        // 增加亮度
        ImageEditHelper.increaseBrightness(brightnessSeekBar);
    }

    public final void onBrightnessDecreaseClick(View view) {
        // 减小亮度
        ImageEditHelper.decreaseBrightness(brightnessSeekBar);
    }

    /**
     * Position 1 shows the spacing panel and hides the style panel; any other position does the
     * reverse. The date/time, table and serial handlers below behave the same way on the shared
     * panels.
     */
    public final void onTextTabItemClick(TabTopItem item, int position) {
        if (position == 1) {
            textSpaceLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.GONE);
        } else {
            textSpaceLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onDateTimeTabItemClick(TabTopItem item, int position) {
        if (position == 1) {
            textSpaceLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.GONE);
        } else {
            textSpaceLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onTableTabItemClick(TabTopItem item, int position) {
        if (position == 1) {
            textSpaceLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.GONE);
        } else {
            textSpaceLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.VISIBLE);
        }
    }

    public final void onSerialTabItemClick(TabTopItem item, int position) {
        if (position == 1) {
            textSpaceLayout.setVisibility(View.VISIBLE);
            textStyleLayout.setVisibility(View.GONE);
        } else {
            textSpaceLayout.setVisibility(View.GONE);
            textStyleLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the edited text through QrCodeUiHelper before dismissing, so the dialog's EditText
     * is still read while the change is applied.
     */
    public final void onInputConfirmClick(EditText editText, BottomDialog bottomDialogUtil, View view) {
        QrCodeUiHelper.onConfirmClick(printLayout.getContext(), printLayout, params, codeContentText, editText, new QrCodeUpdateListener(this));
        bottomDialogUtil.dismiss();
    }

    /**
     * Bottom tab positions match viewTypeCodes indexes, because menuNames was built in that order,
     * so the position goes straight to showFrame.
     */
    public final void onBottomTabItemSelected(TabBottomItem item, int position) {
        showFrame(position);
    }
    // Static accessors for the callbacks that work on this menu (TypeLoadCallback,
    // QrCodeUpdateListener, InputLimitWatcher).
    static void setTypeList(CombineEditMenu h, List<BorderResourceTypeModel> list) { h.logoTypeList = list; }
    /**
     * Both Resources accessors return this menu's getResources().
     */
    static Resources getAppResources(CombineEditMenu h) { return h.getResources(); }
    static Resources getResources(CombineEditMenu h) { return h.getResources(); }
    /**
     * All five Context accessors return the same inherited context field.
     */
    static Context getContext(CombineEditMenu h) { return h.context; }
    static Context getHostContext(CombineEditMenu h) { return h.context; }
    static Context getBorderContext(CombineEditMenu h) { return h.context; }
    static Context getListContext(CombineEditMenu h) { return h.context; }
    static Context getMaterialContext(CombineEditMenu h) { return h.context; }
    /**
     * All eight EditMainLayout accessors return printLayout itself.
     */
    static EditMainLayout getHostLayout(CombineEditMenu h) { return h.printLayout; }
    static EditMainLayout getEditMainLayout(CombineEditMenu h) { return h.printLayout; }
    static EditMainLayout getMainLayout(CombineEditMenu h) { return h.printLayout; }
    static EditMainLayout getViewListHolder(CombineEditMenu h) { return h.printLayout; }
    static EditMainLayout getParamListHolder(CombineEditMenu h) { return h.printLayout; }
    static EditMainLayout getViewSizeHolder(CombineEditMenu h) { return h.printLayout; }
    static EditMainLayout getViewHolder(CombineEditMenu h) { return h.printLayout; }
    static EditMainLayout getParamHolder(CombineEditMenu h) { return h.printLayout; }
    /** The logo pages, one per material type. */
    static List<EnableEmptyRecycleView> getPageViews(CombineEditMenu h) { return h.tableViewList; }
    /**
     * Null until the material panel has been set up in initView; the same holds for the tab layout
     * returned just below.
     */
    static ViewPager getMaterialHost(CombineEditMenu h) { return h.logoViewPager; }
    static SlidingTabLayout getMaterialParent(CombineEditMenu h) { return h.logoTabLayout; }
    /** The logo pages start with the recently used tab. */
    static boolean getMaterialPager(CombineEditMenu h) { return true; }
}
