/*
 * Lets the user tie the columns of an Excel sheet from the starting intent to a label template
 * drawn in an edit layout, then returns the choices to the caller. Two lists drive the screen. The
 * column list is a select-all row followed by one bean per header column; its checked entries
 * become new views below the template, filled from the first data row. The content list holds the
 * canvas column data; each entry can be bound to a column in ExcelSelectedBindDataContentActivity
 * and is then rewritten into mParamList. mParamList holds the elements generated from the template
 * JSON kept in ExcelParamManager, and mShowParamList is rebuilt from it on every change before it
 * is loaded into the layout. Confirming writes the resulting template JSON back to
 * ExcelParamManager and returns the sheet, row flags, bindings and column beans as result extras;
 * backing out returns only the import mode.
 */
package com.galnotra.android.edit.ui.excel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Dimension;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.data.ExcelCanvasColumnData;
import com.talranex.data.SelectedExcelBean;
import com.talranex.data.SheetData;
import com.galnotra.android.edit.ui.utils.Constant.BarcodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.QrCodeEncodingType;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.uitils.CollectionUtils2;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.CheckRowUtils;
import com.galnotra.android.edit.ui.utils.TemplateConverter;
import com.galnotra.android.edit.ui.widget.BottomMenuTranscodingDialog;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.edit.ui.widget.edit.EditContentGenerateLayout;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.EditContentGenerateManager;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import util.StringUtils2;
import app.json.GsonHolder;
import log.Logger;

/**
 * Excel数据绑定到编辑模板上
 */
public class ExcelBindDataActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Generates the template views into mEditLayout and reports the generated elements through the
     * callback set in loadEditLayout; it also loads a ready parameter list into the layout.
     */
    protected EditContentGenerateManager mGenerateManager;
    protected PaperInfo mPaperInfo;
    protected EditContentGenerateLayout mEditLayout;
    /**
     * Elements generated from the stored template JSON by the callback in loadEditLayout, then
     * rewritten per position by onReviseTemplateContent; every rebuild of mShowParamList starts
     * from a copy of this list.
     */
    protected List<ViewParamsBean> mParamList = new ArrayList<>();
    /**
     * What the layout shows and what confirm turns into the template: the entries of mParamList
     * plus one or two views per checked column, rebuilt from scratch by onAddSelectDataIntoEditor.
     */
    protected List<ViewParamsBean> mShowParamList = new ArrayList<>();
    private RecyclerView recyclerViewContent;
    private FrameLayout frameMenu;
    private BaseTextView editTemplateContent;
    private RecyclerView recyclerViewColumn;
    private BaseQuickAdapter<SelectedExcelBean, BaseViewHolder> adapterColumn;
    /**
     * Shows canvasColumnDataList; when that list is not empty a header view is added, so adapter
     * positions are one more than data positions.
     */
    private BaseQuickAdapter<ExcelCanvasColumnData, BaseViewHolder> adapterContent;
    private AppCompatButton confirmImport;
    private Switch addColumnName;
    private ImageView imageReset;
    private TextView textSelectedSheetCount;
    private String excelFilePath;
    private String excelFileName;
    /**
     * Read from the intent and passed on to both child screens and back to the caller;
     * getFirRowData and the column lookups index it by selectedSheetIndex.
     */
    private SheetData sheetData;
    private int cellMaxWidth;//单元格宽度
    private boolean isFirstColumnName = true;//标记第一行是否为列名
    /**
     * One flag per row of the selected sheet, all true by default; replaced as a whole by the
     * result of ExcelSelectDataActivity.
     */
    private boolean[] checkRowData; //动态设置打印勾选列表的多选框
    /**
     * After initAdapter, position 0 holds the select-all row (index -1) and position p holds the
     * bean for header column p-1, so every loop over this list skips or special-cases position 0.
     */
    private final List<SelectedExcelBean> list = new ArrayList<>();//长表List表头
    /**
     * Only read from the intent and echoed unchanged in both the OK and the cancel result.
     */
    private int entryExcelMode = 0; //EXCEL导入方式
    /**
     * Changed only by reloading the intent; every sheet lookup on this screen uses it.
     */
    private int selectedSheetIndex = 0;//使用的Sheet数据源
    //绑定操作回调
    private ActivityResultLauncher<Intent> mExcelSelectedBindContentLauncher;
    /**
     * One entry per template element that can be bound; the unbind handler and
     * onReviseTemplateContent address it with the same position they use for mParamList.
     */
    private ArrayList<ExcelCanvasColumnData> canvasColumnDataList;
    private ActivityResultLauncher<Intent> mExcelSelectDataLauncher;

    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_excel_bind_data;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_title_bind_data);
    }

    /**
     * The order matters: loadIntentData must run first, because initListener, initAdapter and
     * initEditorContentAdapter all read sheetData, checkRowData and canvasColumnDataList, and the
     * views must be found before initListener attaches listeners to them.
     */
    @Override
    public void initView() {
        //初始化Intent传值
        loadIntentData();
        //初始化编辑布局
        mGenerateManager = EditContentGenerateManager.getInstance(mContext);
        mEditLayout = findViewById(com.talranex.app.common.R.id.act_excel_bind_editlayout);
        //编辑页面绑定内容
        recyclerViewContent = findViewById(com.talranex.app.common.R.id.rv_list_content);
        editTemplateContent = findViewById(com.talranex.app.common.R.id.edit_template_content);
        //动态设置打印列表
        recyclerViewColumn = findViewById(com.talranex.app.common.R.id.rv_list_column);
        confirmImport = findViewById(com.talranex.app.common.R.id.btn_confirm_import);
        confirmImport.setOnClickListener(this);
        addColumnName = findViewById(com.talranex.app.common.R.id.switch_add_column);
        imageReset = findViewById(com.talranex.app.common.R.id.iv_excel_reset);
        textSelectedSheetCount = findViewById(com.talranex.app.common.R.id.text_excel_count);
        frameMenu = findViewById(com.talranex.app.common.R.id.fl_excel_menu);

        initListener();

        initAdapter();
        //初始化编辑区绑定内容适配器
        initEditorContentAdapter();
        // Result of ExcelSelectDataActivity, opened from frameMenu; on OK the returned row flags
        // replace checkRowData and the count text is updated.
        mExcelSelectDataLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                //处理返回的数据
                handleSelectedExcelData(result.getData());
            }
        });
        // Template generation starts here but finishes later, after the delayed post in
        // loadEditLayout, so mParamList is still empty right after initView returns.
        loadEditLayout();
        // Result of the bind screen opened from a content item's bind or edit button; on OK the
        // item is updated and the template element at the same position is rebuilt.
        mExcelSelectedBindContentLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                //处理返回的数据
                handleSelectedExcelContent(result.getData());
            }
        });
    }

    @Override
    public void onBackPressed() {
        Logger.d("onBackPressed");
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Confirm is refused with an error toast unless some canvas column is bound or some column
        // bean is checked.
        if (v.getId() == com.talranex.app.common.R.id.btn_confirm_import) {
            if (!hasBindExcelData()) {
                toastError(getString(com.talranex.resources.R.string.str_excel_no_bind_data));
                return;
            }
            // The checked beans collected here are only used for the log line below; the full list
            // is what gets returned.
            List<SelectedExcelBean> selectedStream;
            //获取所有已经选中的数据
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                selectedStream = list.stream().filter(SelectedExcelBean::isChecked).collect(Collectors.toList());
            } else {
                selectedStream = new ArrayList<>();
                for (SelectedExcelBean obj : list) {
                    if (obj.isChecked()) {
                        selectedStream.add(obj);
                    }
                }
            }

            Logger.d("selectedStream:" + selectedStream.size() + "mShowParamList:" + mShowParamList.size());

            // Photos are cleared on the shown elements before the template is built from them;
            // because mShowParamList is filled with addAll from mParamList, these are the same
            // bean objects, so mParamList loses its photos too.
            for (ViewParamsBean viewParamsBean : mShowParamList) {
                String contentText = viewParamsBean.getContentText();
                Logger.d("ViewType:" + viewParamsBean.getViewType() + "\t" + "contentText:" + contentText);
                //删除无法序列化的Bitmap
                if (viewParamsBean.getOriginalPhoto() != null) {
                    Logger.w("Bitmap 无法序列化传递");
                    viewParamsBean.setOriginalPhoto(null);
                }
            }

            for (ExcelCanvasColumnData excelCanvasColumnData : canvasColumnDataList) {
                Logger.d("excelCanvasColumnData:" + excelCanvasColumnData.toString());
            }

            // Most keys here match those loadIntentData reads (path, name, sheet data, row flags,
            // sheet index, first-row flag, import mode, canvas nodes); add_column_name,
            // intent_excel_cell_edit and intent_from are added only in this result.
            Intent intent = new Intent();
            //设置从哪个页面进行跳转
            intent.putExtra("intent_from", "intent_from_menu");
            //传递Excel内容返回给编辑模板页面
            intent.putExtra("intent_excel_file_path", excelFilePath);
            intent.putExtra("intent_excel_file_name", excelFileName);
            intent.putExtra("intent_excel_data", sheetData);
            //回传编辑页面的打印列
            intent.putExtra("intent_excel_check_data", checkRowData);
            //使用的Sheet索引
            intent.putExtra("selected_sheet_index", selectedSheetIndex);
            //第一行是否为列名
            intent.putExtra("first_column_name", isFirstColumnName);
            //是否添加列名
            intent.putExtra("add_column_name", addColumnName.isChecked());
            //是否是新的Excel表
            intent.putExtra("intent_is_new_excel", entryExcelMode);
            //回传适配器数据
            intent.putParcelableArrayListExtra("intent_excel_canvas_node", canvasColumnDataList);
            //长表的表头
            intent.putParcelableArrayListExtra("intent_excel_cell_edit", (ArrayList<? extends Parcelable>) list);
            //编辑内容为空时重新添加选中数据
            if (mShowParamList.isEmpty()) {
                onAddSelectDataIntoEditor();
            }
            //存储当前模板的编辑内容
            Template template = TemplateConverter.generateTemplate(mContext, mShowParamList, mPaperInfo, mEditLayout.getMainLayout().mPaperX, mEditLayout.getMainLayout().mPaperY, "", false);
            String json = GsonHolder.getSingletonGson().toJson(template);
            Logger.json(json);
            // loadEditLayout reads this JSON on the next open, so a confirmed layout becomes the
            // starting template next time.
            ExcelParamManager.getInstance().setTemplateJson(json);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onHandleBackEvent() {
        // Cancelling still reports the import mode; setResult runs before super.onHandleBackEvent
        // so the result is set before the base class handles the back event.
        Intent intent = new Intent();
        //回传Excel导入方式
        intent.putExtra("intent_is_new_excel", entryExcelMode);
        setResult(Activity.RESULT_CANCELED, intent);
        super.onHandleBackEvent();
        Logger.d("onHandleBackEvent");
    }

    @Override
    public void onHandleRightSecondEvent() {
        super.onHandleRightSecondEvent();
    }

    private boolean hasBindExcelData() {
        //方式1：是否选择绑定了Excel数据列
        boolean isExcelBind = false;
        // First check: any bound canvas column is enough. The second loop runs only if none is
        // bound and accepts any checked bean, including the select-all row, which is checked only
        // when every column is.
        for (ExcelCanvasColumnData columnData : canvasColumnDataList) {
            if (columnData.isBind()) {
                isExcelBind = true;
                break;
            }
        }
        //方式2：打印设置页面添加过Excel数据列
        if (!isExcelBind) {
            //循环选择的长表List
            for (SelectedExcelBean bean : list) {
                if (bean.isChecked()) {
                    isExcelBind = true;
                    break;
                }
            }
        }
        return isExcelBind;
    }

    /**
     * 初始化页面请求参数
     */
    private void loadIntentData() {
        // Called from initView and again from resetLogic, so every field set here returns to its
        // launch value on reset. Defaults for missing extras: cell width 120, sheet 0, first row
        // as column names true, import mode 0.
        excelFilePath = getIntent().getStringExtra("intent_excel_file_path");
        excelFileName = getIntent().getStringExtra("intent_excel_file_name");
        sheetData = (SheetData) getIntent().getSerializableExtra("intent_excel_data");
        cellMaxWidth = getIntent().getIntExtra("intent_excel_cell_max_width", 120);
        selectedSheetIndex = getIntent().getIntExtra("selected_sheet_index", 0);
        isFirstColumnName = getIntent().getBooleanExtra("first_column_name", true);
        entryExcelMode = getIntent().getIntExtra("intent_is_new_excel", 0);
        //初始化生成编辑区域
        canvasColumnDataList = getIntent().getParcelableArrayListExtra("intent_excel_canvas_node");
        // Saved so resetUI can restore the content list after bindings were changed on this
        // screen.
        ExcelParamManager.getInstance().setCanvasColumnDataListBackup(canvasColumnDataList);
        // Without this extra mPaperInfo keeps its previous value (null on first load), and
        // loadEditLayout then hides the edit layout.
        if (getIntent() != null && getIntent().hasExtra("editor_paper_info")) {
            //纸张属性信息
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // 在 Android 13 及以上版本上调用新方法
                mPaperInfo = getIntent().getSerializableExtra("editor_paper_info", PaperInfo.class);
            } else {
                // 在旧版本上调用旧方法
                mPaperInfo = (PaperInfo) getIntent().getSerializableExtra("editor_paper_info");
            }
            mPaperInfo.setChangeValue(false);
        }
        if (getIntent().hasExtra("intent_excel_check_data")) {
            //接收上一页面传来的打印标记列
            checkRowData = getIntent().getBooleanArrayExtra("intent_excel_check_data");
        } else {
            // With no flags passed in, every row of the selected sheet starts as printable: a
            // sheet whose data list has 25 rows gets 25 true flags. This needs sheetData and the
            // sheet at selectedSheetIndex to be present.
            int rowCount = sheetData.getList().get(selectedSheetIndex).getData().size();
            checkRowData = new boolean[rowCount];
            Arrays.fill(checkRowData, true);
        }
        Logger.d(getIntent());

    }

    /**
     * 初始化动态创建的编辑内容适配器
     */
    private void initEditorContentAdapter() {
        // Builds the content list, one row per canvas column, with bind, edit and unbind buttons
        // whose state follows the item's bound flag.
        recyclerViewContent.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider viewDivider = new RecycleViewDivider(mContext, 0, com.talranex.app.common.R.drawable.decoration_divider);
        recyclerViewContent.addItemDecoration(viewDivider);
        //设置适配器数据
        adapterContent = new BaseQuickAdapter<ExcelCanvasColumnData, BaseViewHolder>(com.talranex.app.common.R.layout.item_excel_bind_data_content, canvasColumnDataList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, ExcelCanvasColumnData item) {
                BaseTextView serialNum = helper.getView(com.talranex.app.common.R.id.bind_data_serial_num);
                ImageView bindDataType = helper.getView(com.talranex.app.common.R.id.bind_data_type);
                BaseTextView bindDataName = helper.getView(com.talranex.app.common.R.id.bind_data_name);
                BaseTextView textType = helper.getView(com.talranex.app.common.R.id.text_bind_data_type);
                ImageView bindDataBind = helper.getView(com.talranex.app.common.R.id.bind_data_bind);
                ImageView bindDataEdit = helper.getView(com.talranex.app.common.R.id.bind_data_edit);
                ImageView bindDataUnbind = helper.getView(com.talranex.app.common.R.id.bind_data_unbind);
                //序号:1开始
                int position = adapterContent.getItemPosition(item);
                serialNum.setText(String.valueOf(position + 1));
                // The label starts as the text label and is replaced by the encoding format name
                // for barcode and QR code items, looked up from the item's code.
                String format = getString(com.talranex.resources.R.string.str_text);
                if (item.getType() == Ribbon.Text.getValue()) {
                    //文本
                    format = getString(com.talranex.resources.R.string.str_text);
                } else if (item.getType() == Ribbon.Barcode.getValue()) {
                    //条形码
                    BarcodeEncodingType type = BarcodeEncodingType.getTypeByValue(item.getCode());
                    format = type.getFormatName();
                } else if (item.getType() == Ribbon.QrCode.getValue()) {
                    QrCodeEncodingType type = QrCodeEncodingType.getTypeByValue(item.getCode());
                    format = type.getFormatName();
                }
                textType.setText(format);
                //动态控制Item按钮状态
                controlItemStatus(item, bindDataName, bindDataType, bindDataBind, bindDataEdit, bindDataUnbind);
                //进入绑定状态
                bindDataBind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Bind and edit open the same screen; the position travels with the
                        // request and comes back in the result so the reply can find this item.
                        openBindContentUI(item, position);
                    }
                });
                bindDataEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openBindContentUI(item, position);
                    }
                });
                bindDataUnbind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //取消绑定列数据
                        if (mParamList.size() > position) {
                            ViewParamsBean viewParamsBean = mParamList.get(position);
                            String bindExcelColumnName = viewParamsBean.getBindExcelColumnName();
                            int bindExcelColumnIdx = viewParamsBean.getBindExcelColumnIdx();
                            //绑定表头数据一致
                            if (StringUtils2.equalsIgnoreCase(bindExcelColumnName, item.getBindExcelColumnName())) {
                                if (bindExcelColumnIdx == item.getBindExcelColumnIdx()) {
                                    //恢复原始数据
                                    viewParamsBean.setBindExcelColumnIdx(-1);
                                    viewParamsBean.setBindExcelColumnName("");
                                    viewParamsBean.setBindExcelFileName("");
                                }
                            }
                        }
                        //恢复原始内容值
                        //取消绑定操作-根据BindExcelIndex从目标数据内容中还原
                        ArrayList<String> firRowData = getFirRowData();
                        ExcelCanvasColumnData excelCanvasColumnData = item;
                        String preContent = firRowData.get(excelCanvasColumnData.getBindExcelColumnIdx() + 1);
                        Logger.d(excelCanvasColumnData.getBindExcelColumnName(), "firRowData:" + Arrays.toString(firRowData.toArray()), "BindExcelColumnIdx:" + excelCanvasColumnData.getBindExcelColumnIdx(), "preContent:" + preContent);
                        excelCanvasColumnData.setContent(preContent);
                        //恢复原始绑定数据
                        excelCanvasColumnData.setBindExcelColumnIdx(-1);
                        excelCanvasColumnData.setBindExcelColumnName("");
                        excelCanvasColumnData.setCode(excelCanvasColumnData.getCode());
                        excelCanvasColumnData.setType(excelCanvasColumnData.getType());
                        excelCanvasColumnData.setBind(false);
                        // Refreshes every row so controlItemStatus swaps the buttons back to the
                        // bind state and shows the restored content.
                        notifyDataSetChanged();
                    }
                });
            }
        };
        adapterContent.setAnimationEnable(true);
        adapterContent.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);//AlphaIn/ScaleIn/SlideInBottom/SlideInLeft/SlideInRight
        adapterContent.setUseEmpty(true);
        recyclerViewContent.setAdapter(adapterContent);
        adapterContent.notifyDataSetChanged();
        adapterContent.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
        // The table header view and the template-content label appear only when there is at least
        // one canvas column; the header view is 50 dp high.
        boolean empty = CollectionUtils2.isEmpty(canvasColumnDataList);
        editTemplateContent.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (!empty) {
            //添加Table
            View inflate = LayoutInflater.from(mContext).inflate(com.talranex.app.common.R.layout.item_excel_bind_data_content_header, null);
            int height = DensityUtils.dip2px(mContext, 50);
            inflate.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            adapterContent.addHeaderView(inflate);
        }
    }

    /**
     * 根据绑定状态控制Item按钮显示
     */
    private static void controlItemStatus(ExcelCanvasColumnData data, TextView bindDataName, ImageView bindDataType, ImageView bindDataBind, ImageView bindDataEdit, ImageView bindDataUnbind) {
        // Bound rows show the column name with edit and unbind buttons and a selected type icon;
        // unbound rows show the element's own content with only the bind button.
        if (data.isBind()) {
            bindDataType.setSelected(true);
            bindDataBind.setVisibility(View.GONE);
            bindDataEdit.setVisibility(View.VISIBLE);
            bindDataUnbind.setVisibility(View.VISIBLE);
            bindDataName.setText(data.getBindExcelColumnName());
        } else {
            bindDataType.setSelected(false);
            bindDataBind.setVisibility(View.VISIBLE);
            bindDataEdit.setVisibility(View.GONE);
            bindDataUnbind.setVisibility(View.GONE);
            bindDataName.setText(data.getContent());
        }
        if (data.getBindExcelColumnIdx() > 0) {
            StringUtils.isBlank(data.getBindExcelColumnName());
        }
    }

    /**
     * 获取第一行数据
     */
    private ArrayList<String> getFirRowData() {
        // Returns row 1 when row 0 holds column names, otherwise row 0; the selected sheet must
        // have that row or the lookup throws.
        SheetData.SheetBean sheetBean = sheetData.getList().get(selectedSheetIndex);
        int position = isFirstColumnName ? 1 : 0;
        ArrayList<String> firRowData = sheetBean.getData().get(position);
        return firRowData;
    }

    /**
     * 打开绑定数据列的数据UI
     */
    private void openBindContentUI(ExcelCanvasColumnData excelCanvasColumnData, int position) {
        //绑定数据类型
        int bindExcelColumnIdx = excelCanvasColumnData.getBindExcelColumnIdx();
        String bindExcelColumnName = excelCanvasColumnData.getBindExcelColumnName();
        int codeType = excelCanvasColumnData.getCode();
        int type = excelCanvasColumnData.getType();
        // Sends the item's current binding, type and code plus its position;
        // handleSelectedExcelContent reads the position back from the result, defaulting to 0, to
        // choose which item to update.
        Intent intent = new Intent(mContext, ExcelSelectedBindDataContentActivity.class);
        intent.putExtra("intent_excel_bind_column_index", bindExcelColumnIdx);
        intent.putExtra("intent_excel_bind_column_position", position);
        intent.putExtra("intent_excel_bind_column_name", bindExcelColumnName);
        intent.putExtra("intent_excel_data", sheetData);
        intent.putExtra("first_column_name", isFirstColumnName);
        intent.putExtra("intent_excel_bind_column_type", type);
        intent.putExtra("intent_excel_bind_column_code", codeType);
        intent.putExtra("selected_sheet_index", selectedSheetIndex);
        mExcelSelectedBindContentLauncher.launch(intent);
        // The child screen slides in from the bottom, and this screen gets no exit animation.
        overridePendingTransition(com.talranex.app.common.R.anim.slide_in_from_bottom, 0);
    }

    /**
     * 回传选中的打印行数据
     */
    private void handleSelectedExcelData(Intent intent) {
        // The returned flags replace checkRowData, and the number of set flags, counted by
        // CheckRowUtils, goes into the sheet count text.
        boolean[] checkData = intent.getBooleanArrayExtra("intent_excel_check_data");
        int checkRowCount = CheckRowUtils.getCheckRowCount(checkData);
        Logger.d("checkRowData:" + checkRowCount + "\t\t" + Arrays.toString(checkData));
        textSelectedSheetCount.setText(String.valueOf(checkRowCount));
        checkRowData = checkData;
    }

    /**
     * 回传数据，修改数据内容
     */
    @SuppressLint("NotifyDataSetChanged")
    private void handleSelectedExcelContent(Intent intent) {
        Logger.d(intent);
        // Defaults when an extra is missing: column index 0, position 0, text type and code 0.
        int bindExcelColumnIdx = intent.getIntExtra("intent_excel_bind_column_index", 0);
        int position = intent.getIntExtra("intent_excel_bind_column_position", 0);
        String bindExcelColumnName = intent.getStringExtra("intent_excel_bind_column_name");
        int bindExcelColumnType = intent.getIntExtra("intent_excel_bind_column_type", Ribbon.Text.getValue());
        int bindExcelColumnCode = intent.getIntExtra("intent_excel_bind_column_code", 0);
        Logger.d("原点击的Item 数据:" + canvasColumnDataList.get(position), "bindExcelColumnIdx:" + bindExcelColumnIdx, "position:" + position, "bindExcelColumnName:" + bindExcelColumnName, "bindExcelColumnType:" + bindExcelColumnType, "bindExcelColumnCode:" + bindExcelColumnCode);
        //判断是未修改绑定列数据或者是绑定了不同的列名
        if (canvasColumnDataList.get(position).getBindExcelColumnIdx() == bindExcelColumnIdx) {
            //未修改绑定数据列
            Logger.d("未修改了绑定列");
        } else {
            Logger.w("修改了绑定列" + "bindExcelColumnIdx:" + bindExcelColumnIdx);
            //修改了绑定的数据列
            canvasColumnDataList.get(position).setBindExcelColumnIdx(bindExcelColumnIdx);
            canvasColumnDataList.get(position).setBindExcelColumnName(bindExcelColumnName);
        }
        // Type, code and the bound flag are applied whether or not the column changed, so
        // reopening a bound item and changing only its encoding still updates it.
        canvasColumnDataList.get(position).setType(bindExcelColumnType);
        canvasColumnDataList.get(position).setBind(true);
        canvasColumnDataList.get(position).setCode(bindExcelColumnCode);
        // The header view's count is added to the data position so the right row is redrawn; with
        // one header view, item 2 is adapter row 3.
        adapterContent.notifyItemChanged(adapterContent.getHeaderLayoutCount() + position);
        //修改模板内容数据
        onReviseTemplateContent(position);
    }

    /**
     * 加载编辑区域的布局
     */
    private void loadEditLayout() {
        // The editor is hidden and nothing is generated when paper info or the stored template
        // JSON is missing; mParamList then keeps its current contents.
        String templateContent = ExcelParamManager.getInstance().getTemplateJson();
        if (mEditLayout == null || mPaperInfo == null || StringUtils2.isEmpty(templateContent)) {
            mEditLayout.setVisibility(View.GONE);
            return;
        }
        //生成模板到布局中
        mEditLayout.setRulerVisible(false);
        mEditLayout.setVisibility(View.VISIBLE);
        // Runs on the UI thread and swaps in the generated elements as the new base list;
        // mShowParamList becomes a new empty list, which is what makes confirm rebuild it.
        mGenerateManager.setViewParamsGenerateCallback(paramsList -> runOnUiThread(() -> {
            mParamList = paramsList;
            mShowParamList = new ArrayList<>();
        }));
        //延时后使用布局的测量高度生成模板
        mEditLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Generation runs on a delayed post, so any call that reads mParamList right after
                // loadEditLayout still sees the old or emptied list.
                mGenerateManager.startGenerate(mEditLayout, mPaperInfo, templateContent, mEditLayout.getMeasuredHeight());
            }
        }, 300);
    }

    /**
     * 初始化适配器列表
     */
    private void initAdapter() {
        // 根据表头初始化列表
        ArrayList<String> firRowData = ExcelParamManager.getInstance().getTableDataHeader(sheetData, selectedSheetIndex, isFirstColumnName);
        // Each header cell becomes an unchecked bean with its 0-based column index and the text
        // encoding label; the select-all row is inserted ahead of these at the end of initAdapter.
        for (int i = 0; i < firRowData.size(); i++) {
            SelectedExcelBean excelCell = SelectedExcelBean.aSelectedExcelBean().withColumnName(firRowData.get(i)).withColumnCodeTypeName(getString(com.talranex.resources.R.string.str_text)).withIndex(i).withIsChecked(false);
            list.add(excelCell);
        }
        recyclerViewColumn.setLayoutManager(new LinearLayoutManager(mContext));
        RecycleViewDivider viewDivider = new RecycleViewDivider(mContext, 0, com.talranex.app.common.R.drawable.decoration_divider);
        recyclerViewColumn.addItemDecoration(viewDivider);
        adapterColumn = new BaseQuickAdapter<SelectedExcelBean, BaseViewHolder>(com.talranex.app.common.R.layout.item_excel_bind_data_column, list) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, SelectedExcelBean item) {
                // Position 0 is the select-all row and is drawn as the table header; every other
                // position p shows the bean for column p-1.
                int position = adapterColumn.getItemPosition(item);
                CheckBox checkBox = helper.getView(com.talranex.app.common.R.id.checkbox_bind_data_checkbox);
                BaseTextView textBindDataId = helper.getView(com.talranex.app.common.R.id.text_bind_data_id);
                BaseTextView textBindDataName = helper.getView(com.talranex.app.common.R.id.text_bind_data_name);
                //转码布局
                LinearLayout textBindDataCode = helper.getView(com.talranex.app.common.R.id.text_bind_data_code);
                BaseTextView bindDataSerialType = helper.getView(com.talranex.app.common.R.id.bind_data_serial_type);
                BaseTextView bindDataHeaderName = helper.getView(com.talranex.app.common.R.id.bind_data_header_name);
                // The header row hides the id and encoding cell and shows the column-name and
                // transcoding titles instead of column values.
                if (position == 0) {
                    //设置为列名字段
                    helper.setGone(com.talranex.app.common.R.id.text_bind_data_id, true);
                    helper.setGone(com.talranex.app.common.R.id.bind_data_header_name, false);
                    helper.setGone(com.talranex.app.common.R.id.text_bind_data_code, true);
                    textBindDataName.setTextSize(Dimension.SP, 16);
                    textBindDataName.setText(com.talranex.resources.R.string.str_column_name);
                    bindDataHeaderName.setText(com.talranex.resources.R.string.str_excel_transport_code);
                } else {
                    helper.setGone(com.talranex.app.common.R.id.text_bind_data_id, false);
                    helper.setGone(com.talranex.app.common.R.id.bind_data_header_name, true);
                    //检查在对应列锁定转码操作
                    boolean checkStatus = item.isChecked();
                    // The encoding cell is shown only for checked columns, so transcoding can only
                    // be set on a column that will be placed in the editor.
                    helper.setGone(com.talranex.app.common.R.id.text_bind_data_code, !checkStatus);
                    // The shown id is the list position, which is the column index plus one: the
                    // bean with index 0 shows 1.
                    textBindDataId.setText(String.valueOf(position));
                    textBindDataName.setTextSize(Dimension.SP, 14);
                    textBindDataName.setText(item.getColumnName());
                    bindDataSerialType.setText(item.getColumnCodeTypeName());
                    textBindDataCode.setOnClickListener(v -> {
                        //进入底部菜单
                        ExcelParamManager instance = ExcelParamManager.getInstance();
                        // position - 1 converts the list position back to the column index, so the
                        // dialog gets that column's values.
                        List<String> column = instance.getColumnData(sheetData, selectedSheetIndex, isFirstColumnName, position - 1);
                        BottomMenuTranscodingDialog bottomMenuCodingDialog = new BottomMenuTranscodingDialog(mContext, item, column);
                        // A chosen view type and encoding are stored on the bean, the row is
                        // redrawn, and the editor is rebuilt so the column's view appears with the
                        // new type.
                        bottomMenuCodingDialog.setListener((viewType, codeType, codeTypeName) -> {
                            Logger.d("viewType:" + viewType, "codeType:" + codeType, "codeTypeName:" + codeTypeName);
                            item.setColumnType(viewType);
                            item.setColumnCodeType(codeType);
                            item.setColumnCodeTypeName(codeTypeName);
                            adapterColumn.notifyItemChanged(position);
                            list.set(position, item);
                            //修改编辑页面的自增模板
                            onAddSelectDataIntoEditor();
                        });
                        bottomMenuCodingDialog.show();
                    });
                }
                checkBox.setChecked(item.isChecked());
                //选中状态由列表点击控制
                checkBox.setClickable(false);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    }
                });
            }
        };
        adapterColumn.setAnimationEnable(true);
        adapterColumn.setAnimationWithDefault(BaseQuickAdapter.AnimationType.ScaleIn);
        adapterColumn.setUseEmpty(true);
        recyclerViewColumn.setAdapter(adapterColumn);
        adapterColumn.notifyDataSetChanged();
        adapterColumn.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                //点击后的目标选中状态
                boolean targetChecked = !list.get(position).isChecked();
                //全选功能
                if (position == 0) {
                    Logger.w("点击全选CheckBox:" + targetChecked + "\t\t" + "position:" + position);
                    checkAllItem(targetChecked);
                } else {
                    Logger.w("点击非全选CheckBox:" + targetChecked + "\t\t" + "position:" + position);
                    // After toggling one column, the select-all row is set to match: with columns
                    // [on, on, off], checking the third makes all checked and the select-all row
                    // turns on; any unchecked column turns it off.
                    list.get(position).setChecked(targetChecked);
                    // Handler() is bound to the current thread's looper, the main thread in a
                    // click callback, so the redraw runs after this click handling returns.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemChanged(position);
                        }
                    });
                    if (isAllChecked()) {
                        //启动全选
                        list.get(0).setChecked(true);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(0);
                            }
                        });
                    } else if (isAllUnChecked()) {
                        //取消全选
                        list.get(0).setChecked(false);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(0);
                            }
                        });
                    } else {
                        //部分选中，取消全选
                        list.get(0).setChecked(false);
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyItemChanged(0);
                            }
                        });
                        Logger.w("非全选&&非全不选");
                    }
                }
                // Every click, including select-all, rebuilds the editor views from the new
                // checked state.
                onAddSelectDataIntoEditor();
            }
        });
        //添加表头Item
        SelectedExcelBean firstItem = SelectedExcelBean.aSelectedExcelBean().withColumnName(getString(com.talranex.resources.R.string.str_column_name)).withIndex(-1).withIsChecked(false);
        // The select-all bean has index -1 and is inserted at data position 0, which is where the
        // rest of the code reads it through list.get(0).
        adapterColumn.addData(0, firstItem);
        adapterColumn.notifyDataSetChanged();
    }

    /**
     * 初始化监听器
     */
    @SuppressLint("SetTextI18n")
    private void initListener() {
        // Turning the column-name switch on or off rebuilds the editor with or without the "name:"
        // labels.
        addColumnName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onAddSelectDataIntoEditor();
            }
        });
        imageReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetData();
            }
        });
        frameMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sheet data goes to ExcelSelectDataActivity through
                // ExcelParamManager.setSheetData rather than as an extra; only the path, row
                // flags, sheet index and first-row flag are put in the intent.
                Intent intent = new Intent(mContext, ExcelSelectDataActivity.class);
                intent.putExtra("intent_excel_file_path", excelFilePath);
                intent.putExtra("intent_excel_check_data", checkRowData);
                ExcelParamManager.getInstance().setSheetData(sheetData);
                intent.putExtra("selected_sheet_index", selectedSheetIndex);
                intent.putExtra("first_column_name", isFirstColumnName);
                mExcelSelectDataLauncher.launch(intent);
                overridePendingTransition(com.talranex.app.common.R.anim.slide_in_from_bottom, 0);
            }
        });
        // Shows the starting number of printable rows, counted from checkRowData by CheckRowUtils.
        textSelectedSheetCount.setText(String.valueOf(CheckRowUtils.getCheckRowCount(checkRowData)));
    }

    /**
     * 检查是否已经选中了所有的列
     */
    private boolean isAllChecked() {
        // Only allChecked is returned; allUnChecked is computed and logged but not used. Row 0 is
        // skipped, so [select-all, on, off] gives false, and a list holding only the select-all
        // row gives true.
        boolean allChecked = true;
        boolean allUnChecked = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            allChecked = list.stream().skip(1).allMatch(SelectedExcelBean::isChecked);
            allUnChecked = list.stream().skip(1).noneMatch(SelectedExcelBean::isChecked);
        } else {
            for (int i = 1; i < list.size(); i++) {
                //检查是否都选中
                SelectedExcelBean bean = list.get(i);
                boolean checked = bean.isChecked();
                if (!checked) {
                    //未选中status
                    allChecked = false;
                }
                if (checked) {
                    allUnChecked = false;
                }
            }
        }
        Logger.d("allMatch:" + allChecked + "noneMatch:" + allUnChecked);
        return allChecked;
    }

    /**
     * 检查是否所有列都未选中
     */
    private boolean isAllUnChecked() {
        // Skips row 0 like isAllChecked; with no real columns noneMatch and the loop both give
        // true.
        boolean allUnChecked = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            allUnChecked = list.stream().skip(1).noneMatch(SelectedExcelBean::isChecked);
        } else {
            for (int i = 1; i < list.size(); i++) {
                //检查是否有选中项
                SelectedExcelBean bean = list.get(i);
                boolean checked = bean.isChecked();
                if (checked) {
                    allUnChecked = false;
                    break;
                }
            }
        }
        Logger.d("noneMatch:" + allUnChecked);
        return allUnChecked;
    }

    /**
     * 设置所有列的选中状态
     */
    private void checkAllItem(boolean checkAll) {
        // Sets the select-all bean along with every column, so the header row stays in step with
        // the columns.
        for (SelectedExcelBean bean : list) {
            bean.setChecked(checkAll);
        }
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                adapterColumn.notifyDataSetChanged();
            }
        });
    }

    /**
     * resetUI runs before resetLogic so the switch, the checks and the content list are cleared
     * before the data is reloaded and the editor is rebuilt.
     */
    private void resetData() {
        resetUI();
        resetLogic();
    }

    /**
     * Reloads the starting intent and regenerates the template.
     */
    private void resetLogic() {
        //重新初始化数据
        loadIntentData();
        //清空数据
        mShowParamList.clear();
        mParamList.clear();
        // Regeneration finishes only after the delayed post; the rebuild below runs at once with
        // the emptied mParamList and, since resetUI unchecked every column, loads an empty list
        // into the layout.
        loadEditLayout();
        //添加数据到编辑器中
        onAddSelectDataIntoEditor();
    }

    private void resetUI() {
        //恢复状态
        addColumnName.setChecked(false);
        //全不选
        checkAllItem(false);
        canvasColumnDataList.clear();
        // Restores the entries saved by loadIntentData, so bindings made on this screen are
        // dropped, and then redraws every row.
        canvasColumnDataList.addAll(ExcelParamManager.getInstance().getCanvasColumnDataListBackup());
        adapterContent.notifyDataSetChanged();
    }

    /**
     * 选中Excel单元格数据添加到编辑模板中
     */
    private void onAddSelectDataIntoEditor() {
        // Clears the layout and rebuilds mShowParamList as a copy of mParamList plus new views for
        // each checked column, stacked downward from an anchor point; the anchor comes from the
        // existing elements or, when there are none, from the printable origin.
        ViewContentManager instance = ViewContentManager.getInstance(mContext);
        mEditLayout.getMainLayout().clearView();
        if (mShowParamList == null) {
            mShowParamList = new ArrayList<>();
        }
        mShowParamList.clear();
        mShowParamList.addAll(mParamList);
        // defaultViewHeight is used as it is, while the three paddings are millimetres and are
        // converted by calculateMMValue below.
        float defaultViewHeight = 40;
        float paddingY = 1F;//毫米
        float paddingX = 5F;//毫米
        float paddingBottomY = 10F;//毫米
        float defaultXOffset = 0F;
        float defaultYOffset = 0F;
        float lastViewParamsX = mEditLayout.getMainLayout().getPrintX();
        float lastViewParamsY = mEditLayout.getMainLayout().getPrintY();
        //是否有元素列表
        if (!CollectionUtils2.isEmpty(mParamList)) {
            // The anchor is the element found by getBottomElement, the last non-Excel element in
            // list order whose Y is below the paper's Y origin.
            int bottomElementIndex = getBottomElement(mParamList);
            float[] bottomElementValue = getBottomElementValue(mParamList, bottomElementIndex);
            Logger.d("bottomElementValue:" + Arrays.toString(bottomElementValue));
            // When no element is found, the last non-Excel element's position is used, and its
            // height becomes the step between new views.
            if (bottomElementValue.length == 0) {
                //取最后一个元素的值
                int lastElement = getLastElementValue(mParamList);
                ViewParamsBean viewParamsBean = mParamList.get(lastElement);
                lastViewParamsX = viewParamsBean.getX();
                lastViewParamsY = viewParamsBean.getY();
                //使用上一元素
                defaultViewHeight = viewParamsBean.getHeight();
            } else {
                lastViewParamsX = bottomElementValue[0];
                lastViewParamsY = bottomElementValue[1];
                // On continuous paper the anchor's height is added to its Y: an anchor at y 200
                // with height 30 starts stacking from 230. On other paper types the raw Y is used.
                if (mPaperInfo.getPaperType() == new PaperTypeContinuous().getType()) {
                    defaultViewHeight = 40;
                    //连续纸
                    lastViewParamsY = bottomElementValue[1] + bottomElementValue[2];
                } else {
                    defaultViewHeight = 40;
                }
            }
        }
        /* 换算间距 */
        float paddingYValue = instance.calculateMMValue(paddingY);
        float paddingXValue = instance.calculateMMValue(paddingX);
        float paddingBottomYValue = instance.calculateMMValue(paddingBottomY);
        //循环处理是否选中数据，
        boolean columnNameChecked = addColumnName.isChecked();//是否添加列名
        // Every column takes its value from the same first data row, fetched once here.
        ArrayList<String> rowData = getFirRowData();
        for (int i = 0; i < list.size(); i++) {
            SelectedExcelBean item = list.get(i);
            if (i == 0) {
                continue;
            }
            if (!item.isChecked()) {
                continue;
            }
            //选中的列添加View
            lastViewParamsY = lastViewParamsY + defaultViewHeight + paddingYValue;
            int viewType = item.getColumnType();
            String columnName = item.getColumnName();
            int viewTypeCodingType = item.getColumnCodeType();
            String content = "";
            int columnNameOffset = 0;
            if (columnNameChecked) {
                //添加列名
                ViewParamsBean columnNameView = instance.createViewParamsFromViewTypeWithContent(Ribbon.Text.getValue(), columnName + ":", "", lastViewParamsX, lastViewParamsY, defaultYOffset, false, false);
                mShowParamList.add(columnNameView);
                columnNameOffset = DensityUtils.getViewWidthPx(mContext, columnName + ":", columnNameView.getFontSize());
                Logger.d("ViewWidth:" + columnNameView.getViewWidth() + "xOffset:" + columnNameOffset);
            }
            //获取第一行对应列的数据
            content = rowData.get(i);
            Logger.d("columnName:" + columnName + "\t\t" + "rowContent:" + content);
            ViewParamsBean defaultContentViewParams = instance.createViewParamsFromViewTypeWithContent(viewType, content, "", lastViewParamsX + columnNameOffset, lastViewParamsY, defaultXOffset, false, false);
            if (StringUtils.isBlank(content)) {
                defaultContentViewParams.setContentText("");
            }
            //绑定数据列标识
            defaultContentViewParams.setBindExcelColumnIdx(item.getIndex());
            defaultContentViewParams.setBindExcelColumCoordinate(ExcelParamManager.indexToColumnName(item.getIndex()));
            defaultContentViewParams.setBindExcelColumnName(item.getColumnName());
            //新参数对接的bindExcelFileName信息需要设置
            defaultContentViewParams.setBindExcelFileName(excelFileName);
            // A negative width means the view was not sized. It is then sized from the longest
            // value in that column (i - 1 is the column index), so the view fits every row rather
            // than just the first.
            if (defaultContentViewParams.getViewWidth() < 0) {
                //使用指定数据列的一列的最大值
                List<String> column = ExcelParamManager.getInstance().getColumnData(sheetData, selectedSheetIndex, isFirstColumnName, i - 1);
                String maxLengthString = mGenerateManager.getLongestString(column);
                int[] width_height = mGenerateManager.calculateWidthAndHeightForView(defaultContentViewParams, mPaperInfo, mContext, maxLengthString);
                int viewWidth = width_height[0];
                int viewHeight = width_height[1];
                float maxWidth = ViewContentManager.getInstance(mContext).calculateMMValue(mPaperInfo.getEffectPrintWidth());
                defaultContentViewParams.setViewWidth(viewWidth);
                defaultContentViewParams.setViewHeight(viewHeight);
            }
            float viewHeight = defaultContentViewParams.getViewHeight();
            //非文本类型设置转码编号
            if (viewType != Ribbon.Text.getValue()) {
                defaultContentViewParams.setCoding(viewTypeCodingType);
                //非文本类型使用固定间距作为高度
                viewHeight = paddingXValue;
            }
            // Continuing the example, a text view of height 30 moves the cursor to 170 + p, so the
            // next checked column goes at 210 + 2p.
            lastViewParamsY += viewHeight;
            mShowParamList.add(defaultContentViewParams);
        }
        mGenerateManager.loadParamsListIntoLayout(mShowParamList);
    }

    /**
     * 根据绑定数据修改编辑模板内容
     */
    public void onReviseTemplateContent(int position) {
        // Walks canvasColumnDataList and mParamList side by side with the same index, so
        // mParamList needs at least as many entries as the canvas list. Only the entry at position
        // is rebuilt; the others are kept as they are.
        ArrayList<String> firRowData = getFirRowData();
        Logger.d("修改position:" + position + "firRowData:" + Arrays.toString(firRowData.toArray()));
        ViewContentManager instance = ViewContentManager.getInstance(mContext);
        List<ViewParamsBean> revisedList = new ArrayList<>();
        for (int i = 0; i < canvasColumnDataList.size(); i++) {
            ExcelCanvasColumnData columnData = canvasColumnDataList.get(i);
            Logger.d(columnData.toString());
            ViewParamsBean viewParamsBean = mParamList.get(i);
            if (position == i) {
                int type = columnData.getType();
                //已绑定时使用第一行对应列的数据
                String content = columnData.isBind() ? firRowData.get(columnData.getBindExcelColumnIdx() + 1) : viewParamsBean.getContentText();
                float x = viewParamsBean.getX();
                float y = viewParamsBean.getY();
                Logger.d("lastViewParamsX:" + x + "lastViewParamsY:" + y);
                // The rebuilt element keeps the old element's x and y but takes its type from the
                // canvas data, so a change of type takes effect in place.
                ViewParamsBean revisedViewParams = instance.createViewParamsFromViewTypeWithContent(type, content, "", x, y, 0F, false, false);
                revisedViewParams.setContentText(content);
                if (columnData.isBind()) {
                    revisedViewParams.setBindExcelColumnIdx(columnData.getBindExcelColumnIdx());
                    revisedViewParams.setBindExcelColumCoordinate(ExcelParamManager.indexToColumnName(columnData.getBindExcelColumnIdx()));
                    revisedViewParams.setBindExcelColumnName(columnData.getBindExcelColumnName());
                    revisedViewParams.setBindExcelFileName(excelFileName);
                    revisedViewParams.setCoding(columnData.getCode());
                } else {
                    // Unbinding clears every binding field and resets the encoding to 0, in line
                    // with a plain element.
                    revisedViewParams.setBindExcelColumnIdx(-1);
                    revisedViewParams.setBindExcelColumnName("");
                    revisedViewParams.setBindExcelFileName("");
                    revisedViewParams.setCoding(0);
                }
                revisedList.add(revisedViewParams);
            } else {
                revisedList.add(viewParamsBean);
            }
            // The comparison only decides which log line is written; it changes nothing.
            if (columnData.getType() == viewParamsBean.getViewType() && columnData.getBindExcelColumnIdx() == viewParamsBean.getBindExcelColumnIdx()
                    && Objects.equals(columnData.getBindExcelColumnName(), viewParamsBean.getBindExcelColumnName())
                    && Objects.equals(columnData.getContent(), viewParamsBean.getContentText())) {
                if (viewParamsBean.getCoding() == 0) {
                    Logger.d("原始值为文本");
                }
                if (columnData.getCode() == -1) {
                    Logger.d("修改为文本");
                }
                Logger.w("未修改编辑模板绑定内容");
            } else {
                Logger.d("修改了编辑模板绑定内容");
            }
            Logger.d("i:" + i + "\t\tContentText:" + viewParamsBean.getContentText() + "\t\tCoding:" + viewParamsBean.getCoding() + "\t\tViewType" + viewParamsBean.getViewType());
        }
        // mParamList ends up with exactly one entry per canvas column; entries past that count are
        // not carried over.
        mParamList.clear();
        mParamList.addAll(revisedList);
        mGenerateManager.loadParamsListIntoLayout(mShowParamList);
        // The old show list is loaded first, then onAddSelectDataIntoEditor rebuilds
        // mShowParamList from the revised mParamList and loads it again.
        onAddSelectDataIntoEditor();
    }

    /**
     * Returns the last index in list order, skipping Excel elements, whose Y is greater than the
     * main layout's paper Y, or -1 if none. This is not the element with the largest Y: with paper
     * Y 50 and Ys [10, 80, 60] it returns 2.
     */
    private int getBottomElement(List<ViewParamsBean> paramsList) {
        //迭代判定，判断是否还要下一元素
        int bottomElementIndex = -1;
        //底部Y动态计算
        float bottomLimitedY = mEditLayout.getMainLayout().getPaperY();
        for (int i = 0; i < paramsList.size(); i++) {
            ViewParamsBean viewParamsBean = paramsList.get(i);
            if (viewParamsBean.getViewType() == Ribbon.Excel.getValue()) {
                continue;
            }
            if (bottomLimitedY < viewParamsBean.getY()) {
                bottomElementIndex = i;
            }
        }

        return bottomElementIndex;
    }

    /**
     * 获取最后一个非Excel元素的索引
     */
    private int getLastElementValue(List<ViewParamsBean> paramsList) {
        // Scans backward but stops before index 0, returning the first non-Excel index found. If
        // every element from index 1 up is an Excel element, or the list has one element, it
        // returns size - 1 without checking that element's type.
        int bottomElementIndex = paramsList.size() - 1;
        for (int i = paramsList.size() - 1; i > 0; i--) {
            ViewParamsBean viewParamsBean = paramsList.get(i);
            if (viewParamsBean.getViewType() == Ribbon.Excel.getValue()) {
                continue;
            }
            return i;
        }
        return bottomElementIndex;
    }

    /**
     * 获取底部元素的起始X、Y、高度和宽度
     */
    private float[] getBottomElementValue(List<ViewParamsBean> paramsList, int bottomActivityIndex) {
        // Returns {text start X, y, height, width} for the given element, or an empty array when
        // the index is negative, which onAddSelectDataIntoEditor checks through the array length.
        if (bottomActivityIndex >= 0) {
            ViewParamsBean bottomElementViewParams = paramsList.get(bottomActivityIndex);
            float x = bottomElementViewParams.getX();
            float y = bottomElementViewParams.getY();
            int viewContentWidth = DensityUtils.getViewWidthPx(mContext, bottomElementViewParams.getContentText(), bottomElementViewParams.getFontSize());
            // The X returned is where the centred text starts, not the element's left edge, so new
            // views line up under the text.
            float startContentX = calculateTextStartX(bottomElementViewParams.getX(), bottomElementViewParams.getWidth(), bottomElementViewParams.getContentText(), viewContentWidth);
            float height = bottomElementViewParams.getHeight();
            float width = bottomElementViewParams.getWidth();
            Logger.d("bottomRowElementsIndex:" + bottomActivityIndex + "bottomElementViewParams:" + bottomElementViewParams.getContentText());
            return new float[]{startContentX, y, height, width};
        }
        return new float[]{};
    }

    private boolean isCheckData() {
        return false;
    }

    /**
     * 计算Text文本应该拥有x起始值
     * 获取 View 的总宽度后，根据实际文本内容计算出左右应该添加的间距，使其在 View 中居中显示，并计算出起始位置的 x 值
     */
    public float calculateTextStartX(float x, float totalWidth, String textContent, int xOffset) {
        // The measured text width arrives as xOffset and the text is centred in the view: x 10,
        // view width 100 and text width 60 give 10 + (100 - 60) / 2 = 30.
        float textWidth = xOffset;
        // 计算左右应该添加的间距
        float spacing = (totalWidth - textWidth) / 2;
        // 计算出起始位置的 x 值
        float startX = x + spacing;
        return startX;
    }
}
