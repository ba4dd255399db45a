/*
 * Wraps one PrinterData record as a parcelable device and turns its raw fields into typed answers
 * for the app. Comma-separated code strings become paper-type lists, home-menu items, editor tool
 * lists and printer-setting flags, and numeric flags become booleans or enum choices. Most getters
 * read printerData directly and so need it non-null; only the code-string list parsers check it
 * for null. Instances come from DevicesBuilder or from a Parcel, and the cached name and selection
 * flag travel with printerData through writeToParcel. The print geometry helpers combine
 * printerData limits with the paper size passed in, and the offset lookup may consult the
 * DeviceOffsetDB cache first.
 */
package com.galnotra.android.edit.ui.bean.devices;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.galnotra.android.base_lib.print.model.PrinterData;
import com.galnotra.android.base_lib.print.util.BitmapUtil;
import com.talranex.uitils.codec.QuickLZUtils;
import com.galnotra.android.base_lib.util.TextUtil;
import com.galnotra.android.base_lib.util.ArithUtil;
import com.galnotra.android.base_lib.util.ContextUtil;
import com.talranex.data.DeviceOffset;
import com.galnotra.android.edit.ui.bean.devices.setting.FirmwareUpdateType;
import com.galnotra.android.edit.ui.bean.devices.setting.PrinterSettingInfo;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuAiGC;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuAiGallery;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuCollage;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuFile;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuItem;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuMaterial;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuMore;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuPicture;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuSplit;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuStore;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuSudoku;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuTemplate;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuTutorials;
import com.galnotra.android.edit.ui.bean.homemenu.HomeMenuWeb;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeBlank;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeFold;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.data.paper.type.PaperTypeSingleSheet;
import com.talranex.data.paper.type.PaperTypeTattoo;
import com.galnotra.android.edit.ui.edit.menu.Menu;
import com.galnotra.android.edit.ui.temp.database.DeviceOffsetDB;
import com.galnotra.android.zhprint.bean.MenuItemBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

/**
 * 设备实体
 */
public class Devices implements Parcelable {
    /**
     * Source of every device property; it is set at construction and replaced only by
     * readFromParcel.
     */
    private PrinterData printerData;
    /**
     * Copied from printerData's device name in the private constructor and parceled separately;
     * toString reads this copy, while the getters read printerData afresh.
     */
    private String name;
    /**
     * UI selection state; it is parceled but takes no part in equals or hashCode.
     */
    private boolean isSelected;

    // 热敏
    public static final int PRINTER_THERMAL = 0;
    // 喷墨
    public static final int PRINTER_INKJET = 1;

    /**
     * Print model codes 0 to 6 exposed as constants; no method in this class compares against
     * them.
     */
    public static final int PRINT_MODEL_AFTER_SEND = 0;
    public static final int PRINT_MODEL_WHILE_SENDING = 1;
    public static final int PRINT_MODEL_ESC_POS = 2;
    public static final int PRINT_MODEL_QRPRT = 3;
    public static final int PRINT_MODEL_C80 = 4;
    public static final int PRINT_MODEL_AY_ESC = 5;
    public static final int PRINT_MODEL_POCKET = 6;

    /**
     * Private so that DevicesBuilder is the way to create an instance from a PrinterData; reading
     * the name here means printerData must be non-null.
     */
    private Devices(PrinterData printerData) {
        this.printerData = printerData;
        name = getDevicesName();
    }

    // 请使用{@link DevicesBuilder}对象
    public static class DevicesBuilder {

        /**
         * Builds a new wrapper around the given record on each call, with no caching or
         * validation.
         */
        public Devices build(PrinterData printerData) {
            return new Devices(printerData);
        }
    }

    /**
     * 获取设备名称
     */
    public String getDevicesName() {
        return printerData.getDeviceName();
    }

    /**
     * 获取打印机名称
     */
    public String getDevicesId() {
        // Reads the same device-name field as getDevicesName, so equals and hashCode effectively
        // key on the device name.
        return printerData.getDeviceName();
    }

    /**
     * 获取img
     */
    public String getDevicesImg() {
        return printerData.getDeviceImg();
    }

    /**
     * 配置初始化方向
     */
    public int getDevicesPaperDirection() {
        return printerData.getDefaultRotation();
    }

    /**
     * 打印分辨率
     */
    public int getDPI() {
        return printerData.getDpi();
    }

    /**
     * 默认灰度
     */
    public int getColor() {
        return printerData.getColor();
    }

    /**
     * 默认浓度
     */
    public int getEnergyShow() {
        return printerData.getEnergyShow();
    }

    /**
     * 默认连体纸间距
     */
    public float getGap() {
        return printerData.getDefaultGap();
    }

    /**
     * 默认长度
     */
    public float getDefaultLength() {
        return printerData.getDefaultTemplateHeight();
    }

    /**
     * 默认宽度
     */
    public float getDefaultWidth() {
        return printerData.getDefaultTemplateWidth();
    }

    /**
     * 连续纸最大随机纸长
     */
    public float getContinuousMaxPrintLength() {
        return printerData.getPaperMaxLength();
    }

    /**
     * 连续纸最小随机纸长
     */
    public float getContinuousMinPrintLength() {
        return printerData.getPaperMinLength();
    }

    /**
     * 有效打印宽度
     */
    public float getEffectPrintWidth() {
        return printerData.getMaxWidth();
    }

    /**
     * 默认纸类型
     */
    public PaperType getDefaultPaperType() {
        PaperType paperType;
        // Maps the single numeric code to a fresh PaperType. For example, 3 yields
        // PaperTypeTattoo, while an unknown code such as 9 logs a warning and falls back to gap
        // paper, so callers never receive null.
        int defaultPaperType = printerData.getDefaultPaperType();
        switch (defaultPaperType) {
            case 0:  // 连体纸
                paperType = new PaperTypeGap();
                break;
            case 1:  // 连续纸
                paperType = new PaperTypeContinuous();
                break;
            case 2:  // 空白纸
                paperType = new PaperTypeBlank();
                break;
            case 3:  // 不干胶
                paperType = new PaperTypeTattoo();
                break;
            case 4:  // 报告纸(普通单页纸)
                paperType = new PaperTypeSingleSheet();
                break;
            case 5:  // 折叠纹
                paperType = new PaperTypeFold();
                break;
            default:
                paperType = new PaperTypeGap();
                Logger.w("str:" + defaultPaperType);
                break;
        }
        return paperType;
    }

    /**
     * 支持的纸类型
     */
    public List<PaperType> getSupportPaperType() {
        // Returns an empty list when printerData is null or its paper-type string is blank.
        List<PaperType> paperTypes = new ArrayList<>();
        if (printerData != null) {
            if (printerData.getPaperType() == null
                    || StringUtils.isBlank(printerData.getPaperType())) {
                return paperTypes;
            }
            // Splits on commas without trimming and keeps the string order, so "1,3" gives
            // continuous then tattoo. Entries that are not exactly one of "0" to "5", such as " 3"
            // with a space, are logged and skipped, and a repeated code yields a repeated entry.
            String[] typeArray = printerData.getPaperType().split(",");
            for (String str : typeArray) {
                switch (str) {
                    case "0":  // 连体纸
                        paperTypes.add(new PaperTypeGap());
                        break;
                    case "1":  // 连续纸
                        paperTypes.add(new PaperTypeContinuous());
                        break;
                    case "2":  // 空白纸
                        paperTypes.add(new PaperTypeBlank());
                        break;
                    case "3":  // 不干胶
                        paperTypes.add(new PaperTypeTattoo());
                        break;
                    case "4":  // 报告纸(普通单页纸)
                        paperTypes.add(new PaperTypeSingleSheet());
                        break;
                    case "5":  // 折叠纹
                        paperTypes.add(new PaperTypeFold());
                        break;
                    default:
                        Logger.w("str:" + str);
                        break;
                }
            }
        }
        return paperTypes;
    }

    /**
     * 默认纸类名称
     */
    public String getDefaultPaperName() {
        return printerData.getDefaultPaperName();
    }

    /**
     * 是否限一张纸
     */
    public int getOnlyOnePaper() {
        return printerData.getOnlyOnePaper();
    }

    /**
     * 支持的最大份数
     */
    public int getMaximumNumberPrintCopies() {
        return printerData.getMaxPrintNum();
    }

    /**
     * 最大图片打印份数
     */
    public int getMaxPicturePrintNum() {
        return printerData.getMaxPicturePrintNum();
    }

    /**
     * 是否支持电量显示
     */
    public boolean supportBattery() {
        return printerData.getCanEnergy() == 1;
    }

    /**
     * 是否需要编码打印
     */
    public boolean isPaperEncrypt() {
        return printerData.getIsEncrypt() == 1;
    }

    /**
     * 当前机器点击返回展示的首页
     */
    public List<HomeMenuItem> getHomeClickMenuList() {
        // Builds the home-screen items in the order of the indexShow codes; unknown codes have
        // already been dropped by getHomeClickMenu.
        List<HomeMenuItem> menuList = new ArrayList<>();
        ArrayList<DevicesHomeShowMenu> showMenuList = getHomeClickMenu();
        ArrayList<DevicesAllMenu> allMenuList = getAllMenuList();
        for (DevicesHomeShowMenu homeShowMenu : showMenuList) {
            switch (homeShowMenu) {
                case SYSTEM_TEMPLATE:
                    menuList.add(new HomeMenuTemplate());
                    break;
                case STORE:
                    menuList.add(new HomeMenuStore());
                    break;
                case AI_PRINT:
                    // 不支持任何AI相关模块时显示AI素材
                    if (allMenuList.contains(DevicesAllMenu.AI_PRINT)
                            || allMenuList.contains(DevicesAllMenu.ASR)
                            || allMenuList.contains(DevicesAllMenu.OCR)
                            || allMenuList.contains(DevicesAllMenu.DOC_SCAN)
                    ) {
                        menuList.add(new HomeMenuAiGC());
                    } else {
                        menuList.add(new HomeMenuAiGallery());
                    }
                    break;
                case DOC_PRINT:
                    menuList.add(new HomeMenuFile());
                    break;
                case PIC_PRINT:
                    menuList.add(new HomeMenuPicture());
                    break;
                case WEB_PRINT:
                    menuList.add(new HomeMenuWeb());
                    break;
                case TUTORIALS:
                    menuList.add(new HomeMenuTutorials());
                    break;
                case SPLIT_PRINT:
                    menuList.add(new HomeMenuSplit());
                    break;
                case MATERIAL:
                    menuList.add(new HomeMenuMaterial());
                    break;
                case SUDOKU:
                    menuList.add(new HomeMenuSudoku());
                    break;
                case COLLAGE:
                    menuList.add(new HomeMenuCollage());
                    break;
                default:
                    Logger.w("str:" + homeShowMenu);
                    break;
            }
        }
        // With five or more entries, a More item is inserted at index 3, holding a copy of the
        // full list taken before the insert. For six entries A to F, the result is A, B, C, More,
        // D, E, F. With four or fewer entries, no More item is added.
        if (menuList.size() > 4) {
            HomeMenuMore item = new HomeMenuMore();
            item.setHomeClickMenuList(new ArrayList<>(menuList));
            menuList.add(3, item);
        }
        return menuList;
    }

    /**
     * 当前机器首页显示的菜单
     */
    public ArrayList<DevicesHomeShowMenu> getHomeClickMenu() {
        // Parses the comma-separated indexShow codes through DevicesHomeShowMenu.typeOf. It keeps
        // order and duplicates and silently drops codes it does not know; a null printerData or an
        // empty string gives an empty list.
        ArrayList<DevicesHomeShowMenu> homeClickMenu = new ArrayList<>();
        if (printerData == null) {
            return homeClickMenu;
        }
        String indexShow = printerData.getIndexShow();
        if (indexShow != null && !indexShow.isEmpty()) {
            String[] menuArray = indexShow.split(",");
            for (String menu : menuArray) {
                DevicesHomeShowMenu menuType = DevicesHomeShowMenu.typeOf(menu);
                if (menuType != null) {
                    homeClickMenu.add(menuType);
                }
            }
        }
        return homeClickMenu;
    }

    /**
     * 支持的所有小模块
     */
    public ArrayList<DevicesAllMenu> getAllMenuList() {
        // Parses allModule the same way through DevicesAllMenu.typeOf; the AI, ASR, OCR and
        // document-scan checks in the menu builders depend on this list.
        ArrayList<DevicesAllMenu> allMenuList = new ArrayList<>();
        if (printerData == null) {
            return allMenuList;
        }
        String allModule = printerData.getAllModule();
        if (!TextUtil.isEmpty(allModule)) {
            String[] menuArray = allModule.split(",");
            for (String menu : menuArray) {
                DevicesAllMenu menuType = DevicesAllMenu.typeOf(menu);
                if (menuType != null) {
                    allMenuList.add(menuType);
                }
            }
        }
        return allMenuList;
    }

    /**
     * 支持的菜单类型
     */
    public List<MenuItemBean> getDevicesSupportMenuList() {
        ArrayList<DevicesAllMenu> allMenuList = getAllMenuList();
        // Double-brace initialization: an anonymous ArrayList subclass whose initializer adds
        // thirteen fixed editor tools, then OCR, ASR and document scan only when the module list
        // names them, and always ends with Excel.
        List<MenuItemBean> supportMenuList = new ArrayList<MenuItemBean>() {{
            // 文字
            add(new MenuItemBean(Menu.Text));
            // 条形码
            add(new MenuItemBean(Menu.Barcode));
            // 二维码
            add(new MenuItemBean(Menu.QrCode));
            // logo
            add(new MenuItemBean(Menu.Logo));
            // 图片
            add(new MenuItemBean(Menu.Picture));
            // 时间
            add(new MenuItemBean(Menu.Time));
            // 边框
            add(new MenuItemBean(Menu.Frame));
            // 画笔
            add(new MenuItemBean(Menu.Graffiti));
            // 扫描
            add(new MenuItemBean(Menu.Scan));
            // 表格
            add(new MenuItemBean(Menu.Table));
            // 图形
            add(new MenuItemBean(Menu.Shape));
            // 序号
            add(new MenuItemBean(Menu.Serial));
            // 线型
            add(new MenuItemBean(Menu.Line));
            // OCR
            if (allMenuList.contains(DevicesAllMenu.OCR)) {
                add(new MenuItemBean(Menu.Ocr));
            }
            // ASR
            if (allMenuList.contains(DevicesAllMenu.ASR)) {
                add(new MenuItemBean(Menu.Asr));
            }
            // 扫描文档
            if (allMenuList.contains(DevicesAllMenu.DOC_SCAN)) {
                add(new MenuItemBean(Menu.Doc_Scan));
            }
            // Excel
            add(new MenuItemBean(Menu.Excel));
        }};
        return supportMenuList;
    }

    /**
     * 获取打印机设置信息
     */
    public PrinterSettingInfo getPrinterSettingInfo() {
        // A canSet value of 1 goes to the builder constructor. The upgrade type is compared with
        // each FirmwareUpdateType value in turn, and any unmatched value becomes NONE.
        PrinterSettingInfo.Builder builder = new PrinterSettingInfo.Builder(printerData.getCanSet() == 1);
        if (printerData.getUpgradeType() == FirmwareUpdateType.NONE.getValue()) {
            builder.setFirmwareUpdateType(FirmwareUpdateType.NONE);
        } else if (printerData.getUpgradeType() == FirmwareUpdateType.JIELI.getValue()) {
            builder.setFirmwareUpdateType(FirmwareUpdateType.JIELI);
        } else if (printerData.getUpgradeType() == FirmwareUpdateType.NORMAL.getValue()) {
            builder.setFirmwareUpdateType(FirmwareUpdateType.NORMAL);
        } else if (printerData.getUpgradeType() == FirmwareUpdateType.SANZANG.getValue()) {
            builder.setFirmwareUpdateType(FirmwareUpdateType.SANZANG);
        } else if (printerData.getUpgradeType() == FirmwareUpdateType.AIYIN.getValue()) {
            builder.setFirmwareUpdateType(FirmwareUpdateType.AIYIN);
        } else {
            builder.setFirmwareUpdateType(FirmwareUpdateType.NONE);
        }
        builder.setSupportFirmwareUpdate(printerData.getCanUpgrade() == 1);
        // Setting holds comma-separated feature codes compared as exact strings. With a null
        // string, none of the has-flags are set here and the builder keeps its own defaults.
        final String setting = printerData.getSetting();
        if (setting != null) {
            // For "1,3,7", only resolution, firmware version and factory reset are flagged; "10"
            // would match none of the nine codes.
            String[] splitArray = setting.split(",");
            List<String> supportSpelArray = Arrays.asList(splitArray);
            // 纸类型分辨率设置
            builder.setHasResolution(supportSpelArray.contains("1"));
            // 硬件版本
            builder.setHasHardwareVersion(supportSpelArray.contains("2"));
            // 固件版本
            builder.setHasFirmwareVersion(supportSpelArray.contains("3"));
            // 自动关机
            builder.setHasAutomaticShutdown(supportSpelArray.contains("4"));
            // 提示音
            builder.setHasPromptSound(supportSpelArray.contains("5"));
            // 打印功能自检页
            builder.setHasPrintSelfTestPage(supportSpelArray.contains("6"));
            // 恢复出厂设置
            builder.setHasFactoryReset(supportSpelArray.contains("7"));
            // 墨盒ID
            builder.setHasInkCartridgeId(supportSpelArray.contains("8"));
            // 墨盒剩余量
            builder.setHasInkCartridgeSurplus(supportSpelArray.contains("9"));
        }
        builder.setSettingFirmwareVersion(printerData.getSettingFirmwareVersion());
        return builder.build();
    }

    /**
     * 是否半英寸设备
     */
    public boolean isHalfInchDevices() {
        return printerData.getIsHalfInch() == 1;
    }

    /**
     * 首页是否显示文档打印
     */
    public boolean supportDocumentPrint() {
        // Parses indexShow again on every call, so the answer always agrees with the home menu
        // codes.
        return getHomeClickMenu().contains(DevicesHomeShowMenu.DOC_PRINT);
    }

    /**
     * 最大打印尺寸
     */
    public int getPrintPictureWidth() {
        return printerData.getPrintPictureWidth();
    }

    /**
     * 最大打印尺寸
     */
    public int getPrintPictureHeight() {
        return printerData.getPrintPictureHeight();
    }

    /**
     * 灰度打印模式
     */
    public int getIsGrayscalePrinting() {
        return printerData.getIsGrayscalePrinting();
    }

    /**
     * 灰度打印版本
     */
    public String getGrayscalePrintingVersion() {
        return printerData.getGrayscalePrintingVersion();
    }

    /**
     * 最小支持压缩的固件版本
     */
    public String getMinSupportCompressFirmWareVersion() {
        return printerData.getUpgradeFirmwareVersion();
    }

    /**
     * 支持的打印位图类型
     */
    public int[] getPrinterBitmapMode() {
        // Returns a new array with the same four mode codes on every call, independent of
        // printerData.
        return new int[]{1002, 1001, 1004, 1008};
    }

    /**
     * 获取位图压缩模式
     * 压缩类型为0时按压缩参数选择DEFAULT或FAST，否则不压缩
     */
    public QuickLZUtils.QuickLZCompressMode getBitmapCompressMode() {
        QuickLZUtils.QuickLZCompressMode mode;
        if (printerData.getCompressionType() == 0) {
            // The parameter is compared with each enum's getMode value, so a parameter equal to
            // neither value disables compression even when the type is 0.
            if (printerData.getCompressionParam() == QuickLZUtils.QuickLZCompressMode.DEFAULT.getMode()) {
                mode = QuickLZUtils.QuickLZCompressMode.DEFAULT;
            } else if (printerData.getCompressionParam() == QuickLZUtils.QuickLZCompressMode.FAST.getMode()) {
                mode = QuickLZUtils.QuickLZCompressMode.FAST;
            } else {
                mode = QuickLZUtils.QuickLZCompressMode.NONE;
            }
        } else {
            mode = QuickLZUtils.QuickLZCompressMode.NONE;
        }
        return mode;
    }

    /**
     * 浓度设置是否为手动
     */
    public boolean isManualDensity() {
        // Density model 1 means manual.
        return printerData.getDensityModel() == 1;
    }

    /**
     * 发送命令时是否带浓度指令
     */
    public boolean shouldSendDensity() {
        // Model 2 is the only value that suppresses the density command, so models 0 and 1 both
        // send it.
        return printerData.getDensityModel() != 2;
    }

    /**
     * 出纸位置为1时，需要将位图旋转180后再打印
     */
    public Bitmap printAndFeedPaper(Bitmap bitmap) {
        // Any other position returns the same bitmap object unchanged.
        if (printerData.getPaperOutputPosition() == 1) {
            return BitmapUtil.rotateImage(bitmap, 180);
        }
        return bitmap;
    }

    /**
     * 打印时缺纸是否提示
     */
    public boolean getPrintingNonPaperNotify() {
        return printerData.getPrintingNonPaperNotify() == 1;
    }

    /**
     * 有效打印高度：first为偏移，second为打印高度
     */
    public Pair<Float, Float> getEffectivePrintValue(float currPaperHeight) {
        // Starts from the full paper height with no offset, then applies the device-wide margin,
        // and finally any exact per-height override.
        String unit = printerData.getEffectivePrintingHeightUnit();
        float specialValue = printerData.getEffectivePrintingHeightValue();
        List<PrinterData.PrintWidthLimit> printingHeightList = printerData.getPrintingHeightList();
        float currPrintHeight = currPaperHeight;
        float currDeviation = 0;
        // In mm, the margin is removed whole and half of it becomes the top offset: paper 40 with
        // value 4 gives height 36 and offset 2.
        if (!TextUtil.isEmpty(unit) && specialValue > 0) {
            if (unit.equals("mm")) {
                currPrintHeight = ArithUtil.subtract(currPrintHeight, specialValue);
                currDeviation = ArithUtil.divide(specialValue, 2f);
            } else if (unit.equals("%")) {
                if (specialValue < 100) {
                    float currPrintHeightV02 = ArithUtil.multiply(currPaperHeight, ArithUtil.divide(specialValue, 100f));
                    currPrintHeight = ArithUtil.subtract(currPrintHeight, currPrintHeightV02);
                    currDeviation = ArithUtil.divide(currPrintHeightV02, 2f);
                }
            }
        }
        // A list entry whose label height equals the paper height exactly replaces both results,
        // and the last matching entry wins; label 40 with print height 34 gives offset 3. The
        // comparison is exact float equality, so 39.99 does not match 40.
        if (printingHeightList != null && printingHeightList.size() > 0) {
            for (PrinterData.PrintWidthLimit item : printingHeightList) {
                if (item.getLabelHeight() == currPaperHeight) {
                    currPrintHeight = item.getPrintHeight();
                    currDeviation = ArithUtil.divide(ArithUtil.subtract(currPaperHeight, currPrintHeight), 2f);
                }
            }
        }
        return new Pair<>(currDeviation, currPrintHeight);
    }

    /**
     * 获取当前纸张DB保存的偏移量值
     * first - 横向偏移量
     * second - 纵向偏移量
     */
    public Pair<Float, Float> getCacheOffsetValue(float paperWidth) {
        // Both values stay 0 when offsets are disabled.
        float hValue = 0;
        float vValue = 0;
        if (isOffsetEnabled()) {
            // A saved record for this device name and paper width takes precedence; without one,
            // the defaults from getOffsetValue are used.
            DeviceOffset deviceOffset = DeviceOffsetDB.getInstance(ContextUtil.getContext()).getCacheOffset(getDevicesName(), paperWidth);
            if (deviceOffset != null) {
                hValue = deviceOffset.getFloatHorizontalOffset();
                vValue = deviceOffset.getFloatVerticalOffset();
            } else {
                Pair<Float, Float> value = getOffsetValue(paperWidth);
                hValue = value.first;
                vValue = value.second;
            }
        }
        return new Pair<>(hValue, vValue);
    }

    /**
     * 获取默认的偏移量值
     * first - 横向偏移量
     * second - 纵向偏移量
     */
    public Pair<Float, Float> getOffsetValue(float paperWidth) {
        // Starts from the device-wide normal offset and lets an entry whose paper width matches
        // exactly override it, with the last match winning; the vertical value is always returned
        // as 0.
        float offsetValue = 0;
        float vValue = 0;
        if (isOffsetEnabled()) {
            offsetValue = printerData.getOffsetNormalValue();
            ArrayList<PrinterData.OffsetSpecialData> specialValueList = printerData.getOffsetSpecialValueList();
            if (specialValueList != null && specialValueList.size() > 0) {
                for (PrinterData.OffsetSpecialData item : specialValueList) {
                    // With one special entry of width 58 and offset 1.5, paper width 58 yields
                    // (1.5, 0), while width 57 keeps the normal value.
                    if (item.getPaperWidth() == paperWidth) {
                        // 纵向暂时不支持
                        offsetValue = item.getOffsetValue();
                    }
                }
            }
        }
        return new Pair<>(offsetValue, vValue);
    }

    /**
     * Compares this instance with the specified object and indicates if they
     * are equal.
     *
     * @param object the object to compare this instance with.
     * @return {@code true} if the specified object is equal to this
     * {@code Object}; {@code false} otherwise.
     */
    @Override
    public boolean equals(@Nullable Object object) {
        // A null or non-Devices argument is never equal. hashCode uses the same fields.
        if (!(object instanceof Devices)) {
            return false;
        }
        Devices devices = (Devices) object;
        // The selection flag is not compared, so the same printer selected and unselected counts
        // as equal.
        return getDevicesId().equals(devices.getDevicesId()) && getDevicesName().equals(devices.getDevicesName());
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, keeping equal devices in the same
        // bucket.
        return Objects.hash(getDevicesId(), getDevicesName());
    }

    /**
     * 是否支持设置
     */
    public boolean supportSetting() {
        // Same check as the builder constructor argument in getPrinterSettingInfo.
        return printerData.getCanSet() == 1;
    }

    /**
     * 是否需要支持偏移量
     */
    public boolean isOffsetEnabled() {
        // Gate for both offset lookups; when it is false, they return zeros.
        return printerData.isOffsetEnabled();
    }

    /**
     * 是否支持偏移量
     */
    public boolean supportOffset() {
        // Returns false for every device, independent of printerData and of isOffsetEnabled.
        return false;
    }

    /**
     * 获取显示状态
     */
    public int getShowStatus() {
        return printerData.getShowStatus();
    }

    @Override
    public String toString() {
        // Uses the cached name and printerData.dashboard(), so printerData must be non-null here.
        return "Devices{" +
                "printerData=" + printerData.dashboard() +
                ", name='" + name + '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flag mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here (printerData, then name, then the selection byte) must match
        // readFromParcel and the Parcel constructor exactly, or the fields are read back
        // misaligned.
        dest.writeParcelable(this.printerData, flags);
        dest.writeString(this.name);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites all three fields of an existing instance, in the write order.
     */
    public void readFromParcel(Parcel source) {
        this.printerData = source.readParcelable(PrinterData.class.getClassLoader());
        this.name = source.readString();
        this.isSelected = source.readByte() != 0;
    }

    /**
     * Used by CREATOR; unlike the private constructor, it takes the name from the parcel rather
     * than from printerData.
     */
    public Devices(Parcel in) {
        this.printerData = in.readParcelable(PrinterData.class.getClassLoader());
        this.name = in.readString();
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Required by Parcelable so that Android can rebuild Devices instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<Devices> CREATOR = new Parcelable.Creator<Devices>() {
        @Override
        public Devices createFromParcel(Parcel source) {
            return new Devices(source);
        }

        @Override
        public Devices[] newArray(int size) {
            return new Devices[size];
        }
    };

    /**
     * Only this setter and readFromParcel change the flag.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }
}
