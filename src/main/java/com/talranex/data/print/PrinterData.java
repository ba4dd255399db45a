/*
 * Holds one printer model's capabilities and defaults. An instance is filled from JSON through the
 * SerializedName keys, built with setters, or rebuilt from an Android Parcel. Three nested
 * Parcelable value types carry label-height limits, per-hardware compression values and per-width
 * horizontal offsets. Flag-like fields are ints that the shown checks compare with 1, and several
 * string fields are comma-separated code lists that dashboard() expands into readable labels.
 * writeToParcel and readFromParcel walk the fields in one fixed order, and both the Parcel
 * constructor and CREATOR go through readFromParcel, so the two methods must always change
 * together.
 */
package com.talranex.data.print;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import util.StringUtils2;

/**
 * 打印设备设置
 */
public class PrinterData implements Parcelable {
    /**
     * Android's entry point for unparceling. createFromParcel delegates to the Parcel constructor,
     * which runs readFromParcel. newArray only allocates an array of nulls for the framework to
     * fill.
     */
    public static final Parcelable.Creator<PrinterData> CREATOR = new Parcelable.Creator<PrinterData>() {
        @Override
        public PrinterData createFromParcel(Parcel source) {
            return new PrinterData(source);
        }

        @Override
        public PrinterData[] newArray(int size) {
            return new PrinterData[size];
        }
    };
    @SerializedName("deviceName")
    private String deviceName;
    @SerializedName("deviceImg")
    private String deviceImg;
    /**
     * Widest printable size. dashboard labels it in mm and prints the raw number.
     */
    @SerializedName("maxWidth")
    private int maxWidth;
    /**
     * Consumable-encryption flag. dashboard shows true only for 1, so 0, -1 or 2 all read as
     * false.
     */
    @SerializedName("isEncrypt")
    private int isEncrypt;
    /**
     * Resolution value, printed raw by dashboard with no unit conversion.
     */
    @SerializedName("dpi")
    private int dpi;
    /**
     * Half-inch flag, reported true by dashboard only when it equals 1.
     */
    @SerializedName("isHalfInch")
    private int isHalfInch;
    /**
     * Upper bound on copies, printed raw. Nothing in this class clamps a requested count against
     * it.
     */
    @SerializedName("maxPrintNum")
    private int maxPrintNum;
    /**
     * Comma-separated paper-type codes such as "0,2". dashboard prints the raw text first and then
     * one label per code.
     */
    @SerializedName("paperType")
    private String paperType;
    /**
     * Minimum single-sheet length for continuous paper, labelled in mm by dashboard. Stored as
     * received with no check against paperMaxLength.
     */
    @SerializedName("paperMinLength")
    private int paperMinLength;
    @SerializedName("paperMaxLength")
    private int paperMaxLength;
    /**
     * Default paper kind code, mapped to a label by dashboard.
     */
    @SerializedName("defaultPaperType")
    private int defaultPaperType;
    /**
     * Default template width, labelled in mm by dashboard. The height field below uses the same
     * unit label.
     */
    @SerializedName("defaultTemplateWidth")
    private int defaultTemplateWidth;
    @SerializedName("defaultTemplateHeight")
    private int defaultTemplateHeight;
    /**
     * Default gap size between labels, printed with an mm label.
     */
    @SerializedName("defaultGap")
    private int defaultGap;
    /**
     * Default output direction in degrees, as dashboard's mapping reads it.
     */
    @SerializedName("defaultRotation")
    private int defaultRotation;
    /**
     * Compressed-transfer flag, reported true only for 1.
     */
    @SerializedName("isCompression")
    private int isCompression;
    /**
     * Lowest firmware version for compression, kept as text and never compared inside this class.
     */
    @SerializedName("compressionFirmwareVersion")
    private String compressionFirmwareVersion;
    /**
     * Compression algorithm code. dashboard names only 0 and -1.
     */
    @SerializedName("compressionType")
    private int compressionType;
    /**
     * Compression level parameter, where -1 is dashboard's not-configured value.
     */
    @SerializedName("compressionParam")
    private int compressionParam;
    /**
     * Print density policy code, decoded only by dashboard.
     */
    @SerializedName("densityModel")
    private int densityModel;
    /**
     * Instruction-set code, printed as a raw number.
     */
    @SerializedName("command")
    private int command;
    /**
     * Battery-query flag, shown as true only when 1.
     */
    @SerializedName("canEnergy")
    private int canEnergy;
    /**
     * Battery bar style code for the display.
     */
    @SerializedName("energyShow")
    private int energyShow;
    /**
     * 是否支持打印机设置
     * 0 --- 不支持
     * 1---  支持
     */
    @SerializedName("canSet")
    private int canSet;


    /**
     * dashboard parses this as a comma-separated list. Besides the codes in the note at the right,
     * it also names 2, 4, 8 and 14, and a null or empty value produces no labels.
     */
    @SerializedName("setting")
    private String setting; //打印机设置项  5 --提示音   6 --打印页  7  --- 恢复出厂 3-- 固件版本 9-- 剩余墨水 1- 固件分辨率

    /**
     * 是否支持固件更新
     * 0 --- 不支持
     * 1---  支持
     */
    @SerializedName("canUpgrade")
    private int canUpgrade;
    /**
     * 固件更新方式  -1 -- 不支持   0--通用   1--杰理   2--三藏  3--爱印
     */

    @SerializedName("upgradeType")
    private int upgradeType;
    @SerializedName("upgradeFirmwareVersion")
    private String upgradeFirmwareVersion;//固件升级 最低版本号
    @SerializedName("specialCompressionParam")
    private int specialCompressionParam;//是否启用特殊的压缩算法标识
    /**
     * Kept as text, compared and parceled, but never parsed in this class.
     */
    @SerializedName("indexShow")
    private String indexShow;
    /**
     * Comma-separated feature codes. dashboard names codes 1 to 8 and skips unknown ones without a
     * marker, unlike the paper, brand and setting lists.
     */
    @SerializedName("allModule")
    private String allModule;
    /**
     * Parsed by dashboard the same way as paperType, with its own code table.
     */
    @SerializedName("platform")
    private String platform; //上架品牌
    @SerializedName("settingFirmwareVersion")
    private String settingFirmwareVersion; //打印机设置 最低版本号
    /**
     * Raw JSON text kept beside printingHeightList. This class never converts one into the other,
     * so each must be set on its own.
     */
    @SerializedName("printingHeightJson")
    private String printingHeightJson;

    /**
     * Parceled with writeList and printed by dashboard through each element's toString.
     */
    @SerializedName("printingHeightList")
    private List<PrintWidthLimit> printingHeightList; // 限制有效打印高度，为空不限制 ， 如果有值就是限制

    /**
     * Per-hardware compression values. They are written with writeList and read back using the
     * nested type's class loader.
     */
    @SerializedName("specialCompressionList")
    private List<SpecialCompressionList> specialCompressionList;

    /**
     * Plain text name, compared and parceled, with no use inside this class.
     */
    @SerializedName("defaultPaperName")
    private String defaultPaperName;
    //是否只有一张纸
    @SerializedName("onlyOnePaper")
    private int onlyOnePaper;
    //是否无纸通知
    @SerializedName("printingNonPaperNotify")
    private int printingNonPaperNotify;
    /**
     * Has no SerializedName. It is still parceled, compared in equals and mixed into hashCode.
     */
    private int showStatus;

    /**
     * 纸张品代码code
     */
    @SerializedName("paperCode")
    private String paperCode;


    /**
     * 编辑模板打开方式
     */
    @SerializedName("templateTypeShowMode")
    private int templateTypeShowMode;

    /**
     * 排序
     */
    @SerializedName("sort")
    private int sort;

    /**
     * Pocket 单色:0 全彩:1
     */
    @SerializedName("color")
    private int color;


    /**
     * Pocket 相关属性
     */
    @SerializedName("maxPicturePrintNum")
    private int maxPicturePrintNum; //图片打印数量上限
    @SerializedName("printPictureWidth")
    private int printPictureWidth; //打印图片 宽度
    @SerializedName("printPictureHeight")
    private int printPictureHeight; //打印图片 高度
    /**
     * Output-structure code, printed raw by dashboard only inside its color == 1 block.
     */
    @SerializedName("paperOutputPosition")
    private int paperOutputPosition;

    /**
     * 是否启用灰阶打印算法 1：支持，0；不支持
     */
    @SerializedName("isGrayscalePrinting")
    private int isGrayscalePrinting;
    @SerializedName("grayscalePrintingVersion")
    private String grayscalePrintingVersion; //支持灰阶打印最低 固件版本




    /**
     * Not tied to a SerializedName key. setModelOEM sets it, and it crosses a parcel as one byte:
     * 1 for true, 0 for false.
     */
    private boolean isModelOEM;

    /**
     * isCostReducedVersion 是否是精简版
     */
    private boolean isCostReducedVersion;


    /**
     * 是否 打印兼容新旧协议，1 开启，0 关闭 (仅针对指令集为6:三藏的机型)
     */
    @SerializedName("isSupportBothProtocols")
    private int isSupportBothProtocols;


    /**
     * 是否支持边充电边打印。 0:不支持，1：支持
     */
    @SerializedName("printWhileCharging")
    private int printWhileCharging;


    /**
     * 有效打印高度单位
     */
    @SerializedName("effectivePrintingHeightUnit")
    private String effectivePrintingHeightUnit;
    /**
     * 有效打印高度值，根据单位给定值
     */
    @SerializedName("effectivePrintingHeightValue")
    private float effectivePrintingHeightValue;


    /**
     * 墨盒加密最低固件版本号
     */
    @SerializedName("inkEncryptionMinFirmwareVersion")
    private String inkEncryptionMinFirmwareVersion;

    /**
     * CMY墨水余量最低固件版本号
     */
    @SerializedName("minFirmwareForCmyInkVersion")
    private String minFirmwareForCmyInkVersion;

    /**
     * General minimum firmware version string. It is the last value in both parcel methods, so any
     * field added after it must go at the same end of both.
     */
    @SerializedName("minFirmwareVersion")
    private String minFirmwareVersion;

    /**
     * 墨盒加密 1 是，0 否
     */
    @SerializedName("isInkEncrypt")
    private int isInkEncrypt;


    /**
     * 墨盒余量告警等级
     */
    @SerializedName("inkAlarmLevel")
    private String inkAlarmLevel;


    /**
     * 水平偏移开关
     */
    @SerializedName("horizontalOffsetEnabled")
    private int offsetEnabled;

    /**
     * 水平偏移 , 默认值
     */
    @SerializedName("horizontalOffsetGeneral")
    private float offsetNormalValue;

    /**
     * 水平偏移特殊数据，可以开关控制
     */
    @SerializedName("horizontalOffsetSpecial")
    private String offsetSpecialValueJson;

    /**
     * Parsed per-width offsets. This class does not convert between this list and
     * offsetSpecialValueJson; each is set and parceled separately.
     */
    @SerializedName("horizontalOffsetSpecialList")
    private ArrayList<OffsetSpecialData> offsetSpecialValueList;

    //lowPixelWarningWidth lowPixelWarningHeight 低像素提示数值
    @SerializedName("lowPixelWarningWidth")
    private int lowPixelWarningWidth;
    /**
     * Pairs with lowPixelWarningWidth. Both are parceled and compared, but neither is read by any
     * logic in this class.
     */
    @SerializedName("lowPixelWarningHeight")
    private int lowPixelWarningHeight;


    /**
     * lowBatteryThreshold 低电量阈值
     */
    @SerializedName("lowBatteryThreshold")
    private int lowBatteryThreshold;

    /**
     * 排版属性值
     */
    @SerializedName("typesetting")
    private int typesetting;


    /**
     * 清洗频率
     */
    @SerializedName("cleaningFrequency")
    private int cleaningFrequency;
    /**
     * 清洗提醒次数
     */
    @SerializedName("cleaningRemindersNumber")
    private int cleaningRemindersNumber;


    /**
     * Builds a multi-line diagnostic text. Each section is a label, a value and a newline. Coded
     * fields are turned into names through switches or nested ternaries, and only getters are
     * read, so the object is left unchanged. For example, allModule "1,5", paperType "0,2" and a
     * null platform give two feature labels, two paper labels, a brand line reading "null" and an
     * empty brand-label line.
     */
    public String dashboard() {

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("机型名字:");
        stringBuilder.append(getDeviceName());
        stringBuilder.append("\n");
        stringBuilder.append("机型预览图:");
        stringBuilder.append(getDeviceImg());
        stringBuilder.append("\n");
        stringBuilder.append("支持功能:");
        stringBuilder.append(getAllModule());
        stringBuilder.append("\n");
        // A null allModule iterates an empty array and adds nothing. split on "," keeps interior
        // empty pieces, so "1,,5" yields "1", "" and "5", and the empty piece matches no case.
        for (String s : getAllModule() == null ? new String[0] : getAllModule().split(",")) {
            switch (s) {
                case "1":
                    stringBuilder.append("AI生成图片\t");
                    break;
                case "2":
                    stringBuilder.append("拼图\t");
                    break;
                case "3":
                    stringBuilder.append("网页打印\t");
                    break;
                case "4":
                    stringBuilder.append("文档打印\t");
                    break;
                case "5":
                    stringBuilder.append("图片打印\t");
                    break;
                case "6":
                    stringBuilder.append("语音识别\t");
                    break;
                case "7":
                    stringBuilder.append("文字识别\t");
                    break;
                case "8":
                    stringBuilder.append("文档扫描\t");
                    break;
            }
        }
        stringBuilder.append("\n");
        stringBuilder.append("支持电量查询:");
        // Flags print as Java booleans, so canEnergy 1 gives "true" and 0 or 2 gives "false".
        stringBuilder.append(getCanEnergy() == 1);
        stringBuilder.append("\n");
        stringBuilder.append("是否支持打印机设置:");
        stringBuilder.append(getCanSet() == 1);
        stringBuilder.append("\n");
        stringBuilder.append("是否支持固件更新:");
        // Goes through isCanUpgrade, which applies the same == 1 rule to canUpgrade.
        stringBuilder.append(isCanUpgrade());
        stringBuilder.append("\n");
        stringBuilder.append("指令集:");
        stringBuilder.append(getCommand());
        stringBuilder.append("\n");


        stringBuilder.append("压缩最低固件版本:");
        stringBuilder.append(getCompressionFirmwareVersion());
        stringBuilder.append("\n");
        stringBuilder.append("压缩算法参数:");
        // The ternary checks -1, 1 and 3 in that order. For example, 3 prints the level-3 name,
        // while 0 or 2 falls through to the final unknown-parameter label.
        stringBuilder.append(
                getCompressionParam() == -1 ? "未配置" :
                        getCompressionParam() == 1 ? "QLZ_COMPRESSION_LEVEL_1" :
                                getCompressionParam() == 3 ? "QLZ_COMPRESSION_LEVEL_3" :
                                        "位置压缩算法参数");
        stringBuilder.append("\n");
        stringBuilder.append("压缩算法:");
        // Only 0 (QuickLZ) and -1 (unsupported) are named. A compressionType of 1 prints the
        // unknown-algorithm text.
        stringBuilder.append(
                getCompressionType() == 0 ? "QuickLZ" : getCompressionType() == -1 ? "不支持" : "不知道什么压缩算法");
        stringBuilder.append("\n");
        stringBuilder.append("默认间隙大小mm:");
        stringBuilder.append(getDefaultGap());
        stringBuilder.append("\n");
        stringBuilder.append("默认纸张类型:");
        // Codes are tested as 1 (continuous), 0 (gap) and 2 (black-mark). Any other value, for
        // example 5, reaches the fallback label.
        stringBuilder.append(
                getDefaultPaperType() == 1 ? "连续纸" :
                        getDefaultPaperType() == 0 ? "间隙纸" :
                                getDefaultPaperType() == 2 ? "黑标纸" : "唔知返回咩鬼");

        stringBuilder.append("\n");
        stringBuilder.append("默认出纸方向:");
        // Exact match on 0, 90, 180 and 270, mapped to left, up, right and down. 360 or -90 is not
        // normalised and prints the unknown label.
        stringBuilder.append(
                getDefaultRotation() == 0 ? "左" :
                        getDefaultRotation() == 90 ? "上" :
                                getDefaultRotation() == 180 ? "右" :
                                        getDefaultRotation() == 270 ? "下" : "未知");
        stringBuilder.append("\n");
        stringBuilder.append("默认模板高度mm:");
        stringBuilder.append(getDefaultTemplateHeight());
        stringBuilder.append("\n");
        stringBuilder.append("默认模板宽度mm:");
        stringBuilder.append(getDefaultTemplateWidth());
        stringBuilder.append("\n");
        stringBuilder.append("打印浓度:");

        // 0 is the fixed genuine-paper/other-paper density rule, 1 settable and 2 not settable.
        // Any other value, such as -1, gets the unconfigured label.
        stringBuilder.append(
                getDensityModel() == 0 ? "正版纸15，非正版纸3" :
                        getDensityModel() == 1 ? "可设置" :
                                getDensityModel() == 2 ? "不可设置" :
                                         "未配置打印浓度策略"
        );
        stringBuilder.append("\n"); //正版纸15，非正版纸3     可设置   不可设置

        stringBuilder.append("分辨率:");
        stringBuilder.append(getDpi());
        stringBuilder.append("\n");
        stringBuilder.append("电池格数:");
        // energyShow 1 means four bars and 2 means five. Anything else, such as 0, prints the
        // unconfigured label.
        stringBuilder.append(getEnergyShow() == 1 ? "4格" : getEnergyShow() == 2 ? "5格" : "未配置");
        stringBuilder.append("\n");
        stringBuilder.append("是否支持压缩传输数据:");
        stringBuilder.append(getIsCompression() == 1);
        stringBuilder.append("\n");
        stringBuilder.append("耗材加密:");
        stringBuilder.append(getIsEncrypt() == 1);
        stringBuilder.append("\n");
        stringBuilder.append("是否半寸机器:");
        stringBuilder.append(getIsHalfInch() == 1);
        stringBuilder.append("\n");


        // Numeric limits print raw. An unset value shows as 0, because int fields default to 0
        // when the JSON key is absent or the setter was never called.
        stringBuilder.append("打印份数上限:");
        stringBuilder.append(getMaxPrintNum());
        stringBuilder.append("\n");
        stringBuilder.append("最大打印宽度mm:");
        stringBuilder.append(getMaxWidth());
        stringBuilder.append("\n");
        stringBuilder.append("连续纸单张长度上限mm:");
        stringBuilder.append(getPaperMaxLength());
        stringBuilder.append("\n");
        stringBuilder.append("连续纸单张长度下限mm:");
        stringBuilder.append(getPaperMinLength());
        stringBuilder.append("\n");

        stringBuilder.append("支持纸张类型:");
        stringBuilder.append(getPaperType());
        stringBuilder.append("\n");


        stringBuilder.append("Pocket打印颜色:");
        // Any color other than 0 gets the true-colour label, but the block below needs exactly 1.
        // So a color of 2 shows the label without the detail section.
        stringBuilder.append(getColor() == 0 ? "黑白单色" : "24位真色图");
        stringBuilder.append("\n");

        // The picture, protocol and ink values print only for color 1. Ints print raw and null
        // strings appear as "null".
        if (getColor() == 1) {
            stringBuilder.append("Pocket相关属性");
            stringBuilder.append("\n");
            stringBuilder.append("Pocket图片打印数量上限:");
            stringBuilder.append(getMaxPicturePrintNum());
            stringBuilder.append("\n");
            stringBuilder.append("Pocket打印图片宽度px:");
            stringBuilder.append(getPrintPictureWidth());
            stringBuilder.append("\n");
            stringBuilder.append("Pocket出纸结构:");
            stringBuilder.append(getPaperOutputPosition());
            stringBuilder.append("\n");
            stringBuilder.append("Pocket打印图片高度px:");
            stringBuilder.append(getPrintPictureHeight());
            stringBuilder.append("\n");

            stringBuilder.append("是否 打印兼容新旧协议，1 开启，0 关闭(仅针对指令集为6:三藏的机型):");
            stringBuilder.append(getIsSupportBothProtocols());
            stringBuilder.append("\n");

            stringBuilder.append("墨盒加密1 是，0 否：");
            stringBuilder.append(getIsInkEncrypt());
            stringBuilder.append("\n");

            stringBuilder.append("墨盒加密最低固件版本号:");
            stringBuilder.append(getInkEncryptionMinFirmwareVersion());
            stringBuilder.append("\n");

            stringBuilder.append("CMY墨水余量最低固件版本号:");
            stringBuilder.append(getMinFirmwareForCmyInkVersion());
            stringBuilder.append("\n");
        }

        // Each comma-separated paperType code becomes one label; for example "0,2" gives
        // "间隙纸\t黑标纸\t". An empty paperType splits into one empty element, which prints "??"; a
        // null one prints nothing.
        for (String s : getPaperType() == null ? new String[0] : getPaperType().split(",")) {
            switch (s) {
                case "0":
                    stringBuilder.append("间隙纸\t");
                    break;
                case "1":
                    stringBuilder.append("连续纸\t");
                    break;
                case "2":
                    stringBuilder.append("黑标纸\t");
                    break;
                case "3":
                    stringBuilder.append("纹身纸\t");
                    break;
                case "4":
                    stringBuilder.append("单张纸\t");
                    break;
                case "5":
                    stringBuilder.append("折叠纸\t");
                    break;
                default:
                    stringBuilder.append("??\t");
                    break;
            }
        }

        // Brand section: the raw platform text first, then one name per comma-separated code.
        stringBuilder.append("\n");
        stringBuilder.append("上架品牌:");
        stringBuilder.append(getPlatform());
        stringBuilder.append("\n");
        // Same splitting rule as the paper list. Codes 1 to 3 map to brand names; an unknown code
        // such as "4", or the single empty piece from an empty string, appends "??".
        for (String s : getPlatform() == null ? new String[0] : getPlatform().split(",")) {
            switch (s) {
                case "1":
                    stringBuilder.append("Northwind\t");
                    break;
                case "2":
                    stringBuilder.append("Contoso\t");
                    break;
                case "3":
                    stringBuilder.append("Fabrikam\t");
                    break;
                default:
                    stringBuilder.append("??\t");
                    break;
            }
        }
        stringBuilder.append("\n");
        stringBuilder.append("蓝牙设置页:");
        // A null or empty setting prints nothing here instead of the "null" other string fields
        // would show.
        stringBuilder.append(getSetting() == null || getSetting().isEmpty() ? "" : getSetting());
        stringBuilder.append("\n");
        // Parsing is skipped when StringUtils2.isEmpty reports the setting empty. Otherwise
        // "3,5,7" gives the firmware version, prompt tone and factory reset labels, and an
        // unlisted code such as "10" appends "???".
        for (String s : StringUtils2.isEmpty(getSetting()) ? new String[0] : getSetting().split(",")) {
            switch (s) {
                case "1":
                    stringBuilder.append("分辨率\t");
                    break;
                case "2":
                    stringBuilder.append("硬件版本\t");
                    break;
                case "3":
                    stringBuilder.append("固件版本\t");
                    break;
                case "4":
                    stringBuilder.append("自动关机\t");
                    break;
                case "5":
                    stringBuilder.append("提示音\t");
                    break;
                case "6":
                    stringBuilder.append("打印自检页\t");
                    break;
                case "7":
                    stringBuilder.append("恢复出厂设置\t");
                    break;
                case "8":
                    stringBuilder.append("墨盒编号hasInkCartridgeId\t");
                    break;
                case "9":
                    stringBuilder.append("剩余墨水（hasInkCartridgeSurplus）\t");
                    break;
                case "14":
                    stringBuilder.append("CMY墨水余量\t");
                    break;
                default:
                    stringBuilder.append("???\t");
                    break;
            }
        }

        stringBuilder.append("\n");
        // Version strings are printed as stored; no comparison against a device version happens
        // here.
        stringBuilder.append("打印机设置最低固件版本:");
        stringBuilder.append(getSettingFirmwareVersion());
        stringBuilder.append("\n");

        stringBuilder.append("打印机固件更新最低固件版本:");
        stringBuilder.append(getUpgradeFirmwareVersion());
        stringBuilder.append("\n");


        stringBuilder.append("设备蓝牙类型 固件更新方式:");
        // -1 prints none plus the unsupported note, and 0 to 3 name the four update methods. Any
        // other value, for example 4, prints the bare none text.
        stringBuilder.append(
                getUpgradeType() == -1?  "无 不支持固件更新":
                        getUpgradeType() == 0? "通用":
                                getUpgradeType() == 1? "杰理":
                                        getUpgradeType() == 2? "三藏":
                                                getUpgradeType() == 3? "爱印" :"无" );//无 通用 杰理 三藏 爱印

        stringBuilder.append("\n");
        stringBuilder.append("限制有效打印高度和有效打印高度配置:");
        // A null or empty list prints the no-limit label. Otherwise Arrays.toString over toArray
        // uses PrintWidthLimit.toString, giving text like "[PrintWidthLimit{labelHeight=30.0,
        // printHeight=28.0}]".
        stringBuilder.append(getPrintingHeightList()  == null || getPrintingHeightList().isEmpty() ? "不限制" : Arrays.toString(getPrintingHeightList().toArray()));
        stringBuilder.append("\n");


        // The grayscale line appears only when isGrayscalePrinting is exactly 1, and shows the
        // minimum firmware version text.
        if (getIsGrayscalePrinting() == 1) {
            stringBuilder.append("支持灰阶打印算法:");
            stringBuilder.append(getGrayscalePrintingVersion());
            stringBuilder.append("\n");
        }
        return stringBuilder.toString();
    }

    /**
     * Compares ints first, then strings and lists through Objects.equals, where two nulls count as
     * equal. The effective-height, offset, typesetting, cleaning, battery-threshold, charging and
     * ink fields are not compared, so two objects differing only in those are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses the exact runtime class rather than instanceof, so a subclass instance never equals
        // a plain PrinterData.
        if (o == null || getClass() != o.getClass()) return false;
        PrinterData that = (PrinterData) o;
        if (maxWidth != that.maxWidth) return false;
        if (isEncrypt != that.isEncrypt) return false;
        if (dpi != that.dpi) return false;
        if (isHalfInch != that.isHalfInch) return false;
        if (maxPrintNum != that.maxPrintNum) return false;
        if (paperMinLength != that.paperMinLength) return false;
        if (paperMaxLength != that.paperMaxLength) return false;
        if (defaultPaperType != that.defaultPaperType) return false;
        if (defaultTemplateWidth != that.defaultTemplateWidth) return false;
        if (defaultTemplateHeight != that.defaultTemplateHeight) return false;
        if (defaultGap != that.defaultGap) return false;
        if (defaultRotation != that.defaultRotation) return false;
        if (isCompression != that.isCompression) return false;
        if (compressionType != that.compressionType) return false;
        if (compressionParam != that.compressionParam) return false;
        if (densityModel != that.densityModel) return false;
        if (command != that.command) return false;
        if (canEnergy != that.canEnergy) return false;
        if (energyShow != that.energyShow) return false;
        if (canSet != that.canSet) return false;
        if (canUpgrade != that.canUpgrade) return false;
        if (upgradeType != that.upgradeType) return false;
        if (specialCompressionParam != that.specialCompressionParam)
            return false;
        if (onlyOnePaper != that.onlyOnePaper) return false;
        if (printingNonPaperNotify != that.printingNonPaperNotify)
            return false;
        if (showStatus != that.showStatus) return false;
        if (templateTypeShowMode != that.templateTypeShowMode) return false;
        if (sort != that.sort) return false;
        if (color != that.color) return false;
        if (maxPicturePrintNum != that.maxPicturePrintNum) return false;
        if (printPictureWidth != that.printPictureWidth) return false;

        if (paperOutputPosition != that.paperOutputPosition) return false;
        if (printPictureHeight != that.printPictureHeight) return false;
        if (lowPixelWarningWidth != that.lowPixelWarningWidth) return false;
        if (lowPixelWarningHeight != that.lowPixelWarningHeight) return false;
        if (isSupportBothProtocols != that.isSupportBothProtocols) return false;
        if (!Objects.equals(deviceName, that.deviceName)) return false;
        if (!Objects.equals(deviceImg, that.deviceImg)) return false;
        if (!Objects.equals(paperType, that.paperType)) return false;
        if (!Objects.equals(compressionFirmwareVersion, that.compressionFirmwareVersion))
            return false;
        if (!Objects.equals(setting, that.setting)) return false;
        if (!Objects.equals(upgradeFirmwareVersion, that.upgradeFirmwareVersion))
            return false;
        if (!Objects.equals(indexShow, that.indexShow)) return false;
        if (!Objects.equals(allModule, that.allModule)) return false;
        if (!Objects.equals(platform, that.platform)) return false;
        if (!Objects.equals(settingFirmwareVersion, that.settingFirmwareVersion))
            return false;
        if (!Objects.equals(printingHeightJson, that.printingHeightJson))
            return false;
        // List comparison is element by element through each element's equals, and two null lists
        // match.
        if (!Objects.equals(printingHeightList, that.printingHeightList))
            return false;
        if (!Objects.equals(specialCompressionList, that.specialCompressionList))
            return false;
        if (!Objects.equals(defaultPaperName, that.defaultPaperName)) return false;
        // Autoboxes both ints to Integer and compares values, so the result is the same as an int
        // inequality test.
        if (!Integer.valueOf(isGrayscalePrinting).equals(that.isGrayscalePrinting)) return false;
        if (!Objects.equals(grayscalePrintingVersion, that.grayscalePrintingVersion))
            return false;
        // Boolean wrappers compare by value. These two fields have no SerializedName but still
        // take part in equality.
        if (!Boolean.valueOf(isModelOEM).equals(that.isModelOEM)) return false;
        if (!Boolean.valueOf(isCostReducedVersion).equals(that.isCostReducedVersion))
            return false;
        if (!Objects.equals(minFirmwareVersion, that.minFirmwareVersion))
            return false;
        return Objects.equals(paperCode, that.paperCode);
    }

    /**
     * Folds fields with the usual multiply-by-31 scheme, starting from deviceName's hash; null
     * strings and lists count as 0. Every field mixed in is also compared by equals, so equal
     * objects get equal hashes. With every field 0 or null, the result stays 0, and int overflow
     * simply wraps.
     */
    @Override
    public int hashCode() {
        int result = deviceName != null ? deviceName.hashCode() : 0;
        result = 31 * result + (deviceImg != null ? deviceImg.hashCode() : 0);
        result = 31 * result + maxWidth;
        result = 31 * result + isEncrypt;
        result = 31 * result + dpi;
        result = 31 * result + isHalfInch;
        result = 31 * result + maxPrintNum;
        result = 31 * result + (paperType != null ? paperType.hashCode() : 0);
        result = 31 * result + paperMinLength;
        result = 31 * result + paperMaxLength;
        result = 31 * result + defaultPaperType;
        result = 31 * result + defaultTemplateWidth;
        result = 31 * result + defaultTemplateHeight;
        result = 31 * result + defaultGap;
        result = 31 * result + defaultRotation;
        result = 31 * result + isCompression;
        result = 31 * result + (compressionFirmwareVersion != null ? compressionFirmwareVersion.hashCode() : 0);
        result = 31 * result + compressionType;
        result = 31 * result + compressionParam;
        result = 31 * result + densityModel;
        result = 31 * result + command;
        result = 31 * result + canEnergy;
        result = 31 * result + energyShow;
        result = 31 * result + canSet;
        result = 31 * result + (setting != null ? setting.hashCode() : 0);
        result = 31 * result + canUpgrade;
        result = 31 * result + (upgradeFirmwareVersion != null ? upgradeFirmwareVersion.hashCode() : 0);
        result = 31 * result + upgradeType;
        result = 31 * result + specialCompressionParam;
        result = 31 * result + (indexShow != null ? indexShow.hashCode() : 0);
        result = 31 * result + (allModule != null ? allModule.hashCode() : 0);
        result = 31 * result + (platform != null ? platform.hashCode() : 0);
        result = 31 * result + (settingFirmwareVersion != null ? settingFirmwareVersion.hashCode() : 0);
        result = 31 * result + (printingHeightJson != null ? printingHeightJson.hashCode() : 0);
        result = 31 * result + (printingHeightList != null ? printingHeightList.hashCode() : 0);
        result = 31 * result + (specialCompressionList != null ? specialCompressionList.hashCode() : 0);
        result = 31 * result + (defaultPaperName != null ? defaultPaperName.hashCode() : 0);
        result = 31 * result + onlyOnePaper;
        result = 31 * result + printingNonPaperNotify;
        result = 31 * result + showStatus;
        result = 31 * result + (paperCode != null ? paperCode.hashCode() : 0);
        result = 31 * result + templateTypeShowMode;
        result = 31 * result + sort;
        result = 31 * result + color;
        result = 31 * result + maxPicturePrintNum;
        result = 31 * result + printPictureWidth;
        result = 31 * result + paperOutputPosition;
        result = 31 * result + printPictureHeight;
        result = 31 * result + isSupportBothProtocols;
        result = 31 * result + (minFirmwareVersion != null ? minFirmwareVersion.hashCode() : 0);
        result = 31 * result + lowPixelWarningWidth;
        result = 31 * result + lowPixelWarningHeight;
        return result;
    }

    /**
     * Turns the int flag into a boolean. Only 1 is true, so 0, -1 and 2 are all false.
     */
    public boolean isCanUpgrade() {
        return canUpgrade == 1;
    }

    public boolean isCostReducedVersion() {
        return isCostReducedVersion;
    }

    public boolean isModelOEM() {
        return isModelOEM;
    }

    /**
     * Same rule for the horizontal offset switch: true only when offsetEnabled holds 1.
     */
    public boolean isOffsetEnabled() {
        return offsetEnabled == 1;
    }

    public String getAllModule() {
        return allModule;
    }

    public int getCanEnergy() {
        return canEnergy;
    }

    public int getCanSet() {
        return canSet;
    }

    public int getCleaningFrequency() {
        return cleaningFrequency;
    }

    public int getCleaningRemindersNumber() {
        return cleaningRemindersNumber;
    }

    public int getColor() {
        return color;
    }

    public int getCommand() {
        return command;
    }

    public String getCompressionFirmwareVersion() {
        return compressionFirmwareVersion;
    }

    public int getCompressionParam() {
        return compressionParam;
    }

    public int getCompressionType() {
        return compressionType;
    }

    public int getDefaultGap() {
        return defaultGap;
    }

    public String getDefaultPaperName() {
        return defaultPaperName;
    }

    public int getDefaultPaperType() {
        return defaultPaperType;
    }

    public int getDefaultRotation() {
        return defaultRotation;
    }

    public int getDefaultTemplateHeight() {
        return defaultTemplateHeight;
    }

    public int getDefaultTemplateWidth() {
        return defaultTemplateWidth;
    }

    public int getDensityModel() {
        return densityModel;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDpi() {
        return dpi;
    }

    public String getEffectivePrintingHeightUnit() {
        return effectivePrintingHeightUnit;
    }

    public float getEffectivePrintingHeightValue() {
        return effectivePrintingHeightValue;
    }

    public int getEnergyShow() {
        return energyShow;
    }

    public String getGrayscalePrintingVersion() {
        return grayscalePrintingVersion;
    }

    public String getIndexShow() {
        return indexShow;
    }

    public String getInkAlarmLevel() {
        return inkAlarmLevel;
    }

    public String getInkEncryptionMinFirmwareVersion() {
        return inkEncryptionMinFirmwareVersion;
    }

    public int getIsCompression() {
        return isCompression;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public int getIsGrayscalePrinting() {
        return isGrayscalePrinting;
    }

    public int getIsHalfInch() {
        return isHalfInch;
    }

    public int getIsInkEncrypt() {
        return isInkEncrypt;
    }

    public int getIsSupportBothProtocols() {
        return isSupportBothProtocols;
    }

    public int getLowBatteryThreshold() {
        return lowBatteryThreshold;
    }

    public int getLowPixelWarningHeight() {
        return lowPixelWarningHeight;
    }

    public int getLowPixelWarningWidth() {
        return lowPixelWarningWidth;
    }

    public int getMaxPicturePrintNum() {
        return maxPicturePrintNum;
    }

    public int getMaxPrintNum() {
        return maxPrintNum;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public String getMinFirmwareForCmyInkVersion() {
        return minFirmwareForCmyInkVersion;
    }

    public String getMinFirmwareVersion() {
        return minFirmwareVersion;
    }

    public float getOffsetNormalValue() {
        return offsetNormalValue;
    }

    public String getOffsetSpecialValueJson() {
        return offsetSpecialValueJson;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes entries changes this
     * object.
     */
    public ArrayList<OffsetSpecialData> getOffsetSpecialValueList() {
        return offsetSpecialValueList;
    }

    public int getOnlyOnePaper() {
        return onlyOnePaper;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public int getPaperMaxLength() {
        return paperMaxLength;
    }

    public int getPaperMinLength() {
        return paperMinLength;
    }

    public int getPaperOutputPosition() {
        return paperOutputPosition;
    }

    public String getPaperType() {
        return paperType;
    }

    public String getPlatform() {
        return platform;
    }

    public int getPrintPictureHeight() {
        return printPictureHeight;
    }

    public int getPrintPictureWidth() {
        return printPictureWidth;
    }

    public int getPrintWhileCharging() {
        return printWhileCharging;
    }

    public String getPrintingHeightJson() {
        return printingHeightJson;
    }

    /**
     * Returns the stored reference, not a copy. dashboard treats null and empty alike as no limit.
     */
    public List<PrintWidthLimit> getPrintingHeightList() {
        return printingHeightList;
    }

    public int getPrintingNonPaperNotify() {
        return printingNonPaperNotify;
    }

    public String getSetting() {
        return setting;
    }

    public String getSettingFirmwareVersion() {
        return settingFirmwareVersion;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Also returns the live list; changes made through it are what equals, hashCode and the parcel
     * later see.
     */
    public List<SpecialCompressionList> getSpecialCompressionList() {
        return specialCompressionList;
    }

    public int getSpecialCompressionParam() {
        return specialCompressionParam;
    }

    public int getTemplateTypeShowMode() {
        return templateTypeShowMode;
    }

    public int getTypesetting() {
        return typesetting;
    }

    public String getUpgradeFirmwareVersion() {
        return upgradeFirmwareVersion;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setAllModule(String allModule) {
        this.allModule = allModule;
    }

    public void setCanEnergy(int canEnergy) {
        this.canEnergy = canEnergy;
    }

    public void setCanSet(int canSet) {
        this.canSet = canSet;
    }

    /**
     * Stores the raw int. isCanUpgrade later treats only 1 as true.
     */
    public void setCanUpgrade(int canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    public void setCleaningFrequency(int cleaningFrequency) {
        this.cleaningFrequency = cleaningFrequency;
    }

    public void setCleaningRemindersNumber(int cleaningRemindersNumber) {
        this.cleaningRemindersNumber = cleaningRemindersNumber;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setCompressionFirmwareVersion(String compressionFirmwareVersion) {
        this.compressionFirmwareVersion = compressionFirmwareVersion;
    }

    public void setCompressionParam(int compressionParam) {
        this.compressionParam = compressionParam;
    }

    public void setCompressionType(int compressionType) {
        this.compressionType = compressionType;
    }

    public void setCostReducedVersion(boolean costReducedVersion) {
        isCostReducedVersion = costReducedVersion;
    }

    public void setDefaultGap(int defaultGap) {
        this.defaultGap = defaultGap;
    }

    public void setDefaultPaperName(String defaultPaperName) {
        this.defaultPaperName = defaultPaperName;
    }

    public void setDefaultPaperType(int defaultPaperType) {
        this.defaultPaperType = defaultPaperType;
    }

    public void setDefaultRotation(int defaultRotation) {
        this.defaultRotation = defaultRotation;
    }

    public void setDefaultTemplateHeight(int defaultTemplateHeight) {
        this.defaultTemplateHeight = defaultTemplateHeight;
    }

    public void setDefaultTemplateWidth(int defaultTemplateWidth) {
        this.defaultTemplateWidth = defaultTemplateWidth;
    }

    public void setDensityModel(int densityModel) {
        this.densityModel = densityModel;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public void setEffectivePrintingHeightUnit(String effectivePrintingHeightUnit) {
        this.effectivePrintingHeightUnit = effectivePrintingHeightUnit;
    }

    public void setEffectivePrintingHeightValue(float effectivePrintingHeightValue) {
        this.effectivePrintingHeightValue = effectivePrintingHeightValue;
    }

    public void setEnergyShow(int energyShow) {
        this.energyShow = energyShow;
    }

    public void setGrayscalePrintingVersion(String grayscalePrintingVersion) {
        this.grayscalePrintingVersion = grayscalePrintingVersion;
    }

    public void setIndexShow(String indexShow) {
        this.indexShow = indexShow;
    }

    public void setInkAlarmLevel(String inkAlarmLevel) {
        this.inkAlarmLevel = inkAlarmLevel;
    }

    public void setInkEncryptionMinFirmwareVersion(String inkEncryptionMinFirmwareVersion) {
        this.inkEncryptionMinFirmwareVersion = inkEncryptionMinFirmwareVersion;
    }

    public void setIsCompression(int isCompression) {
        this.isCompression = isCompression;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public void setIsGrayscalePrinting(int isGrayscalePrinting) {
        this.isGrayscalePrinting = isGrayscalePrinting;
    }

    public void setIsHalfInch(int isHalfInch) {
        this.isHalfInch = isHalfInch;
    }

    public void setIsInkEncrypt(int isInkEncrypt) {
        this.isInkEncrypt = isInkEncrypt;
    }

    public void setIsSupportBothProtocols(int isSupportBothProtocols) {
        this.isSupportBothProtocols = isSupportBothProtocols;
    }

    public void setLowBatteryThreshold(int lowBatteryThreshold) {
        this.lowBatteryThreshold = lowBatteryThreshold;
    }

    public void setLowPixelWarningHeight(int lowPixelWarningHeight) {
        this.lowPixelWarningHeight = lowPixelWarningHeight;
    }

    public void setLowPixelWarningWidth(int lowPixelWarningWidth) {
        this.lowPixelWarningWidth = lowPixelWarningWidth;
    }

    public void setMaxPicturePrintNum(int maxPicturePrintNum) {
        this.maxPicturePrintNum = maxPicturePrintNum;
    }

    public void setMaxPrintNum(int maxPrintNum) {
        this.maxPrintNum = maxPrintNum;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMinFirmwareForCmyInkVersion(String minFirmwareForCmyInkVersion) {
        this.minFirmwareForCmyInkVersion = minFirmwareForCmyInkVersion;
    }

    public void setMinFirmwareVersion(String minFirmwareVersion) {
        this.minFirmwareVersion = minFirmwareVersion;
    }

    public void setModelOEM(boolean modelOEM) {
        isModelOEM = modelOEM;
    }

    /**
     * Stores the raw int behind isOffsetEnabled, which reports on only for 1.
     */
    public void setOffsetEnabled(int offsetEnabled) {
        this.offsetEnabled = offsetEnabled;
    }

    public void setOffsetNormalValue(float offsetNormalValue) {
        this.offsetNormalValue = offsetNormalValue;
    }

    public void setOffsetSpecialValueJson(String offsetSpecialValueJson) {
        this.offsetSpecialValueJson = offsetSpecialValueJson;
    }

    public void setOffsetSpecialValueList(ArrayList<OffsetSpecialData> offsetSpecialValueList) {
        this.offsetSpecialValueList = offsetSpecialValueList;
    }

    public void setOnlyOnePaper(int onlyOnePaper) {
        this.onlyOnePaper = onlyOnePaper;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public void setPaperMaxLength(int paperMaxLength) {
        this.paperMaxLength = paperMaxLength;
    }

    public void setPaperMinLength(int paperMinLength) {
        this.paperMinLength = paperMinLength;
    }

    public void setPaperOutputPosition(int paperOutputPosition) {
        this.paperOutputPosition = paperOutputPosition;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPrintPictureHeight(int printPictureHeight) {
        this.printPictureHeight = printPictureHeight;
    }

    public void setPrintPictureWidth(int printPictureWidth) {
        this.printPictureWidth = printPictureWidth;
    }

    public void setPrintWhileCharging(int printWhileCharging) {
        this.printWhileCharging = printWhileCharging;
    }

    public void setPrintingHeightJson(String printingHeightJson) {
        this.printingHeightJson = printingHeightJson;
    }

    /**
     * Keeps the given reference, so later changes to the caller's list show up here.
     */
    public void setPrintingHeightList(List<PrintWidthLimit> printingHeightList) {
        this.printingHeightList = printingHeightList;
    }

    public void setPrintingNonPaperNotify(int printingNonPaperNotify) {
        this.printingNonPaperNotify = printingNonPaperNotify;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public void setSettingFirmwareVersion(String settingFirmwareVersion) {
        this.settingFirmwareVersion = settingFirmwareVersion;
    }

    public void setShowStatus(int status) {
        showStatus = status;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSpecialCompressionList(List<SpecialCompressionList> specialCompressionList) {
        this.specialCompressionList = specialCompressionList;
    }

    public void setSpecialCompressionParam(int specialCompressionParam) {
        this.specialCompressionParam = specialCompressionParam;
    }

    public void setTemplateTypeShowMode(int templateTypeShowMode) {
        this.templateTypeShowMode = templateTypeShowMode;
    }

    public void setTypesetting(int typesetting) {
        this.typesetting = typesetting;
    }

    public void setUpgradeFirmwareVersion(String upgradeFirmwareVersion) {
        this.upgradeFirmwareVersion = upgradeFirmwareVersion;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }


    /**
     * Restores fields in exactly the order writeToParcel wrote them. Parcel data carries no names,
     * so reading one type out of step shifts every later field. printWhileCharging, the two ink
     * firmware version strings, isInkEncrypt and inkAlarmLevel are neither written nor read, so
     * they keep what the object already held; after the Parcel constructor that is 0 or null.
     */
    public void readFromParcel(Parcel source) {
        deviceName = source.readString();
        deviceImg = source.readString();
        maxWidth = source.readInt();
        isEncrypt = source.readInt();
        dpi = source.readInt();
        isHalfInch = source.readInt();
        maxPrintNum = source.readInt();
        paperType = source.readString();
        paperMinLength = source.readInt();
        paperMaxLength = source.readInt();
        defaultPaperType = source.readInt();
        defaultTemplateWidth = source.readInt();
        defaultTemplateHeight = source.readInt();
        defaultGap = source.readInt();
        defaultRotation = source.readInt();
        isCompression = source.readInt();
        compressionFirmwareVersion = source.readString();
        compressionType = source.readInt();
        compressionParam = source.readInt();
        densityModel = source.readInt();
        command = source.readInt();
        canEnergy = source.readInt();
        energyShow = source.readInt();
        // lowBatteryThreshold sits between energyShow and canSet in both parcel methods. Moving it
        // in only one breaks every value after it.
        lowBatteryThreshold = source.readInt();
        canSet = source.readInt();
        setting = source.readString();
        canUpgrade = source.readInt();
        upgradeFirmwareVersion = source.readString();
        upgradeType = source.readInt();
        specialCompressionParam = source.readInt();
        indexShow = source.readString();
        allModule = source.readString();
        platform = source.readString();
        settingFirmwareVersion = source.readString();
        printingHeightJson = source.readString();
        // A fresh list is made before readList fills it, so any earlier contents of this object
        // are replaced rather than appended to.
        printingHeightList = new ArrayList<>();
        // Passing PrintWidthLimit's class loader lets the Parcel resolve that type when rebuilding
        // each element.
        source.readList(printingHeightList, PrintWidthLimit.class.getClassLoader());
        specialCompressionList = new ArrayList<>();
        source.readList(specialCompressionList, SpecialCompressionList.class.getClassLoader());
        defaultPaperName = source.readString();
        onlyOnePaper = source.readInt();
        printingNonPaperNotify = source.readInt();

        showStatus = source.readInt();
        paperCode = source.readString();
        templateTypeShowMode = source.readInt();
        sort = source.readInt();
        color = source.readInt();
        maxPicturePrintNum = source.readInt();
        printPictureWidth = source.readInt();
        lowPixelWarningWidth = source.readInt();
        lowPixelWarningHeight = source.readInt();
        paperOutputPosition = source.readInt();
        printPictureHeight = source.readInt();
        isGrayscalePrinting = source.readInt();
        grayscalePrintingVersion = source.readString();


        effectivePrintingHeightUnit = source.readString();
        // Floats are read with readFloat to match writeFloat. Reading them as ints would misplace
        // every later value.
        effectivePrintingHeightValue = source.readFloat();

        offsetEnabled = source.readInt();
        offsetNormalValue = source.readFloat();
        offsetSpecialValueJson = source.readString();
        offsetSpecialValueList = new ArrayList<>();
        // Same pattern as the other lists: new list, then readList with the element class's
        // loader.
        source.readList(offsetSpecialValueList, OffsetSpecialData.class.getClassLoader());

        typesetting = source.readInt();

        cleaningFrequency = source.readInt();
        cleaningRemindersNumber = source.readInt();
        // Booleans come back from one byte, where any non-zero value means true, matching the 1 or
        // 0 byte writeToParcel stores.
        isModelOEM = source.readByte() != 0;


        isCostReducedVersion = source.readByte() != 0;

        isSupportBothProtocols = source.readInt();
        minFirmwareVersion = source.readString();
    }

    /**
     * Writes each parceled field in the sequence readFromParcel consumes. flags is not used, and
     * the three lists are written through writeList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceImg);
        dest.writeInt(maxWidth);
        dest.writeInt(isEncrypt);
        dest.writeInt(dpi);
        dest.writeInt(isHalfInch);
        dest.writeInt(maxPrintNum);
        dest.writeString(paperType);
        dest.writeInt(paperMinLength);
        dest.writeInt(paperMaxLength);
        dest.writeInt(defaultPaperType);
        dest.writeInt(defaultTemplateWidth);
        dest.writeInt(defaultTemplateHeight);
        dest.writeInt(defaultGap);
        dest.writeInt(defaultRotation);
        dest.writeInt(isCompression);
        dest.writeString(compressionFirmwareVersion);
        dest.writeInt(compressionType);
        dest.writeInt(compressionParam);
        dest.writeInt(densityModel);
        dest.writeInt(command);
        dest.writeInt(canEnergy);
        dest.writeInt(energyShow);
        dest.writeInt(lowBatteryThreshold);
        dest.writeInt(canSet);
        dest.writeString(setting);
        dest.writeInt(canUpgrade);
        dest.writeString(upgradeFirmwareVersion);
        dest.writeInt(upgradeType);
        dest.writeInt(specialCompressionParam);
        dest.writeString(indexShow);
        dest.writeString(allModule);
        dest.writeString(platform);
        dest.writeString(settingFirmwareVersion);
        dest.writeString(printingHeightJson);
        // writeList also accepts null. readFromParcel then gets no elements into its fresh list,
        // so a null list comes back empty rather than null.
        dest.writeList(printingHeightList);
        dest.writeList(specialCompressionList);
        dest.writeString(defaultPaperName);
        dest.writeInt(onlyOnePaper);
        dest.writeInt(printingNonPaperNotify);
        // showStatus follows printingNonPaperNotify here and in readFromParcel. Keep this pairing
        // when inserting fields.
        dest.writeInt(showStatus);
        dest.writeString(paperCode);
        dest.writeInt(templateTypeShowMode);
        dest.writeInt(sort);

        dest.writeInt(color);
        dest.writeInt(maxPicturePrintNum);
        dest.writeInt(printPictureWidth);

        // same order as readFromParcel
        dest.writeInt(lowPixelWarningWidth);
        dest.writeInt(lowPixelWarningHeight);
        dest.writeInt(paperOutputPosition);
        dest.writeInt(printPictureHeight);
        dest.writeInt(isGrayscalePrinting);
        dest.writeString(grayscalePrintingVersion);

        // The unit string and its float value travel together in this order; readFromParcel reads
        // them the same way.
        dest.writeString(effectivePrintingHeightUnit);
        dest.writeFloat(effectivePrintingHeightValue);

        dest.writeInt(offsetEnabled);
        dest.writeFloat(offsetNormalValue);
        dest.writeString(offsetSpecialValueJson);
        dest.writeList(offsetSpecialValueList);
        dest.writeInt(typesetting);
        dest.writeInt(cleaningFrequency);
        dest.writeInt(cleaningRemindersNumber);
        // The true branch is cast to byte so the ternary yields a byte for writeByte: 1 for true,
        // 0 for false.
        dest.writeByte(isModelOEM ? (byte) 1 : 0);
        dest.writeByte(isCostReducedVersion ? (byte) 1 : 0);
        dest.writeInt(isSupportBothProtocols);
        dest.writeString(minFirmwareVersion);

    }

    /**
     * Builds the object directly from a Parcel through readFromParcel, so CREATOR and any direct
     * caller share a single field order.
     */
    public PrinterData(Parcel in) {
        this.readFromParcel(in);
    }

    /**
     * Leaves every field at 0, false or null, ready for setters or Gson to fill.
     */
    public PrinterData() {
    }
    /**
     * No file descriptors are written, so the contents bitmask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * PrintWidthLimit
     * 标签高度与有效打印高度的对应配置。
     */
    public static class PrintWidthLimit implements Parcelable {
        /**
         * 标签高度
         */
        @SerializedName("labelHeight")
        private float labelHeight;
        /**
         * 有效打印高度
         */
        @SerializedName("printHeight")
        private float printHeight;

        /**
         * Reads labelHeight and then printHeight as floats, the order writeToParcel writes them.
         */
        public PrintWidthLimit(Parcel in) {
            labelHeight = in.readFloat();
            printHeight = in.readFloat();
        }

        /**
         * Rebuilds elements of printingHeightList when PrinterData.readFromParcel unmarshals that
         * list.
         */
        public static final Creator<PrintWidthLimit> CREATOR = new Creator<PrintWidthLimit>() {
            @Override
            public PrintWidthLimit createFromParcel(Parcel in) {
                return new PrintWidthLimit(in);
            }

            @Override
            public PrintWidthLimit[] newArray(int size) {
                return new PrintWidthLimit[size];
            }
        };

        public PrintWidthLimit() {
        }

        /**
         * Pairs a label height with the effective printable height for it. No range or ordering
         * check is made.
         */
        public PrintWidthLimit(float labelHeight, float printHeight) {
            this.labelHeight = labelHeight;
            this.printHeight = printHeight;
        }

        public float getLabelHeight() {
            return labelHeight;
        }

        public void setLabelHeight(float labelHeight) {
            this.labelHeight = labelHeight;
        }

        public float getPrintHeight() {
            return printHeight;
        }

        public void setPrintHeight(float printHeight) {
            this.printHeight = printHeight;
        }

        /**
         * dashboard's height-limit line is built from this text through Arrays.toString.
         */
        @Override
        public String toString() {
            return "PrintWidthLimit{" +
                    "labelHeight=" + labelHeight +
                    ", printHeight=" + printHeight +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Two floats, label height first. The Parcel constructor and readFromParcel must read in
         * the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(labelHeight);
            dest.writeFloat(printHeight);
        }

        /**
         * Overwrites both heights in write order. The Parcel constructor performs the same two
         * reads itself.
         */
        public void readFromParcel(Parcel source) {
            labelHeight = source.readFloat();
            printHeight = source.readFloat();
        }
    }


    /**
     * Pairs a hardware identifier string with the compression value to use for it. PrinterData
     * keeps a list of these and parcels it through writeList.
     */
    public static class SpecialCompressionList implements Parcelable {
        @SerializedName("hardware")
        private String hardware; // 硬件编号
        @SerializedName("value")
        private int value;  //对应的压缩值

        public static final Creator<SpecialCompressionList> CREATOR = new Creator<SpecialCompressionList>() {
            @Override
            public SpecialCompressionList createFromParcel(Parcel in) {
                // Java evaluates arguments left to right, so the string is read before the int,
                // matching writeToParcel.
                return new SpecialCompressionList(in.readString(), in.readInt());
            }

            @Override
            public SpecialCompressionList[] newArray(int size) {
                return new SpecialCompressionList[size];
            }
        };

        public SpecialCompressionList() {
        }

        /**
         * Stores both values as given. An empty or null hardware string is accepted.
         */
        public SpecialCompressionList(String hardware, int value) {
            this.hardware = hardware;
            this.value = value;
        }

        public String getHardware() {
            return hardware;
        }

        public void setHardware(String hardware) {
            this.hardware = hardware;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "SpecialCompressionList{" +
                    "hardware='" + hardware + '\'' +
                    ", value=" + value +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // String first, then int. The CREATOR's inline reads depend on this order.
            dest.writeString(hardware);
            dest.writeInt(value);
        }

        /**
         * Mirrors writeToParcel. The CREATOR does not call it and reads both values inline
         * instead.
         */
        public void readFromParcel(Parcel source) {
            hardware = source.readString();
            value = source.readInt();
        }
    }


    /**
     * Holds one paper width and the horizontal offset that applies to it. Its JSON key for the
     * offset is horizontalOffsetValue, while the field is named offsetValue.
     */
    public static class OffsetSpecialData implements Parcelable {
        @SerializedName("paperWidth")
        private float paperWidth;  //纸宽度
        @SerializedName("horizontalOffsetValue")
        private float offsetValue; //偏移值

        /**
         * Reads paperWidth and then offsetValue, matching writeToParcel's float order.
         */
        public OffsetSpecialData(Parcel in) {
            paperWidth = in.readFloat();
            offsetValue = in.readFloat();
        }

        /**
         * Rebuilds elements of offsetSpecialValueList when PrinterData.readFromParcel unmarshals
         * that list.
         */
        public static final Creator<OffsetSpecialData> CREATOR = new Creator<OffsetSpecialData>() {
            @Override
            public OffsetSpecialData createFromParcel(Parcel in) {
                return new OffsetSpecialData(in);
            }

            @Override
            public OffsetSpecialData[] newArray(int size) {
                return new OffsetSpecialData[size];
            }
        };

        public OffsetSpecialData() {
        }

        /**
         * Takes the width and offset as given floats. No unit conversion or range check is
         * applied.
         */
        public OffsetSpecialData(float paperWidth, float offsetValue) {
            this.paperWidth = paperWidth;
            this.offsetValue = offsetValue;
        }

        public float getPaperWidth() {
            return paperWidth;
        }

        public void setPaperWidth(float paperWidth) {
            this.paperWidth = paperWidth;
        }

        public float getOffsetValue() {
            return offsetValue;
        }

        public void setOffsetValue(float offsetValue) {
            this.offsetValue = offsetValue;
        }

        @Override
        public String toString() {
            return "OffsetSpecialData{" +
                    "paperWidth=" + paperWidth +
                    ", offsetValue=" + offsetValue +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * paperWidth first, then offsetValue. Both readers depend on this order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(paperWidth);
            dest.writeFloat(offsetValue);
        }

        /**
         * Same two float reads as the Parcel constructor, overwriting the current values.
         */
        public void readFromParcel(Parcel source) {
            paperWidth = source.readFloat();
            offsetValue = source.readFloat();
        }
    }

}
