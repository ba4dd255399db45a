/*
 * Describes one printer model to the app: nearly every getter reads a field of the wrapped
 * PrinterData and turns its numeric flags and comma-separated code strings into booleans, paper
 * types, menus, settings and print geometry. A device comes from one of three places: a fixed
 * profile subclass, whose constructor looks its printer data up by name in DeviceConfigManager;
 * DevicesBuilder, which wraps data already loaded; or a Parcel. Menu, paper and settings lists are
 * rebuilt from the data on each call, so each call reflects the current printer data. Only the
 * printer data, name and selection state cross a Parcel; field initializers rebuild the transient
 * lists.
 */
package com.talranex.data.devices;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.fragment.app.Fragment;

import com.galnotra.android.base_lib.print.util.DeviceConfigManager;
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
import com.talranex.data.constant.CmdConstant.BitmapProcessingMode;
import com.talranex.data.devices.setting.FirmwareUpdateType;
import com.talranex.data.devices.setting.PrinterSettingInfo;
import com.talranex.data.paper.type.PaperType;
import com.talranex.data.paper.type.PaperTypeBlank;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.data.paper.type.PaperTypeFold;
import com.talranex.data.paper.type.PaperTypeGap;
import com.talranex.data.paper.type.PaperTypeHole;
import com.talranex.data.paper.type.PaperTypeSingleSheet;
import com.talranex.data.paper.type.PaperTypeTattoo;
import com.talranex.data.Menu;
import com.talranex.data.MenuItemBean;
import com.talranex.data.print.PrinterData;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.codec.QuickLZUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

import log.Logger;

import util.StringUtils2;

/**
 * 设备信息
 */
public class Devices implements Parcelable {
    /**
     * Rebuilds a device through the Parcel constructor, which reads back the printer data, name
     * and selection flag in the order writeToParcel wrote them.
     */
    public static final Creator<Devices> CREATOR = new Creator<Devices>() {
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
     * Source of almost every value below. Most getters dereference it unchecked, so a device needs
     * non-null printer data. Only getSupportPaperType, getHomeClickMenu and getAllMenuList, and
     * the menu builders on top of them, return empty lists when it is null.
     */
    private PrinterData printerData;
    // 设备是否是选中状态
    private boolean isSelected;
    // 设备的名字
    private String name;
    public static final int PRINTER_THERMAL = 0;//热敏设备

    public static final int PRINTER_INKJET = 1;//喷墨设备
  
    /**
     * Names for values of the printer data's command field, which getPrintModel returns raw. The
     * predicates further down test the raw numbers, including 7, 8 and 9, which have no constant
     * here, and they split value 3 further by the OEM flag.
     */
    public static final int PRINT_MODEL_AFTER_SEND = 0;
    public static final int PRINT_MODEL_WHILE_SENDING = 1;
    public static final int PRINT_MODEL_ESC_POS = 2;
    public static final int PRINT_MODEL_QRPRT = 3;
    public static final int PRINT_MODEL_C80 = 4;
    public static final int PRINT_MODEL_AY_ESC = 5;
    public static final int PRINT_MODEL_POCKET = 6;

    // The lists that the fixed device profiles (DevicesP21, DevicesPM220, ...) pick from; transient, so that
    // the cached device (App.setCacheDevices, through Gson) holds only its printer data.
    protected final transient List<PaperType> mAllSupportPaperTypeList = Arrays.asList(new PaperTypeGap(),
            new PaperTypeContinuous(), new PaperTypeBlank(), new PaperTypeTattoo(),
            new PaperTypeSingleSheet(), new PaperTypeFold());
    /**
     * Single-entry lists for profiles that take one paper type only; Arrays.asList gives
     * fixed-size lists, so adding to them throws UnsupportedOperationException.
     */
    protected final transient List<PaperType> mOnlyGapPaperTypeList = Arrays.asList(new PaperTypeGap());
    protected final transient List<PaperType> mOnlyContinuousPaperTypeList = Arrays.asList(new PaperTypeContinuous());
    // Every width gets the fixed editor tools; the optional OCR, speech and scan tools come only
    // from a device's module list (getDevicesSupportMenuList).
    protected final transient List<MenuItemBean> mHalfInchMenuList = fixedMenuList();
    /**
     * Each width list is its own ArrayList, so a profile can add to one without changing the
     * others.
     */
    protected final transient List<MenuItemBean> mTwoInchMenuList = fixedMenuList();
    protected final transient List<MenuItemBean> mFourInchMenuList = fixedMenuList();
    // The older home screen's menu of the 4-inch profiles: templates, pictures and documents. Made
    // with the profile, as the entries read their titles from the running app.
    protected transient List<HomeMenuItem> mFourInchHomeClickMenuList;

    /**
     * A fixed profile: its subclass gives the name and limits by overriding the getters; the
     * rest comes from the device list's entry of that name.
     */
    protected Devices() {
        // getDevicesName reads printerData, which is still null at this point, so each fixed
        // profile must override getDevicesName for this lookup to run.
        printerData = DeviceConfigManager.getInstance().getPrinterDataByName(getDevicesName());
        // Read again after the lookup; with the override this is the profile's own name, whatever
        // the found data calls the device.
        name = getDevicesName();
        // Only this constructor fills this list; devices made by DevicesBuilder or read from a
        // Parcel keep it null.
        mFourInchHomeClickMenuList = Arrays.asList(new HomeMenuTemplate(), new HomeMenuPicture(), new HomeMenuFile());
    }

    /**
     * Returns a new mutable list of the thirteen fixed tools in this order on every call, so
     * callers such as getDevicesSupportMenuList can append to it without touching the width lists
     * built from it.
     */
    private static List<MenuItemBean> fixedMenuList() {
        List<MenuItemBean> list = new ArrayList<>();
        for (Menu menu : new Menu[]{Menu.Text, Menu.Barcode, Menu.QrCode, Menu.Logo, Menu.Picture,
                Menu.Time, Menu.Frame, Menu.Graffiti, Menu.Scan, Menu.Table, Menu.Shape,
                Menu.Serial, Menu.Line}) {
            list.add(new MenuItemBean(menu));
        }
        return list;
    }

    /**
     * 支持的菜单类型: the fixed tools, then OCR, speech and document scan when the device's
     * module list holds them, then Excel.
     */
    public List<MenuItemBean> getDevicesSupportMenuList() {
        // Module codes come from the all-module string. The optional tools are appended in the
        // fixed order Ocr, Asr, Doc_Scan whatever order the codes have, so modules "8,7" still
        // give Ocr before Doc_Scan.
        ArrayList<DevicesAllMenu> allMenuList = getAllMenuList();
        List<MenuItemBean> supportMenuList = fixedMenuList();
        if (allMenuList.contains(DevicesAllMenu.OCR)) {
            supportMenuList.add(new MenuItemBean(Menu.Ocr));
        }
        if (allMenuList.contains(DevicesAllMenu.ASR)) {
            supportMenuList.add(new MenuItemBean(Menu.Asr));
        }
        if (allMenuList.contains(DevicesAllMenu.DOC_SCAN)) {
            supportMenuList.add(new MenuItemBean(Menu.Doc_Scan));
        }
        // Added for every device after the optional entries, so Excel is always last.
        supportMenuList.add(new MenuItemBean(Menu.Excel));
        return supportMenuList;
    }

    /**
     * The home page of the older home screen; each fixed profile gives its own, a device read
     * from printer data has none.
     */
    public Fragment getDevicesHomeFragment() {
        return null;
    }

    /**
     * 当前机器点击返回展示的首页: the older home screen's menu, in the order of the device's home
     * menu codes. With more than four entries, a "more" entry holding the full list is put fourth.
     */
    public List<HomeMenuItem> getHomeClickMenuList() {
        List<HomeMenuItem> menuList = new ArrayList<>();
        ArrayList<DevicesAllMenu> allMenuList = getAllMenuList();
        // Follows the order of the home-show codes; a repeated code adds a repeated entry.
        for (DevicesHomeShowMenu homeShowMenu : getHomeClickMenu()) {
            switch (homeShowMenu) {
                case SYSTEM_TEMPLATE:
                    menuList.add(new HomeMenuTemplate());
                    break;
                case STORE:
                    menuList.add(new HomeMenuStore());
                    break;
                case AI_PRINT:
                    // 不支持任何AI相关模块时显示AI素材
                    if (allMenuList.contains(DevicesAllMenu.AI_PRINT) || allMenuList.contains(DevicesAllMenu.ASR)
                            || allMenuList.contains(DevicesAllMenu.OCR) || allMenuList.contains(DevicesAllMenu.DOC_SCAN)) {
                        // For example, module code "6" alone gives the AI generation entry, while
                        // modules "2,3" give the AI gallery entry, since neither code is an AI
                        // module.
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
                // AI_CUT and AI_PHOTO_EDITING have no case here, so their codes are logged and
                // left off the menu.
                default:
                    Logger.w("str:" + homeShowMenu);
                    break;
            }
        }
        // Example: codes "0,1,3,4,5" give template, store, file, picture and web. That is five
        // entries, so a more entry holding a copy of all five is inserted at index 3, giving
        // template, store, file, more, picture, web. The copy is taken before the insert, so the
        // more entry does not list itself.
        if (menuList.size() > 4) {
            HomeMenuMore item = new HomeMenuMore();
            item.setHomeClickMenuList(new ArrayList<>(menuList));
            menuList.add(3, item);
        }
        return menuList;
    }

    /**
     * Same answer as isCanUpgrade; the upgrade type code is not consulted.
     */
    public boolean supportFirmwareUpdate() {
        return isCanUpgrade();
    }

    /**
     * True only when the upgrade type code equals FirmwareUpdateType.JIELI's value, the same code
     * getPrinterSettingInfo maps to that type.
     */
    public boolean isJieLiOTAFirmware() {
        return printerData.getUpgradeType() == FirmwareUpdateType.JIELI.getValue();
    }

    /**
     * Builds the whole settings info on each call and reads its automatic-shutdown flag, which
     * code "4" in the setting string turns on.
     */
    public boolean supportAutoShutdown() {
        return getPrinterSettingInfo().isHasAutomaticShutdown();
    }

    /**
     * True when getBitmapCompressMode finds DEFAULT, FAST or PL80E_LOW, and false when it falls
     * back to NONE.
     */
    public boolean isDeviceSupportBitmapCompress() {
        return getBitmapCompressMode() != QuickLZUtils.QuickLZCompressMode.NONE;
    }

    /**
     * Reached only through DevicesBuilder; the name comes from the wrapped data's device name.
     */
    private Devices(PrinterData data) {
        printerData = data;
        name = getDevicesName();
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order, printer data then name then a selection byte, must match readFromParcel and
     * the Parcel constructor; the transient lists are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(printerData, flags);
        dest.writeString(name);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites the three parceled fields of this instance in place, in writeToParcel's order;
     * the other fields keep their values.
     */
    public void readFromParcel(Parcel source) {
        printerData = source.readParcelable(PrinterData.class.getClassLoader());
        name = source.readString();
        isSelected = source.readByte() != 0;
    }

    public Devices(Parcel in) {
        this.printerData = in.readParcelable(PrinterData.class.getClassLoader());
        this.name = in.readString();
        // Any non-zero byte reads as selected.
        this.isSelected = in.readByte() != 0;
    }

    /**
     * 系统模版
     */
    public boolean supportSystemTemplate() {
        // True when the home-show codes include "0"; supportDocumentPrint below checks for "3" the
        // same way.
        return getHomeClickMenu().contains(DevicesHomeShowMenu.SYSTEM_TEMPLATE);
    }

    /**
     * 文档打印
     */
    public boolean supportDocumentPrint() {
        return getHomeClickMenu().contains(DevicesHomeShowMenu.DOC_PRINT);
    }

    /**
     * 默认模板高度
     */
    public float getDefaultLength() {
        return printerData.getDefaultTemplateHeight();
    }

    /**
     * 默认模板宽度
     */
    public float getDefaultWidth() {
        return printerData.getDefaultTemplateWidth();
    }


    // 默认间隙
    public float getGap() {
        return printerData.getDefaultGap();
    }

    /**
     * 是否智能设置机器机身白深度
     *
     * @return true为手动 false为自动
     */
    public boolean isManualDensity() {
        // Density model 1 is manual and anything else automatic. shouldSendDensity is false only
        // for 2, so model 0 is automatic and still sent.
        return printerData.getDensityModel() == 1;
    }

    /**
     * 是否需要下发机器机身白深度
     */
    public boolean shouldSendDensity() {
        return printerData.getDensityModel() != 2;
    }

    /**
     * 设备型号ID
     */
    public String getDevicesId() {
        return printerData.getDeviceName();
    }

    /**
     * 设备名称
     */
    public String getDevicesName() {
        return printerData.getDeviceName();
    }

    @Override
    public String toString() {
        return "Devices{" +
                "printerData=" + printerData.dashboard() +
                ", name='" + name +
                '}';
    }

    /**
     * 设备图片
     */
    public String getDevicesImg() {
        return printerData.getDeviceImg();
    }

    /**
     * 默认纸类型
     */
    public PaperType getDefaultPaperType() {
        // Code 0 is gap, 1 continuous, 2 blank, 3 tattoo, 4 single sheet and 5 fold. Any other
        // code, including 6, which getSupportPaperType reads as hole paper, keeps the gap type set
        // here. Each call returns a new instance.
        PaperType paperType = new PaperTypeGap();
        switch (printerData.getDefaultPaperType()) {
            case 0:
                paperType = new PaperTypeGap();
                break;
            case 1:
                paperType = new PaperTypeContinuous();
                break;
            case 2:
                paperType = new PaperTypeBlank();
                break;
            case 3:
                paperType = new PaperTypeTattoo();
                break;
            case 4:
                paperType = new PaperTypeSingleSheet();
                break;
            case 5:
                paperType = new PaperTypeFold();
                break;
            default:
                break;
        }
        return paperType;
    }

    /**
     * 默认纸名称
     */
    public String getDefaultPaperName() {
        return printerData.getDefaultPaperName();
    }

    public String getPaperCode() {
        return printerData.getPaperCode();
    }

    /**
     * 最大支持打印高度
     */
    public float getContinuousMaxPrintLength() {
        return printerData.getPaperMaxLength();
    }

    /**
     * 最小支持打印高度
     */
    public float getContinuousMinPrintLength() {
        return printerData.getPaperMinLength();
    }


    /**
     * 分辨率
     */
    public int getDPI() {
        return printerData.getDpi();
    }

    /**
     * 获取打印机设备颜色的方法
     */
    public int getColor() {
        return printerData.getColor();
    }

    /**
     * 最多可打印纸数量
     */
    public int getMaxPicturePrintNum() {
        return printerData.getMaxPicturePrintNum();
    }

    /**
     * 有效打印宽度
     */
    public float getEffectPrintWidth() {
        return printerData.getMaxWidth();
    }

    /**
     * 小图片提示阈值高度
     */
    public int getLowPixelWarningHeight() {
        return printerData.getLowPixelWarningHeight();
    }

    /**
     * 小图片提示阈值宽度
     */
    public int getLowPixelWarningWidth() {
        return printerData.getLowPixelWarningWidth();
    }


    /**
     * True for command 3 without the OEM flag, and for commands 0 or 7 on devices that are not
     * half-inch; isOffsetEnabled also requires it.
     */
    public boolean isPrintBitmapFromPaperSize() {
        return isPrintModelPl70eModelNormal() ||
                (isPrintModelAfterSend() && !isHalfInchDevices()) ||
                (isPrintModelSpecial() && !isHalfInchDevices());
    }


    /**
     * 是否支持边充电边打印
     */
    public boolean isPrintWhiteCharging() {
        return printerData.getPrintWhileCharging() == 1;
    }

    /**
     * 是否只支持当前纸张
     */
    public boolean isOnlyOnePaper() {
        return printerData.getOnlyOnePaper() == 1;
    }

    /**
     * 无纸提示信息
     */
    public boolean getPrintingNonPaperNotify() {
        return printerData.getPrintingNonPaperNotify() == 1;
    }


    /**
     * Each predicate compares the raw command code with one number. Exactly one of them holds for
     * each code from 0 to 9; for code 3, the OEM flag decides between the OEM and the normal
     * check. Other codes match none.
     */
    public boolean isAYCommand() {
        return printerData.getCommand() == 5;
    }

    public boolean isYXTwoInchCommand() {
        return printerData.getCommand() == 8;
    }

    public boolean isYXFourInchCommand() {
        return printerData.getCommand() == 9;
    }

    public boolean isYXCommand() {
        return printerData.getCommand() == 4;
    }

    public boolean isPocketCommand() {
        return printerData.getCommand() == 6;
    }

    public boolean isPrintModelPl70eModelOEM() {
        return printerData.getCommand() == 3 && printerData.isModelOEM();
    }

    public boolean isPrintModelPl70eModelNormal() {
        return printerData.getCommand() == 3 && !printerData.isModelOEM();
    }

    public boolean isPrintModelAfterSend() {
        return printerData.getCommand() == 0;
    }

    public boolean isPrintModelESCCommand() {
        return printerData.getCommand() == 2;
    }

    public boolean isPrintModelSpecial() {
        return printerData.getCommand() == 7;
    }


    public boolean isFakeESCCommand() {
        return printerData.getCommand() == 1;
    }

    /**
     * 清洗打印头提醒次数
     */
    public int getCleaningRemindersNumber() {
        return printerData.getCleaningRemindersNumber();
    }

    /**
     * 清洗打印头频次
     */
    public int getCleaningFrequency() {
        return printerData.getCleaningFrequency();
    }

    /**
     * 可支持的纸类型
     */
    public List<PaperType> getSupportPaperType() {
        List<PaperType> paperTypeList = new ArrayList<>();
        // Splits on commas without trimming. "0,1,6" gives gap, continuous and hole, while "0, 1"
        // gives only gap and logs " 1". A repeated code adds a repeated type, and missing data or
        // a blank string gives an empty list.
        if (printerData != null && printerData.getPaperType() != null && !StringUtils.isBlank(printerData.getPaperType())) {
            String paperTypes = printerData.getPaperType();
            String[] types = paperTypes.split(",");
            for (String code : types) {
                switch (code) {
                    case "0":
                        paperTypeList.add(new PaperTypeGap());
                        break;
                    case "1":
                        paperTypeList.add(new PaperTypeContinuous());
                        break;
                    case "2":
                        paperTypeList.add(new PaperTypeBlank());
                        break;
                    case "3":
                        paperTypeList.add(new PaperTypeTattoo());
                        break;
                    case "4":
                        paperTypeList.add(new PaperTypeSingleSheet());
                        break;
                    case "5":
                        paperTypeList.add(new PaperTypeFold());
                        break;
                    case "6":
                        paperTypeList.add(new PaperTypeHole());
                        break;
                    default:
                        Logger.w("str:" + code);
                        break;

                }
            }
        }
        return paperTypeList;
    }

    /**
     * 灰度打印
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
     * 能量等级展示
     */
    public int getEnergyShow() {
        return printerData.getEnergyShow();
    }

    public int[] inkAlarmLevel() {
        int[] inkAlarmLevel = new int[3];
        // With no level string the levels are 20, 10 and 5. Otherwise each comma piece gives one
        // trimmed entry: "30, ,5" gives 30, 0, 5, because a blank piece leaves its slot at 0.
        // "30,10," gives only two entries, since split drops trailing empty pieces. A piece that
        // is not an integer makes parseInt throw NumberFormatException.
        if (printerData.getInkAlarmLevel() != null && !StringUtils2.isBlank(printerData.getInkAlarmLevel())) {
            String[] levels = printerData.getInkAlarmLevel().split(",");
            inkAlarmLevel = new int[levels.length];
            for (int i = 0; i < levels.length; i++) {
                if (!StringUtils2.isBlank(levels[i].trim())) {
                    inkAlarmLevel[i] = Integer.parseInt(levels[i].trim());
                }
            }
        } else {
            inkAlarmLevel[0] = 20;
            inkAlarmLevel[1] = 10;
            inkAlarmLevel[2] = 5;
        }
        return inkAlarmLevel;
    }


    public int getShowStatus() {
        return printerData.getShowStatus();
    }

    public int getCompressionType() {
        return printerData.getCompressionType();
    }

    public int getCompressionParam() {
        return printerData.getCompressionParam();
    }

    public QuickLZUtils.QuickLZCompressMode getBitmapCompressMode() {
        QuickLZUtils.QuickLZCompressMode mode;
        // Compares the compression parameter with each mode's number in turn; with no match the
        // result is NONE.
        if (printerData.getCompressionParam() == QuickLZUtils.QuickLZCompressMode.DEFAULT.getMode()) {
            mode = QuickLZUtils.QuickLZCompressMode.DEFAULT;
        } else if (printerData.getCompressionParam() == QuickLZUtils.QuickLZCompressMode.FAST.getMode()) {
            mode = QuickLZUtils.QuickLZCompressMode.FAST;
        } else if (printerData.getCompressionParam() == QuickLZUtils.QuickLZCompressMode.PL80E_LOW.getMode()) {
            mode = QuickLZUtils.QuickLZCompressMode.PL80E_LOW;
        } else {
            mode = QuickLZUtils.QuickLZCompressMode.NONE;
        }
        return mode;
    }

    public int[] getPrinterBitmapMode() {
        // Always these four modes in this order, whatever the printer data holds.
        return new int[]{BitmapProcessingMode.IMAGE, BitmapProcessingMode.LABEL, BitmapProcessingMode.ORIGINAL, BitmapProcessingMode.GRAY};
    }

    public List<PrinterData.PrintWidthLimit> getPrintingHeightList() {
        return printerData.getPrintingHeightList();
    }

    /**
     * 获取 离散码
     * 大标签打印
     * 1.通过当前所选纸的的高度，在“离散数值码” 找找所需的值
     * 2.若找到，则取离散的值为高度，实际的打印范围，居中分布
     * 3.没有找到，则取“底层数据的占比值“，匹配其高度对应的值，居中分布
     */
    public Pair<Float, Float> getEffectivePrintValue(float paperLength) {

        // "mm" "%" 底层数据中的有效打印高度 （1,不支持2,用,号隔开） 没有的值时，有打印高度单位判定
        String effectivePrintingHeightUnit = this.printerData.getEffectivePrintingHeightUnit();

        // 有效打印高度数值（效打印高度单位匹配值）
        float effectivePrintingHeightValue = printerData.getEffectivePrintingHeightValue();

        // 离散的值
        List<PrinterData.PrintWidthLimit> printingHeightList = getPrintingHeightList();

        // The result pair is (offset on each side, printable length). These starting values are
        // returned when the unit is empty, the value is not positive, the unit is neither "mm" nor
        // "%", and no discrete entry matches.
        float printWidthLimit = paperLength;
        float offsetValue = 0;

        //  判定使用打印高度单位的方式
        if (StringUtils2.isEmpty(effectivePrintingHeightUnit) || effectivePrintingHeightValue <= 0) {
            printWidthLimit = paperLength;
            offsetValue = 0;
        } else {
            // With "mm" the value is the total length masked off: paper 40 with value 4 gives
            // printable 36 and offset 2.
            if (effectivePrintingHeightUnit.equals("mm")) {
                //  底层返回的屏蔽数据
                printWidthLimit = FloatMath.subtract(paperLength, effectivePrintingHeightValue);
                //  两边的偏移量
                offsetValue = FloatMath.divide(effectivePrintingHeightValue, 2.0f);
            } else if (effectivePrintingHeightUnit.equals("%")) {
                // With "%" the value is the masked share of the paper: paper 40 at 10 masks 4,
                // giving printable 36 and offset 2. A value of 100 or more leaves the whole length
                // and offset 0.
                if (effectivePrintingHeightValue < 100) {
                    //  打印的高度
                    float value = FloatMath.multiply(paperLength, FloatMath.divide(effectivePrintingHeightValue, 100f));
                    //   底层返回的屏蔽数据
                    printWidthLimit = FloatMath.subtract(paperLength, value);
                    // 两边的偏移量
                    offsetValue = FloatMath.divide(value, 2.0f);
                }
            }
        }

        //  离散数值码
        if (printingHeightList != null && printingHeightList.size() > 0) {
            // An entry whose label height equals the paper length exactly replaces the unit
            // result: paper 40 with print height 36 gives printable 36 and offset 2. When several
            // entries match, the last one wins.
            for (PrinterData.PrintWidthLimit printWidthLimit1 : printingHeightList) {
                if (printWidthLimit1.getLabelHeight() == paperLength) {
                    float limit = FloatMath.subtract(paperLength, printWidthLimit1.getPrintHeight());
                    printWidthLimit = printWidthLimit1.getPrintHeight();
                    offsetValue = FloatMath.divide(limit, 2.0f);
                }
            }
        }

        return new Pair<>(offsetValue, printWidthLimit);
    }


    public boolean isCostReducedVersion() {
        return printerData.isCostReducedVersion();
    }

    public void setCostReducedVersion(boolean costReducedVersion) {
        printerData.setCostReducedVersion(costReducedVersion);
    }

    /**
     * Both setters write into the shared printerData, so every getter that reads these flags, such
     * as the command 3 checks, sees the change at once.
     */
    public void setModelOEM(boolean modelOEM) {
        printerData.setModelOEM(modelOEM);
    }

    public boolean isCanUpgrade() {
        return printerData.isCanUpgrade();
    }

    /**
     * 最大打印份数
     */
    public int getMaximumNumberPrintCopies() {
        return printerData.getMaxPrintNum();
    }

    /**
     * 是否半寸设备
     */
    public boolean isHalfInchDevices() {
        return printerData.getIsHalfInch() == 1;
    }

    /**
     * 纸张是否加密
     */
    public boolean isPaperEncrypt() {
        return printerData.getIsEncrypt() == 1;
    }

    /**
     * Compares the type of getDefaultPaperType with a fresh continuous type, so this holds only
     * when the default paper code is 1.
     */
    public boolean isPaperTypeContinuous() {
        return getDefaultPaperType().getType() == new PaperTypeContinuous().getType();
    }

    /**
     * 获取支持各类功能的界面菜单
     */
    public ArrayList<DevicesHomeShowMenu> getHomeClickMenu() {
        ArrayList<DevicesHomeShowMenu> menus = new ArrayList<>();
        if (this.printerData == null) {
            return menus;
        }

        // Codes are parsed in order; codes unknown to typeOf are dropped and repeats are kept, so
        // "0,99,0" gives SYSTEM_TEMPLATE twice.
        String indexShow = this.printerData.getIndexShow();
        if (indexShow != null && !indexShow.isEmpty()) {
            String[] indexShowNames = indexShow.split(",");
            for (String showName : indexShowNames) {
                DevicesHomeShowMenu menu = DevicesHomeShowMenu.typeOf(showName);
                if (menu != null) {
                    menus.add(menu);
                }
            }
        }
        return menus;
    }

    public ArrayList<DevicesAllMenu> getAllMenuList() {

        ArrayList<DevicesAllMenu> menus = new ArrayList<>();
        if (this.printerData == null) {
            return menus;
        }

        // Parsed the same way as the home-show codes, but against DevicesAllMenu codes.
        String allModule = this.printerData.getAllModule();

        if (!StringUtils2.isEmpty(allModule)) {
            String[] moduleCodes = allModule.split(",");
            for (String moduleCode : moduleCodes) {
                DevicesAllMenu menu = DevicesAllMenu.typeOf(moduleCode);
                if (menu != null) {
                    menus.add(menu);
                }
            }
        }
        return menus;
    }

    /**
     * 默认旋转方向
     */
    public int getDevicesPaperDirection() {
        return printerData.getDefaultRotation();
    }

    /**
     * 出纸位置为 1 时将图片旋转 180°
     */
    public Bitmap printAndFeedPaper(Bitmap bitmap) {
        // Only output position 1 rotates, and that returns a new bitmap; any other position
        // returns the input itself.
        if (printerData.getPaperOutputPosition() == 1) {
            float angle = 180f;
            return rotateImage(bitmap, angle);
        }
        return bitmap;
    }

    public Bitmap rotateImage(Bitmap bitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Applies the rotation with filtering over the whole image; at 180 degrees width and
        // height stay the same.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 偏移量计算
     */
    public Pair<Float, Float> getOffsetValue(float paperWidth) {
        float marginLeft = 0.0f;
        // The pair is (left margin, top margin), and the top margin stays 0.
        float marginTop = 0.0f;

        // With offsets off both margins stay 0. Otherwise the normal offset applies, unless a
        // special entry's paper width equals the given width exactly, the last such entry winning.
        // With normal 1 and an entry of 2 for width 50, the left margin is 2 at width 50 and 1 at
        // width 40.
        if (printerData.isOffsetEnabled()) {
            marginLeft = printerData.getOffsetNormalValue();
            ArrayList<PrinterData.OffsetSpecialData> offsetSpecialDataList = printerData.getOffsetSpecialValueList();
            if (offsetSpecialDataList != null && offsetSpecialDataList.size() > 0) {
                for (PrinterData.OffsetSpecialData offsetSpecialData : offsetSpecialDataList) {
                    if (offsetSpecialData.getPaperWidth() == paperWidth) {
                        marginLeft = offsetSpecialData.getOffsetValue();
                    }
                }
            }
        }
        return new Pair<>(marginLeft, marginTop);
    }

    /**
     * 是否支持偏移
     */
    public boolean isOffsetEnabled() {
        // Needs both the data's offset flag and isPrintBitmapFromPaperSize, whereas getOffsetValue
        // checks only the flag.
        return printerData.isOffsetEnabled() && isPrintBitmapFromPaperSize();
    }

    /**
     * 是否支持偏移
     */
    public boolean supportOffset() {
        return false;
    }

    /**
     * 是否支持电量显示
     */
    public boolean supportBattery() {
        return printerData.getCanEnergy() == 1;
    }

    /**
     * 是否支持设置入口
     */
    public boolean supportSetting() {
        return printerData.getCanSet() == 1;
    }

    /**
     * 获取设备设置信息
     */
    public PrinterSettingInfo getPrinterSettingInfo() {
        // The builder's argument uses the same test as supportSetting. An upgrade type code
        // matching no known FirmwareUpdateType falls back to NONE, as does the NONE code itself.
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
        } else if (printerData.getUpgradeType() == FirmwareUpdateType.YIN_XIANG.getValue()) {
            builder.setFirmwareUpdateType(FirmwareUpdateType.YIN_XIANG);
        } else {
            builder.setFirmwareUpdateType(FirmwareUpdateType.NONE);
        }
        builder.setSupportFirmwareUpdate(printerData.isCanUpgrade());
        String setting = printerData.getSetting();
        List<String> settings = new ArrayList<>();
        // Each flag is on when its code is one of the comma pieces, compared as whole, untrimmed
        // strings. "1,4,10" turns on resolution, automatic shutdown and print head cleaning and
        // turns the others off; codes 12, 13 and unknown codes are ignored. With no setting
        // string, none of these flags is set here.
        if (setting != null) {
            settings = Arrays.asList(setting.split(","));
            if (settings.contains("1")) {
                builder.setHasResolution(true);
            } else {
                builder.setHasResolution(false);
            }
            if (settings.contains("2")) {
                builder.setHasHardwareVersion(true);
            } else {
                builder.setHasHardwareVersion(false);
            }
            if (settings.contains("3")) {
                builder.setHasFirmwareVersion(true);
            } else {
                builder.setHasFirmwareVersion(false);
            }
            if (settings.contains("4")) {
                builder.setHasAutomaticShutdown(true);
            } else {
                builder.setHasAutomaticShutdown(false);
            }
            if (settings.contains("5")) {
                builder.setHasPromptSound(true);
            } else {
                builder.setHasPromptSound(false);
            }
            if (settings.contains("6")) {
                builder.setHasPrintSelfTestPage(true);
            } else {
                builder.setHasPrintSelfTestPage(false);
            }
            if (settings.contains("7")) {
                builder.setHasFactoryReset(true);
            } else {
                builder.setHasFactoryReset(false);
            }
            if (settings.contains("8")) {
                builder.setHasInkCartridgeId(true);
            } else {
                builder.setHasInkCartridgeId(false);
            }
            if (settings.contains("9")) {
                builder.setHasInkCartridgeSurplus(true);
            } else {
                builder.setHasInkCartridgeSurplus(false);
            }
            if (settings.contains("10")) {
                builder.setHasCleanThePrintHead(true);
            } else {
                builder.setHasCleanThePrintHead(false);
            }
            if (settings.contains("11")) {
                builder.setHasCleanThePrintHeadPocket(true);
            } else {
                builder.setHasCleanThePrintHeadPocket(false);
            }
            if (settings.contains("14")) {
                builder.setHasInkCartridgeCMYSurplus(true);
            } else {
                builder.setHasInkCartridgeCMYSurplus(false);
            }
        }
        builder.setSettingFirmwareVersion(printerData.getSettingFirmwareVersion());
        return builder.build();
    }

    /**
     * 机型对照固件版本
     */
    public String getMinSupportCompressFirmWareVersion() {
        return printerData.getUpgradeFirmwareVersion();
    }

    public int getPrintPictureWidth() {
        return printerData.getPrintPictureWidth();
    }

    public int getPrintPictureHeight() {
        return printerData.getPrintPictureHeight();
    }

    public boolean getSpecialCompressionParam() {
        return printerData.getSpecialCompressionParam() == 1;
    }

    public List<PrinterData.SpecialCompressionList> getSpecialCompressionList() {
        return printerData.getSpecialCompressionList();
    }

    public int getMenuStyleType() {
        return printerData.getTypesetting();
    }

    /**
     * Returns the raw command code, which may be a value with no PRINT_MODEL constant, such as 7,
     * 8 or 9.
     */
    public int getPrintModel() {
        return printerData.getCommand();
    }
  
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Devices devices = (Devices) o;
        // getDevicesId and getDevicesName both return the device name, so equality rests on that
        // single value; isSelected is ignored. hashCode uses the same fields.
        return Objects.equals(getDevicesId(), devices.getDevicesId()) && Objects.equals(getDevicesName(), devices.getDevicesName());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getDevicesId(), getDevicesName());
    }
  
    /**
     * Lets other classes reach the private constructor, which wraps printer data already loaded
     * without the DeviceConfigManager lookup that the profile constructor makes.
     */
    public static class DevicesBuilder {

        public Devices build(PrinterData data) {
            return new Devices(data);
        }
    }
}
