/*
 * Collects analytics for the document, picture, web, sudoku and collage print flows and sends each
 * record as a MobclickAgent event. The shared instance from getInstance keeps state between calls:
 * paper settings, the auto-clean switch and count, module types, file descriptions and page count.
 * setPaperInfo, setAutoClearAndNumber, parseDocumentArgs, setPage_file, setModuleType and
 * setOperateModuleType fill that state, and sendPrintResultReport later reads all of it into one
 * print-result event. Most other report methods build an event object with a builder, turn it into
 * a map and send it at once, several of them reading only the stored module type. Any state not
 * set before sendPrintResultReport goes out at its default: empty strings, zeros or a null file
 * list.
 */
package com.galnotra.android.edit.ui.umeng;

import android.util.Pair;

import com.talranex.data.FileItemBean;
import com.galnotra.android.edit.ui.utils.Constant.CollageAction;
import com.talranex.data.enums.SudokuAction;
import com.talranex.data.enums.WebPrintAction;
import com.talranex.uitils.ContextUtils;
import com.umeng.analytics.MobclickAgent;

import app.analytics.StatisticsManager;
import log.Logger;
import util.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.jetbrains.annotations.NotNull;

/***
 * description: 文档打印埋点类
 */
public class UmengDocumentPrintReportUtils {

    /**
     * The shared instance is created lazily. It is volatile so that the double-checked creation in
     * getInstance hands other threads a fully built object.
     */
    public volatile static UmengDocumentPrintReportUtils instance;
    /**
     * 纸张名
     */
    public String paperName = "";
    /**
     * 自动清理开关
     */
    public int autoClear;

    /**
     * 清理数值
     */
    public int clearNum;
    /**
     * 纸张宽度
     */
    public float paperWidth;
    /**
     * 纸张高度
     */
    public float paperHeight;
    /**
     * 纸张类型
     */
    public int paperType;
    /**
     * 间隙
     */
    public float gapSize;
    /**
     * 是否自定义
     */
    public int isCustom;
    /**
     * 模块名字
     */
    public String moduleType = "";
    /**
     * 操作模块类型
     */
    public String operateModuleType = "";
    /**
     * Descriptions of the files chosen for printing. parseDocumentArgs or setFileInfoEvents
     * replaces the whole list. It stays null until one of them runs and is passed as it is into
     * the print-result event.
     */
    public List<FileInfoEvent> fileInfoEvents;
    /**
     * Page count carried into the print-result event, set through setPage_file.
     */
    public int pageFile;

    /**
     * Double-checked locking. The unlocked check skips the lock once the instance exists. The
     * second check inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static UmengDocumentPrintReportUtils getInstance() {
        if (instance == null) {
            synchronized (UmengDocumentPrintReportUtils.class) {
                if (null == instance) {
                    instance = new UmengDocumentPrintReportUtils();
                }
            }
        }
        return instance;
    }


    /**
     * 纸张信息 - 上报
     *
     * @param isCustom    是否自定义
     * @param paperName   纸张名
     * @param paperHeight 纸张高度
     * @param paperWidth  纸张宽度
     * @param gapSize     间隙
     * @param paperType   纸张类型
     * @param moduleType  模块
     */
    public void setPaperInfo(int isCustom, String paperName, float paperHeight, float paperWidth, float gapSize, int paperType, String operate_module_type, int imageSize, String moduleType) {
        // Sends the paper choice under the event id given in operate_module_type, with isCustom as
        // the operate value. It also stores the paper fields so that sendPrintResultReport can
        // repeat them later.
        DocumentPrintRibbonEvent.DocumentPrintRibbonEventBuilder builder = DocumentPrintRibbonEvent.builder()
                .operate_module_type(operate_module_type)
                .operate_module_value(isCustom)
                .module_type(moduleType);
        DocumentPrintRibbonEvent documentPrintRibbonEvent = builder.build();
        documentPrintRibbonEvent.addSubData(new Pair<>("paperName", paperName));
        documentPrintRibbonEvent.addSubData(new Pair<>("paperType", paperType));
        documentPrintRibbonEvent.addSubData(new Pair<>("gapSize", gapSize));
        documentPrintRibbonEvent.addSubData(new Pair<>("paperHeight", paperHeight));
        documentPrintRibbonEvent.addSubData(new Pair<>("paperWidth", paperWidth));
        // next_print is always sent as 1 from here.
        documentPrintRibbonEvent.addSubData(new Pair<>("next_print", 1));
        // The photo count is attached only for the picture-ribbon paper event, and imageSize is
        // ignored for any other event id. operate_module_type must not be null, because equals is
        // called on it.
        if (operate_module_type.equals("print_picture_ribbon_Opera_paper_info")) {
            documentPrintRibbonEvent.addSubData(new Pair<>("photo_list", imageSize));
        }
        // The paper fields are stored on the shared instance for the later print-result report.
        // The moduleType argument is only sent here and is not stored.
        setIsCustom(isCustom);
        setPaperName(paperName);
        setPaperHeight(paperHeight);
        setPaperWidth(paperWidth);
        setGapSize(gapSize);
        setPaperType(paperType);
        Map<String, Object> map = documentPrintRibbonEvent.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), operate_module_type, map);
    }

    /**
     * 设置自动清理开关
     *
     * @param autoClear 自动清理开关
     */
    public void setAutoClear(int autoClear) {
        this.autoClear = autoClear;
    }

    /**
     * 设置自动清理数值
     *
     * @param clearNum 清理数值
     */
    public void setClearNum(int clearNum) {
        this.clearNum = clearNum;
    }

    /**
     * 自动清理开关及数值 - 上报
     */
    public void setAutoClearAndNumber(int autoClear, int clearNum) {

        // Sends the auto-clean switch and count under the stored module type. It then keeps both
        // values so that sendPrintResultReport can include them.
        DocumentPrintRibbonEvent build = DocumentPrintRibbonEvent.builder()
                .module_type(getModuleType())
                .operate_module_type("print_document_auto_clean")
                .build();
        build.addSubData(new Pair<>("auto_clear", autoClear));
        build.addSubData(new Pair<>("clear_number", clearNum));
        setAutoClear(autoClear);
        setClearNum(clearNum);
        Map<String, Object> map = build.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_document_auto_clean", map);
    }


    /**
     * 设置选中文件信息
     *
     * @param fileInfoEvents 选中文件
     */
    public void setFileInfoEvents(List<FileInfoEvent> fileInfoEvents) {
        this.fileInfoEvents = fileInfoEvents;
    }

    /**
     * 设置文件页数
     *
     * @param page_file 文件页数
     */
    public void setPage_file(int page_file) {
        this.pageFile = page_file;
    }

    public int getPage_file() {
        return pageFile;
    }

    /**
     * 搜索文件 - 上报
     *
     * @param file_length 搜索结果
     */
    public void setSearchFile(int file_length) {
        // The search result count is sent as the operate value. The module type is whatever
        // setModuleType last stored, an empty string until then.
        Map<String, Object> map = DocumentPrintRibbonEvent.builder().operate_module_type("print_document_search_file")
                .module_type(getModuleType())
                .operate_module_value(file_length).build().getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_document_search_file", map);

    }

    /**
     * 操作区域 - 上报
     *
     * @param opera_area value: 1：旋转 2：裁剪 3：调节 4：拆分 5：删除 6：缩放 7：分享 8：复原 9：适配
     */
    public void setOperaArea(OperaAreaEnum opera_area) {
        // The enum's numeric code is sent as the operate value; for example, Crop sends 2 and
        // Share sends 7.
        Map<String, Object> map = DocumentPrintRibbonEvent.builder().operate_module_type("print_document_ribbon_Opera_area")
                .module_type(getModuleType())
                .operate_module_value(opera_area.getValue()).build().getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_document_ribbon_Opera_area", map);

    }

    /**
     * 操作区域缩放 - 上报
     *
     * @param file_length 缩放值
     */
    public void setOperaAreaZoom(int file_length) {
        // The zoom value is sent as the operate value, with the stored module type.
        Map<String, Object> map = DocumentPrintRibbonEvent.builder().operate_module_type("print_document_ribbon_Opera_area_zoom")
                .module_type(getModuleType())
                .operate_module_value(file_length).build().getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_document_ribbon_Opera_area_zoom", map);

    }

    /**
     * 操作区域拆分 - 上报
     *
     * @param file_length 拆分值
     */
    public void setOperaAreaSplit(int file_length) {
        // Only the event id and the split value go on the builder, so this record carries no
        // module type.
        Map<String, Object> map = DocumentPrintRibbonEvent.builder().operate_module_type("print_document_ribbon_Opera_area_split")
                .operate_module_value(file_length).build().getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_document_ribbon_Opera_area_split", map);

    }

    /**
     * 操作区域调节 - 上报
     *
     * @param OperaAreaAdjustContrast   对比度
     * @param OperaAreaAdjustBrightness 亮度
     */
    public void setOperaAreaAdjust(int OperaAreaAdjustContrast, int OperaAreaAdjustBrightness) {
        // The contrast and brightness values are added as two extra sub-data pairs beside a fixed
        // operate value of 6. No module type is attached.
        DocumentPrintRibbonEvent documentPrintRibbonEvent = DocumentPrintRibbonEvent.builder().operate_module_type("print_document_ribbon_Opera_area_adjust")
                .operate_module_value(6).build();
        Pair<String, Object> operate_type_contrast = new Pair<>("operate_type_contrast", OperaAreaAdjustContrast);
        Pair<String, Object> operate_type_brightness = new Pair<>("operate_type_brightness", OperaAreaAdjustBrightness);
        documentPrintRibbonEvent.addSubData(operate_type_contrast);
        documentPrintRibbonEvent.addSubData(operate_type_brightness);
        Map<String, Object> map = documentPrintRibbonEvent.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_document_ribbon_Opera_area_adjust", map);

    }


    /**
     * 操作区域滤镜 - 上报
     *
     * @param operaAreaFilterEnum 滤镜 1降底 2火柴人 3素描 4黑白 5负片
     */
    public void setOperaAreaFilter(OperaFilterEnum operaAreaFilterEnum) {
        // The filter's numeric code is sent as the operate value; for example, Grayscale sends 4
        // and Negative sends 5.
        Map<String, Object> map = DocumentPrintRibbonEvent.builder().operate_module_type("print_document_ribbon_Opera_area_filter")
                .module_type(getModuleType())
                .operate_module_value(operaAreaFilterEnum.getValue()).build().getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_document_ribbon_Opera_area_filter", map);

    }

    /**
     * 退出录制 - 上报
     */
    public void reportExitDocumentEvent() {
        // The exit event always carries exit_reco_file 1 and the module type file_print, whatever
        // module type is stored. report_id is added only when the statistics manager holds a
        // positive document reporter id, so zero or a negative id leaves it out.
        Map<String, Object> map = ReportDocumentExitEvent.builder().exit_reco_file(1).module_type("file_print")
                .build().getMap();
        if (StatisticsManager.getInstance().getDocumentReporterId() > 0) {
            map.put("report_id", StatisticsManager.getInstance().getDocumentReporterId());
        }
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_document_exit_record_file", map);

    }


    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getAutoClear() {
        return autoClear;
    }

    public int getClearNum() {
        return clearNum;
    }

    public float getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(float paperWidth) {
        this.paperWidth = paperWidth;
    }

    public float getPaperHeight() {
        return paperHeight;
    }

    public void setPaperHeight(float paperHeight) {
        this.paperHeight = paperHeight;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public float getGapSize() {
        return gapSize;
    }

    public void setGapSize(float gapSize) {
        this.gapSize = gapSize;
    }

    public int getIsCustom() {
        return isCustom;
    }

    public void setIsCustom(int custom) {
        isCustom = custom;
    }

    public String getModuleType() {
        return moduleType;
    }

    public void setModuleType(String moduleType) {
        this.moduleType = moduleType;
    }

    public String getOperateModuleType() {
        return operateModuleType;
    }

    public void setOperateModuleType(String operateModuleType) {
        this.operateModuleType = operateModuleType;
    }


    public List<FileInfoEvent> getFileInfoEvents() {
        return fileInfoEvents;
    }

    /**
     * 解析文档参数
     */
    public void parseDocumentArgs(FileItemBean fileItemBean) {
        // Builds a one-element file list that replaces any earlier list. For a local file
        // (STATUS_LOCAL), size, name and extension come from the file on disk, and the size is 0
        // once the file no longer exists. Otherwise they come from the bean's stored size,
        // original name and suffix. The extension is lower-cased before it is mapped, so "PDF" and
        // "pdf" both give type 4.
        List<FileInfoEvent> fileInfoEvents = new ArrayList<>();
        // 文件状态 1 表示本地文件
        long fileSize = fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL ?
                (fileItemBean.getFile().exists() ? FileUtils.sizeOf(new File(fileItemBean.getFile().getAbsolutePath())) : 0)
                : fileItemBean.getFileSize();
        String fileOriginName = fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL ?
                FilenameUtils.getName(fileItemBean.getFile().getAbsolutePath())
                : fileItemBean.getOriginalName();
        String suffix = FilenameUtils.getExtension(fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL ? fileItemBean.getFile().getAbsolutePath() :
                fileItemBean.getFileSuffix()).toLowerCase();
        fileInfoEvents.add(FileInfoEvent.builder().file_size(fileSize).file_origin_name(fileOriginName).file_type(getFile_type(suffix)).build());
        setFileInfoEvents(fileInfoEvents);
        Logger.d(fileItemBean.toString(), "fileSize:" + fileSize, "fileOriginName:" + fileOriginName, "suffix:" + suffix);

    }

    /**
     * Maps a lower-case extension to a file-type code. Anything not listed, including an empty
     * string or upper-case text, stays at the default 6: "docx" gives 1 and "md" gives 6. A null
     * suffix throws a NullPointerException, since a switch on a String dereferences it.
     */
    public int getFile_type(String suffix) {
        int mFileType = 6;

        switch (suffix) {
            case "doc":
            case "docx":
                mFileType = 1;
                break;
            case "xls":
            case "xlsx":
                mFileType = 2;
                break;
            case "txt":
                mFileType = 3;
                break;
            case "pdf":
                mFileType = 4;
                break;
            case "ppt":
            case "pptx":
                mFileType = 5;
                break;
        }

        Logger.d("mFileType:" + mFileType);
        return mFileType;
    }

    /**
     * 解析文档参数
     */
    public void parseDocumentArgs(List<FileItemBean> fileItemBeanList) {
        // Applies the same per-file rules as the single-bean overload to each bean in list order.
        // The new list replaces any earlier one, and an empty input stores an empty list rather
        // than null.
        List<FileInfoEvent> fileInfoEvents = new ArrayList<>();
        for (FileItemBean fileItemBean : fileItemBeanList) {
            long fileSize = fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL ?
                    (fileItemBean.getFile().exists() ? FileUtils.sizeOf(new File(fileItemBean.getFile().getAbsolutePath())) : 0)
                    : fileItemBean.getFileSize();
            String fileOriginName = fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL ?
                    FilenameUtils.getName(fileItemBean.getFile().getAbsolutePath())
                    : fileItemBean.getOriginalName();
            String suffix = FilenameUtils.getExtension(fileItemBean.getFileStatus() == FileItemBean.STATUS_LOCAL ? fileItemBean.getFile().getAbsolutePath() :
                    fileItemBean.getFileSuffix()).toLowerCase();
            Logger.d(fileItemBean.toString(), "fileSize:" + fileSize, "fileOriginName:" + fileOriginName, "suffix:" + suffix);
            fileInfoEvents.add(FileInfoEvent.builder().file_size(fileSize).file_origin_name(fileOriginName).file_type(getFile_type(suffix)).build());
        }
        setFileInfoEvents(fileInfoEvents);
    }


    /**
     * Sends the print-result event, combining the arguments with the state stored earlier by the
     * paper, auto-clean, file, page and module setters. The event id is the stored operate module
     * type, so setOperateModuleType has to run first, or the id is an empty string.
     */
    public void sendPrintResultReport(int density, int printNum, int printMode, int printResult, String printResultError) {
        setAutoClear(getAutoClear());
        setClearNum(getClearNum());
        // When StringUtils2.isEmpty reports the stored paper name as empty, an empty string is
        // sent in its place. next_print is fixed at 1, as in setPaperInfo.
        ReportDocumentPrintEvent reportDocumentPrintEvent = ReportDocumentPrintEvent.builder().paper_name(StringUtils2.isEmpty(getPaperName()) ? "" : getPaperName())
                .auto_clear(getAutoClear())
                .clear_number(getClearNum())
                .paper_width(getPaperWidth())
                .paper_height(getPaperHeight())
                .paper_type(getPaperType())
                .gap_size(getGapSize())
                .is_custom(getIsCustom())
                .print_result_error_code(printResultError)
                .print_density(density)
                .next_print(1)
                .module_type(getModuleType())
                .print_mode(printMode)
                .print_num(printNum)
                .fileInfoEvents(getFileInfoEvents())
                .page_file(getPage_file())
                .print_result(printResult).build();
        Map<String, Object> map = reportDocumentPrintEvent.getMap();
        Logger.d("打印完成采集:" + map);
        MobclickAgent.onEventObject(ContextUtils.getContext(),
                getOperateModuleType(), map);
    }


    /**
     * 操作模块具体行为枚举
     */
    public enum OperaAreaEnum {
        Default(0),        //默认
        Rotate(1),        //操作区域旋转
        Crop(2),        //操作区域裁剪
        Adjustment(3),    //操作区域调节
        Split(4),        //操作区域拆分
        Delete(5),        //操作区域删除
        Zoom(6),        //操作区域缩放
        Share(7),        //操作区域分享
        Reset(8),        //操作区域复原
        Adaptive(9),    //操作区域适配
        ;
        /**
         * The numeric code that setOperaArea sends as operate_module_value.
         */
        public int value;

        OperaAreaEnum(int value) {
            this.value = value;
        }

        /**
         * Builds a new array on each call, so a caller can change it without affecting other
         * callers. It holds the same constants in the same order as values().
         */
        public static OperaAreaEnum[] getAll() {
            return new OperaAreaEnum[]{
                    Default,
                    Rotate,
                    Crop,
                    Adjustment,
                    Split,
                    Delete,
                    Zoom,
                    Share,
                    Reset,
                    Adaptive
            };
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 操作模块滤镜具体行为枚举
     */
    public enum OperaFilterEnum {
        Default(0),                 //默认
        ReduceBackGround(1),        //降低底纹
        StickFigure(2),             //火柴人
        Sketch(3),                  //素描
        Grayscale(4),               //黑白
        Negative(5),                //负片
        HuaiJiuFast(6),             //怀旧
        ;
        /**
         * The filter code that setOperaAreaFilter sends, and the key that initOperaFilterEnumValue
         * matches on.
         */
        public int value;

        OperaFilterEnum(int value) {
            this.value = value;
        }

        /**
         * Reverse lookup from a code to its constant by a linear scan over values(). Negative
         * codes and codes with no constant give Default; for example, 6 gives HuaiJiuFast and 7
         * gives Default.
         */
        public static OperaFilterEnum initOperaFilterEnumValue(@NotNull int val) {
            if (val >= 0) {
                for (OperaFilterEnum filterEnum : OperaFilterEnum.values()) {
                    if (val == filterEnum.getValue()) {
                        return filterEnum;
                    }
                }
            }
            return Default;
        }


        /**
         * Builds a new array on each call, holding the same constants in the same order as
         * values().
         */
        public static OperaFilterEnum[] getAll() {
            return new OperaFilterEnum[]{
                    Default,
                    ReduceBackGround,
                    StickFigure,
                    Sketch,
                    Grayscale,
                    Negative,
                    HuaiJiuFast
            };
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Web-page actions with fixed codes 1 to 8. A constant is handed to the web print event
     * through setPrintWebResultReport.
     */
    public enum WebActions {
        BACK(1), FORWARD(2), REFRESH(3), BOOKMARK(4), UNBOOKMARK(5), INCREASE_FONT(6), DECREASE_FONT(7), RESET_FONT(8);

        /**
         * Builds a new array on each call, listing the constants in code order.
         */
        public static WebActions[] getAll() {
            return new WebActions[]{
                    BACK,
                    FORWARD,
                    REFRESH,
                    BOOKMARK,
                    UNBOOKMARK,
                    INCREASE_FONT,
                    DECREASE_FONT,
                    RESET_FONT
            };
        }

        public final int value;

        WebActions(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * 网页打印上报埋点
     *
     * @param webPrintAction 操作行为
     * @param openWebWay     打开网页方式
     * @param webAddress     网页地址
     * @param webScreenshot  网页截图
     * @param webActions     操作区域功能
     * @param moduleType     模块
     */
    public void setPrintWebResultReport(WebPrintAction webPrintAction, int openWebWay, String webAddress, int webScreenshot, WebActions webActions, String moduleType) {
        // Builds the web print event from the arguments alone, without any stored state, and sends
        // it under the fixed id web_print_event.
        WebPrintEvent event = WebPrintEvent.builder()
                .webPrintAction(webPrintAction)
                .open_web_way(openWebWay)
                .web_address(webAddress)
                .web_screenshot(webScreenshot)
                .Opera_area_function(webActions)
                .module_type(moduleType)
                .build();
        Map<String, Object> map = event.getMap();
        // Unlike the other report methods, this one is not written to Logger before sending.
        MobclickAgent.onEventObject(ContextUtils.getContext(), "web_print_event", map);
    }


    /**
     * 数独打印结果上报埋点
     *
     * @param sudoku_difficulty 数独难度
     * @param paper_type        打印纸张类型
     * @param paper_width       打印纸张宽度
     * @param paper_height      打印纸纸张高度
     * @param gap               打印纸张间隙
     * @param sudokuAction      操作行为
     * @param module            模块
     */
    public void setPrintSudokuResultReport(int sudoku_difficulty, int paper_type, float paper_width, float paper_height, float gap, SudokuAction sudokuAction, String module, String OperaModule) {
        // Uses only the arguments and none of the stored paper settings. The event id is the
        // caller's OperaModule string.
        SudokuPrintEvent event = SudokuPrintEvent.builder()
                .sudoku_difficulty(sudoku_difficulty)
                .paper_type(paper_type)
                .module_type(module)
                .paper_width(paper_width)
                .paper_height(paper_height)
                .gap(gap)
                .sudokuAction(sudokuAction).build();
        Map<String, Object> map = event.getMap();
        MobclickAgent.onEventObject(ContextUtils.getContext(), OperaModule, map);

    }

    /**
     * 拼图打印结果上报埋点
     *
     * @param paper_type   打印纸张类型
     * @param paper_width  打印纸张宽度
     * @param paper_height 打印纸纸张高度
     * @param gap          打印纸张间隙
     * @param module       模块
     */
    public void setPrintCollageResultReport(CollageAction collageAction, int paper_type, float paper_width,
                                            float paper_height, float gap, String module, String OperaModule, String puzzle_layout,
                                            int puzzle_border, String Opera_area_function_value) {
        // Like the sudoku report, this sends only the arguments, under the caller's OperaModule
        // id, including the layout, border and function value.
        ReportCollagePrintEvent event = ReportCollagePrintEvent.builder()
                .collageAction(collageAction)
                .paper_type(paper_type)
                .module_type(module)
                .paper_width(paper_width)
                .paper_height(paper_height)
                .gap(gap)
                .puzzle_layout(puzzle_layout)
                .puzzle_border(puzzle_border)
                .Opera_area_function_value(Opera_area_function_value).build();
        Map<String, Object> map = event.getMap();
        MobclickAgent.onEventObject(ContextUtils.getContext(), OperaModule, map);

    }
}
