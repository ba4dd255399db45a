/*
 * Holds one printer model's capability settings, filled from JSON keys through Gson SerializedName
 * annotations and made Parcelable so Android components can pass it along. Most int flags use 1
 * for yes and 0 for no, and several String fields hold comma-separated code lists. dashboard
 * decodes these fields into labelled text, one line per property. writeToParcel and readFromParcel
 * must handle the fields in the same order and with the same types, including the lists of the
 * nested PrintWidthLimit and OffsetSpecialData types. equals and hashCode compare the
 * configuration but leave out the effective-height fields and the horizontal-offset fields.
 */
package com.galnotra.android.base_lib.print.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class PrinterData implements Parcelable {

    /**
     * 设备名称
     */
    @SerializedName("deviceName")
    private String deviceName;
    /**
     * 设备图片
     */
    @SerializedName("deviceImg")
    private String deviceImg;
    /**
     * 最大打印宽度mm
     */
    @SerializedName("maxWidth")
    private int maxWidth;
    /**
     * 是否加密 1 是  0 否
     */
    @SerializedName("isEncrypt")
    private int isEncrypt;
    /**
     * 打印分辨率 dpi
     */
    @SerializedName("dpi")
    private int dpi;
    /**
     * 是否半寸机 1是 0否
     */
    @SerializedName("isHalfInch")
    private int isHalfInch;
    /**
     * 打印份数上限
     */
    @SerializedName("maxPrintNum")
    private int maxPrintNum;
    /**
     * 支持纸张英文逗号 0间隙纸 1连续纸 2 黑标纸 3 纹身纸 4 单张纸 5 折叠纸
     */
    @SerializedName("paperType")
    private String paperType;
    /**
     * 连续纸单张长度下限mm
     */
    @SerializedName("paperMinLength")
    private int paperMinLength;
    /**
     * 连续纸单张长度上限mm
     */
    @SerializedName("paperMaxLength")
    private int paperMaxLength;
    /**
     * 默认纸张类型 0 间隙纸 1 连续纸 2 黑标纸
     */
    @SerializedName("defaultPaperType")
    private int defaultPaperType;
    /**
     * 默认纸张类型对应的宽度
     */
    @SerializedName("defaultTemplateWidth")
    private int defaultTemplateWidth;
    /**
     * 默认纸张类型对应的高度
     */
    @SerializedName("defaultTemplateHeight")
    private int defaultTemplateHeight;

    /**
     * 默认纸张类型对应的空隙隔离带大小
     */
    @SerializedName("defaultGap")
    private int defaultGap;
    /**
     * 默认纸张类型对应的出纸方向
     */
    @SerializedName("defaultRotation")
    private int defaultRotation;
    /**
     * 是否支持压缩传输数据 1是 0否
     */
    @SerializedName("isCompression")
    private int isCompression;
    /**
     * 压缩最低固件版本
     */
    @SerializedName("compressionFirmwareVersion")
    private String compressionFirmwareVersion;
    /**
     * 压缩类型 压缩算法 0 QuickLZ -1 不支持压缩
     */
    @SerializedName("compressionType")
    private int compressionType;
    /**
     * 压缩算法参数 -1未配置 1 压缩等级1 3 压缩等级3
     */
    @SerializedName("compressionParam")
    private int compressionParam;
    /**
     * 打印浓度 0 默认 正版纸 15非正版纸 3 ；1 可设置 2 不可设置
     */
    @SerializedName("densityModel")
    private int densityModel;
    /**
     * 打印命令
     */
    @SerializedName("command")
    private int command;
    /**
     * 是否支持获取电量 1是支持
     */
    @SerializedName("canEnergy")
    private int canEnergy;
    /**
     * 电池显示格式数量 1、4格 2、5格
     */
    @SerializedName("energyShow")
    private int energyShow;
    /**
     * 是否支持设置 1是支持
     */
    @SerializedName("canSet")
    private int canSet;
    /**
     * 设备端支持展示的指向界面  多个用英文逗号分隔 1 AI生成图片 2 拼图 3 网页打印 4 文档打印 5 图片打印
     */
    @SerializedName("allModule")
    private String allModule;
    /**
     * app端展示指向界面
     */
    @SerializedName("indexShow")
    private String indexShow;
    /**
     * 蓝牙设置页 多个用逗号分隔  1 分辨率 2 硬件版本  3 固件版本  4自动关机  5 提示音  6 打印自检页 7 恢复出厂设置 8 墨盒编号hasInkCartridgeId 9 剩余墨水（hasInkCartridgeSurplus）
     */
    @SerializedName("setting")
    private String setting;
    /**
     * 是否支持固件更新 1是支持
     */
    @SerializedName("canUpgrade")
    private int canUpgrade;

    /**
     * 打印机固件更新最低固件版本
     */
    @SerializedName("upgradeFirmwareVersion")
    private String upgradeFirmwareVersion;
    /**
     * 固件更新方式(-1 不支持升级固件; 0 通用; 1 杰理; 2 三藏; 3 爱印;）
     */
    @SerializedName("upgradeType")
    private int upgradeType;

    /**
     * 上架品牌 多个用英文逗号分隔
     */
    @SerializedName("platform")
    private String platform;
    /**
     * 默认手动选择的 纸张名称
     */
    @SerializedName("defaultPaperName")
    private String defaultPaperName;
    /**
     * 是否只支持一个纸张类型
     */
    @SerializedName("onlyOnePaper")
    private int onlyOnePaper;

    /**
     * 打印机设置最低固件版本
     */
    @SerializedName("settingFirmwareVersion")
    private String settingFirmwareVersion;
    /**
     * 限制有效打印高度和有效打印高度配置
     * 当插入不同纸张高度的时候，当前设备的梯度有效打印高度（mm），如果不限制，则给空
     */
    @SerializedName("printingHeightList")
    private List<PrintWidthLimit> printingHeightList;
    /**
     * 限制有效打印高度和有效打印高度配置 json
     */
    @SerializedName("printingHeightJson")
    private String printingHeightJson;
    /**
     * 打印非纸张提示
     */
    @SerializedName("printingNonPaperNotify")
    private int printingNonPaperNotify;


    /**
     * 是否支持灰度打印 1支持打印
     */
    @SerializedName("isGrayscalePrinting")
    private int isGrayscalePrinting;

    /**
     * 灰度打印算法版本
     */
    @SerializedName("grayscalePrintingVersion")
    private String grayscalePrintingVersion;
    /**
     * 显示状态
     */
    @SerializedName("showStatus")
    private int showStatus;


    //----------------专属设备添加属性-------------------------

    /**
     * Pocket打印颜色 色彩属性 0 黑白单色 1 24位真色图
     */
    @SerializedName("color")
    private int color;
    /**
     * Pocket图片打印数量上限
     */
    @SerializedName("maxPicturePrintNum")
    private int maxPicturePrintNum;
    /**
     * Pocket打印图片宽度px
     */
    @SerializedName("printPictureWidth")
    private int printPictureWidth;
    /**
     * Pocket打印图片高度px
     */
    @SerializedName("printPictureHeight")
    private int printPictureHeight;
    /**
     * Pocket 出纸结构
     */
    @SerializedName("paperOutputPosition")
    private int paperOutputPosition;
    /**
     * 模板中 纸张类型展示模式
     */
    @SerializedName("templateTypeShowMode")
    private int templateTypeShowMode;

    /**
     * 设备排序字段
     */
    @SerializedName("sort")
    private int sort;
    /**
     * 有效打印高度单位
     */
    @SerializedName("effectivePrintingHeightUnit")
    private String effectivePrintingHeightUnit;

    /**
     * 有效打印高度值
     */
    @SerializedName("effectivePrintingHeightValue")
    private float effectivePrintingHeightValue;

    /**
     * 打印机是否开启横向偏移  1开启 0 没有开启
     */
    @SerializedName("horizontalOffsetEnabled")
    private int horizontalOffsetEnabled;

    /**
     * 横向普通偏移值
     */
    @SerializedName("horizontalOffsetGeneral")
    private float horizontalOffsetGeneral;


    /**
     * 横向偏移来自服务端的原本json字符串
     */
    @SerializedName("horizontalOffsetSpecial")
    private String horizontalOffsetSpecial;

    /**
     * 横向偏移特殊值列表
     */
    @SerializedName("horizontalOffsetSpecialList")
    private ArrayList<OffsetSpecialData> horizontalOffsetSpecialList;

    /**
     * 纸张编码
     */
    @SerializedName("paperCode")
    private String paperCode;


    /**
     * Every field starts at its Java default: ints and floats are 0, and strings and lists are
     * null. Until the fields are set, dashboard prints 0 for dpi and the text "null" for
     * deviceName.
     */
    public PrinterData() {

    }

    /**
     * Delegates to readFromParcel, so the Parcel must be positioned at data that writeToParcel
     * wrote, in the same field order.
     */
    public PrinterData(Parcel in) {
        readFromParcel(in);
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceImg() {
        return deviceImg;
    }

    public void setDeviceImg(String deviceImg) {
        this.deviceImg = deviceImg;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    /**
     * Returns the raw int. dashboard treats only 1 as encrypted and prints false for 0 or any
     * other value.
     */
    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public int getIsHalfInch() {
        return isHalfInch;
    }

    public void setIsHalfInch(int isHalfInch) {
        this.isHalfInch = isHalfInch;
    }

    public int getMaxPrintNum() {
        return maxPrintNum;
    }

    public void setMaxPrintNum(int maxPrintNum) {
        this.maxPrintNum = maxPrintNum;
    }

    /**
     * Holds comma-separated paper codes such as "0,1". dashboard prints the raw string and then
     * decodes each code into a name.
     */
    public String getPaperType() {
        return paperType;
    }

    public void setPaperType(String paperType) {
        this.paperType = paperType;
    }

    public int getPaperMinLength() {
        return paperMinLength;
    }

    public void setPaperMinLength(int paperMinLength) {
        this.paperMinLength = paperMinLength;
    }

    public int getPaperMaxLength() {
        return paperMaxLength;
    }

    public void setPaperMaxLength(int paperMaxLength) {
        this.paperMaxLength = paperMaxLength;
    }

    /**
     * dashboard names only 0, 1 and 2. Any other value, such as 5, prints a fallback text.
     */
    public int getDefaultPaperType() {
        return defaultPaperType;
    }

    public void setDefaultPaperType(int defaultPaperType) {
        this.defaultPaperType = defaultPaperType;
    }

    public int getDefaultTemplateWidth() {
        return defaultTemplateWidth;
    }

    public void setDefaultTemplateWidth(int defaultTemplateWidth) {
        this.defaultTemplateWidth = defaultTemplateWidth;
    }

    public int getDefaultTemplateHeight() {
        return defaultTemplateHeight;
    }

    public void setDefaultTemplateHeight(int defaultTemplateHeight) {
        this.defaultTemplateHeight = defaultTemplateHeight;
    }

    public int getDefaultGap() {
        return defaultGap;
    }

    public void setDefaultGap(int defaultGap) {
        this.defaultGap = defaultGap;
    }

    /**
     * dashboard reads this value as degrees and expects 0, 90, 180 or 270. A value such as 45
     * prints 未知.
     */
    public int getDefaultRotation() {
        return defaultRotation;
    }

    public void setDefaultRotation(int defaultRotation) {
        this.defaultRotation = defaultRotation;
    }

    public int getIsCompression() {
        return isCompression;
    }

    public void setIsCompression(int isCompression) {
        this.isCompression = isCompression;
    }

    public String getCompressionFirmwareVersion() {
        return compressionFirmwareVersion;
    }

    public void setCompressionFirmwareVersion(String compressionFirmwareVersion) {
        this.compressionFirmwareVersion = compressionFirmwareVersion;
    }

    /**
     * dashboard names only 0 and -1. Any other type prints a fallback text.
     */
    public int getCompressionType() {
        return compressionType;
    }

    public void setCompressionType(int compressionType) {
        this.compressionType = compressionType;
    }

    /**
     * dashboard names -1, 1 and 3. Other values, such as 2, print a fallback text.
     */
    public int getCompressionParam() {
        return compressionParam;
    }

    public void setCompressionParam(int compressionParam) {
        this.compressionParam = compressionParam;
    }

    /**
     * dashboard names only 0, 1 and 2. A value of 0 stands for fixed densities rather than a
     * missing setting.
     */
    public int getDensityModel() {
        return densityModel;
    }

    public void setDensityModel(int densityModel) {
        this.densityModel = densityModel;
    }

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    /**
     * Only 1 is reported as supported. The default 0 and every other value print false in
     * dashboard.
     */
    public int getCanEnergy() {
        return canEnergy;
    }

    public void setCanEnergy(int canEnergy) {
        this.canEnergy = canEnergy;
    }

    /**
     * dashboard maps 1 to 4 segments and 2 to 5 segments. The default 0 prints 未配置.
     */
    public int getEnergyShow() {
        return energyShow;
    }

    public void setEnergyShow(int energyShow) {
        this.energyShow = energyShow;
    }

    public int getCanSet() {
        return canSet;
    }

    public void setCanSet(int canSet) {
        this.canSet = canSet;
    }

    /**
     * Holds comma-separated module codes. dashboard decodes only 1 to 5 and skips any other code.
     */
    public String getAllModule() {
        return allModule;
    }

    public void setAllModule(String allModule) {
        this.allModule = allModule;
    }

    public String getIndexShow() {
        return indexShow;
    }

    public void setIndexShow(String indexShow) {
        this.indexShow = indexShow;
    }

    /**
     * Holds comma-separated settings-page codes. dashboard prints a null or empty value as an
     * empty line rather than "null".
     */
    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }

    public String getUpgradeFirmwareVersion() {
        return upgradeFirmwareVersion;
    }

    public void setUpgradeFirmwareVersion(String upgradeFirmwareVersion) {
        this.upgradeFirmwareVersion = upgradeFirmwareVersion;
    }

    public int getCanUpgrade() {
        return canUpgrade;
    }

    public void setCanUpgrade(int canUpgrade) {
        this.canUpgrade = canUpgrade;
    }

    /**
     * dashboard names -1 through 3. Any other value, such as 4, prints the same 无 text that begins
     * the -1 label.
     */
    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    /**
     * Holds comma-separated platform codes. dashboard names codes 1 to 3 and prints ?? for any
     * other code.
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getSettingFirmwareVersion() {
        return settingFirmwareVersion;
    }

    public void setSettingFirmwareVersion(String settingFirmwareVersion) {
        this.settingFirmwareVersion = settingFirmwareVersion;
    }

    /**
     * This string is stored separately from printingHeightList, and nothing here parses one into
     * the other. dashboard reports only the list.
     */
    public String getPrintingHeightJson() {
        return printingHeightJson;
    }

    public void setPrintingHeightJson(String printingHeightJson) {
        this.printingHeightJson = printingHeightJson;
    }

    /**
     * Returns the field's own list, so changes made by the caller show up in this object. The
     * value is null until it is set, and it is never null after readFromParcel.
     */
    public List<PrintWidthLimit> getPrintingHeightList() {
        return printingHeightList;
    }

    public void setPrintingHeightList(List<PrintWidthLimit> printingHeightList) {
        this.printingHeightList = printingHeightList;
    }

    public String getDefaultPaperName() {
        return defaultPaperName;
    }

    public void setDefaultPaperName(String defaultPaperName) {
        this.defaultPaperName = defaultPaperName;
    }

    public int getOnlyOnePaper() {
        return onlyOnePaper;
    }

    public void setOnlyOnePaper(int onlyOnePaper) {
        this.onlyOnePaper = onlyOnePaper;
    }

    public int getPrintingNonPaperNotify() {
        return printingNonPaperNotify;
    }

    public void setPrintingNonPaperNotify(int printingNonPaperNotify) {
        this.printingNonPaperNotify = printingNonPaperNotify;
    }

    public int getShowStatus() {
        return showStatus;
    }

    public void setShowStatus(int showStatus) {
        this.showStatus = showStatus;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public int getTemplateTypeShowMode() {
        return templateTypeShowMode;
    }

    public void setTemplateTypeShowMode(int templateTypeShowMode) {
        this.templateTypeShowMode = templateTypeShowMode;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * dashboard prints the monochrome label only for 0. Its Pocket block appears only when this
     * value is exactly 1.
     */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getMaxPicturePrintNum() {
        return maxPicturePrintNum;
    }

    public void setMaxPicturePrintNum(int maxPicturePrintNum) {
        this.maxPicturePrintNum = maxPicturePrintNum;
    }


    public int getPrintPictureWidth() {
        return printPictureWidth;
    }

    public void setPrintPictureWidth(int printPictureWidth) {
        this.printPictureWidth = printPictureWidth;
    }

    public int getPrintPictureHeight() {
        return printPictureHeight;
    }

    public void setPrintPictureHeight(int printPictureHeight) {
        this.printPictureHeight = printPictureHeight;
    }

    public int getPaperOutputPosition() {
        return paperOutputPosition;
    }

    public void setPaperOutputPosition(int paperOutputPosition) {
        this.paperOutputPosition = paperOutputPosition;
    }

    public int getIsGrayscalePrinting() {
        return isGrayscalePrinting;
    }

    public void setIsGrayscalePrinting(int isGrayscalePrinting) {
        this.isGrayscalePrinting = isGrayscalePrinting;
    }

    public String getGrayscalePrintingVersion() {
        return grayscalePrintingVersion;
    }

    public void setGrayscalePrintingVersion(String grayscalePrintingVersion) {
        this.grayscalePrintingVersion = grayscalePrintingVersion;
    }

    public String getEffectivePrintingHeightUnit() {
        return effectivePrintingHeightUnit;
    }

    public void setEffectivePrintingHeightUnit(String effectivePrintingHeightUnit) {
        this.effectivePrintingHeightUnit = effectivePrintingHeightUnit;
    }

    public float getEffectivePrintingHeightValue() {
        return effectivePrintingHeightValue;
    }

    public void setEffectivePrintingHeightValue(float effectivePrintingHeightValue) {
        this.effectivePrintingHeightValue = effectivePrintingHeightValue;
    }

    /**
     * Only the stored value 1 counts as enabled. The values 0 and -1, and any other int, give
     * false.
     */
    public boolean isOffsetEnabled() {
        return horizontalOffsetEnabled == 1;
    }

    /**
     * Stores the caller's int as given. Pass 1 to make isOffsetEnabled return true.
     */
    public void setOffsetEnabled(int horizontalOffsetEnabled) {
        this.horizontalOffsetEnabled = horizontalOffsetEnabled;
    }

    /**
     * Exposes horizontalOffsetGeneral under a different name, while the JSON key stays
     * horizontalOffsetGeneral.
     */
    public float getOffsetNormalValue() {
        return horizontalOffsetGeneral;
    }

    public void setOffsetNormalValue(float horizontalOffsetGeneral) {
        this.horizontalOffsetGeneral = horizontalOffsetGeneral;
    }

    /**
     * Returns the raw string kept alongside horizontalOffsetSpecialList. Setting one here does not
     * update the other.
     */
    public String getOffsetSpecialValueJson() {
        return horizontalOffsetSpecial;
    }

    public void setOffsetSpecialValueJson(String horizontalOffsetSpecial) {
        this.horizontalOffsetSpecial = horizontalOffsetSpecial;
    }

    /**
     * Returns the list reference itself, not a copy. The value is null until it is set, and
     * readFromParcel always replaces it with a non-null list.
     */
    public ArrayList<OffsetSpecialData> getOffsetSpecialValueList() {
        return horizontalOffsetSpecialList;
    }

    /**
     * Replaces the list without touching the JSON string from getOffsetSpecialValueJson.
     */
    public void setOffsetSpecialValueList(ArrayList<OffsetSpecialData> horizontalOffsetSpecialList) {
        this.horizontalOffsetSpecialList = horizontalOffsetSpecialList;
    }

    /**
     * 以可读文本列出打印机的各项配置
     */
    public String dashboard() {
        // One builder collects a "label:value" line for each property, each ending in a newline. A
        // null String appended to a StringBuilder appears as the text "null".
        StringBuilder stringBuilder = new StringBuilder();
        // For example, when deviceName is null, this line reads "机型名字:null".
        stringBuilder.append("机型名字:").append(getDeviceName()).append("\n");
        stringBuilder.append("机型预览图:").append(getDeviceImg()).append("\n");
        stringBuilder.append("支持功能:").append(getAllModule()).append("\n");
        // allModule is split on commas; a null value gives no entries. An empty string yields a
        // single "" entry, which matches no case and adds nothing.
        // Unknown codes are skipped silently here, unlike the paper, platform and setting loops,
        // which print "??".
        for (String s : getAllModule() == null ? new String[]{} : getAllModule().split(",")) {
            // Each entry must match exactly, so an entry such as " 2" with a leading space matches
            // no case. Each match appends a name followed by a tab.
            switch (s) {
                case "1" -> stringBuilder.append("AI生成图片").append("\t");
                case "2" -> stringBuilder.append("拼图").append("\t");
                case "3" -> stringBuilder.append("网页打印").append("\t");
                case "4" -> stringBuilder.append("文档打印").append("\t");
                case "5" -> stringBuilder.append("图片打印").append("\t");
            }
        }
        // Ends the decoded-module line. The line is still written when no names were appended,
        // which leaves it blank.
        stringBuilder.append("\n");
        // Appending a boolean prints "true" or "false", and only the value 1 gives true.
        stringBuilder.append("支持电量查询:").append(getCanEnergy() == 1).append("\n");
        stringBuilder.append("是否支持打印机设置:").append(getCanSet() == 1).append("\n");
        stringBuilder.append("是否支持固件更新:").append(getCanUpgrade() == 1).append("\n");
        stringBuilder.append("指令集:").append(getCommand()).append("\n");

        {
            // The surrounding braces only group these lines. They declare no variables, so the
            // block does not change scope or behaviour.
            stringBuilder.append("压缩最低固件版本:").append(getCompressionFirmwareVersion()).append("\n");
            // The nested ternaries check -1 first, then 1, then 3. For example, compressionParam 2
            // falls through all three checks and prints the fallback text.
            stringBuilder.append("压缩算法参数:").append(getCompressionParam() == -1 ? "未配置" : (getCompressionParam() == 1 ? "QLZ_COMPRESSION_LEVEL_1" : (getCompressionParam() == 3 ? "QLZ_COMPRESSION_LEVEL_3" : "位置压缩算法参数"))).append("\n");
            // 0 prints QuickLZ and -1 prints 不支持. Any other type, such as 1, prints the fallback
            // text.
            stringBuilder.append("压缩算法:").append(getCompressionType() == 0 ? "QuickLZ" : (getCompressionType() == -1 ? "不支持" : "不知道什么压缩算法")).append("\n");
            stringBuilder.append("默认间隙大小mm:").append(getDefaultGap()).append("\n");
            // Checks 1 before 0 and 2, although the order does not change the result. A value of 7
            // reaches the last branch and prints the fallback text.
            stringBuilder.append("默认纸张类型:").append(getDefaultPaperType() == 1 ? "连续纸" : (getDefaultPaperType() == 0 ? "间隙纸" : (getDefaultPaperType() == 2 ? "黑标纸" : "唔知返回咩鬼"))).append("\n");
            // Degrees map to directions: 0 is left, 90 is up, 180 is right and 270 is down. Any
            // other angle prints 未知.
            stringBuilder.append("默认出纸方向:").append(getDefaultRotation() == 0 ? "左" : (getDefaultRotation() == 90 ? "上" : (getDefaultRotation() == 180 ? "右" : (getDefaultRotation() == 270 ? "下" : "未知")))).append("\n");
            stringBuilder.append("默认模板高度mm:").append(getDefaultTemplateHeight()).append("\n");
            stringBuilder.append("默认模板宽度mm:").append(getDefaultTemplateWidth()).append("\n");
            // Outer parentheses wrap the ternary chain. A densityModel of 3 or higher, or a
            // negative value, prints 未配置打印浓度策略.
            stringBuilder.append("打印浓度:").append((getDensityModel() == 0 ? "正版纸15，非正版纸3" : (getDensityModel() == 1 ? "可设置" : (getDensityModel() == 2 ? "不可设置" : "未配置打印浓度策略")))).append("\n");
            stringBuilder.append("分辨率:").append(getDpi()).append("\n");
            // The default energyShow of 0 falls through to 未配置, as does any value other than 1 or
            // 2.
            stringBuilder.append("电池格数:").append((getEnergyShow() == 1 ? "4格" : (getEnergyShow() == 2 ? "5格" : "未配置"))).append("\n");
            stringBuilder.append("是否支持压缩传输数据:").append(getIsCompression() == 1).append("\n");
            stringBuilder.append("耗材加密:").append(getIsEncrypt() == 1).append("\n");
            stringBuilder.append("是否半寸机器:").append(getIsHalfInch() == 1).append("\n");
            stringBuilder.append("打印份数上限:").append(getMaxPrintNum()).append("\n");
            stringBuilder.append("最大打印宽度mm:").append(getMaxWidth()).append("\n");
            stringBuilder.append("连续纸单张长度上限mm:").append(getPaperMaxLength()).append("\n");
            stringBuilder.append("连续纸单张长度下限mm:").append(getPaperMinLength()).append("\n");
            // This prints the raw paperType. Its decoded names come after the Pocket block, so the
            // raw and decoded paper lines are not next to each other.
            stringBuilder.append("支持纸张类型:").append(getPaperType()).append("\n");
        }
        // Only 0 prints monochrome, and any other value prints the 24-bit text. The block below,
        // however, needs exactly 1, so color 2 prints the 24-bit label with no Pocket details.
        stringBuilder.append("Pocket打印颜色:").append(getColor() == 0 ? "黑白单色" : "24位真色图").append("\n");
        // The Pocket picture limits and sizes are printed only for color 1. They are left out for
        // every other color value.
        if (getColor() == 1) {
            stringBuilder.append("Pocket相关属性").append("\n");
            stringBuilder.append("Pocket图片打印数量上限:").append(getMaxPicturePrintNum()).append("\n");
            stringBuilder.append("Pocket打印图片宽度px:").append(getPrintPictureWidth()).append("\n");
            // Output position is printed between width and height, the same order used when these
            // fields are written to the Parcel.
            stringBuilder.append("Pocket出纸结构:").append(getPaperOutputPosition()).append("\n");
            stringBuilder.append("Pocket打印图片高度px:").append(getPrintPictureHeight()).append("\n");
        }
        // paperType is split without a blank check; a null value gives no entries. Each comma-separated
        // code from 0 to 5 prints a paper name. Anything else, including an empty entry, prints
        // "??". For example, "0,1" prints the gap-paper and continuous-paper names.
        for (String s : getPaperType() == null ? new String[]{} : getPaperType().split(",")) {
            // Matching is exact, as in the module loop, but here every unmatched entry also adds a
            // tab-separated ??. For example, "0,9" prints the gap-paper name and ??.
            switch (s) {
                case "0" -> stringBuilder.append("间隙纸").append("\t");
                case "1" -> stringBuilder.append("连续纸").append("\t");
                case "2" -> stringBuilder.append("黑标纸").append("\t");
                case "3" -> stringBuilder.append("纹身纸").append("\t");
                case "4" -> stringBuilder.append("单张纸").append("\t");
                case "5" -> stringBuilder.append("折叠纸").append("\t");
                default -> stringBuilder.append("??").append("\t");
            }
        }
        // Ends the decoded paper line. When paperType is null, this leaves an empty line.
        stringBuilder.append("\n");
        // This prints the raw platform codes. The loop below decodes them onto the next line.
        stringBuilder.append("上架品牌:").append(getPlatform()).append("\n");
        // A null platform gives no entries. Only codes 1 to 3 have names, and any other entry prints
        // "??".
        for (String s : getPlatform() == null ? new String[]{} : getPlatform().split(",")) {
            switch (s) {
                case "1" -> stringBuilder.append("Northwind").append("\t");
                case "2" -> stringBuilder.append("Contoso").append("\t");
                case "3" -> stringBuilder.append("Fabrikam").append("\t");
                default -> stringBuilder.append("??").append("\t");
            }
        }
        stringBuilder.append("\n");
        // Unlike the other String fields, null and empty both print as nothing here. A
        // whitespace-only value such as "  " prints as is, while the loop below decodes nothing
        // from it because isBlank catches it.
        stringBuilder.append("蓝牙设置页:").append(getSetting() == null || getSetting().isEmpty() ? "" : getSetting()).append("\n");
        // StringUtils.isBlank covers null, empty and whitespace-only values, all of which give an
        // empty array.
        for (String s : StringUtils.isBlank(getSetting()) ? new String[]{} : getSetting().split(",")) {
            // Unknown setting codes print three question marks, where the paper and platform loops
            // print two.
            switch (s) {
                case "1" -> stringBuilder.append("分辨率").append("\t");
                case "2" -> stringBuilder.append("硬件版本").append("\t");
                case "3" -> stringBuilder.append("固件版本").append("\t");
                case "4" -> stringBuilder.append("自动关机").append("\t");
                case "5" -> stringBuilder.append("提示音").append("\t");
                case "6" -> stringBuilder.append("打印自检页").append("\t");
                case "7" -> stringBuilder.append("恢复出厂设置").append("\t");
                case "8" -> stringBuilder.append("墨盒编号hasInkCartridgeId").append("\t");
                case "9" -> stringBuilder.append("剩余墨水（hasInkCartridgeSurplus）").append("\t");
                default -> stringBuilder.append("???").append("\t");
            }
        }
        // Ends the decoded settings line, even when nothing was decoded.
        stringBuilder.append("\n");
        stringBuilder.append("打印机设置最低固件版本:").append(getSettingFirmwareVersion()).append("\n");
        stringBuilder.append("打印机固件更新最低固件版本:").append(getUpgradeFirmwareVersion()).append("\n");

        // The ternary checks -1 first and then 0 to 3, with a final 无 for anything else. For
        // example, upgradeType 4 prints only 无.
        stringBuilder.append("设备蓝牙类型 固件更新方式:").append(getUpgradeType() == -1 ? "无 不支持固件更新" : (getUpgradeType() == 0 ? "通用" : (getUpgradeType() == 1 ? "杰理" : (getUpgradeType() == 2 ? "三藏" : (getUpgradeType() == 3 ? "爱印" : "无"))))).append("\n");
        // A null or empty list prints 不限制. Otherwise Arrays.toString uses each element's toString,
        // giving text such as "[PrintWidthLimit{labelHeight=30.0, printHeight=28.0}]".
        stringBuilder.append("限制有效打印高度和有效打印高度配置:").append(getPrintingHeightList() == null || getPrintingHeightList().isEmpty() ? "不限制" : Arrays.toString(getPrintingHeightList().toArray())).append("\n");
        // For any value other than 1, the grayscale line is left out entirely rather than printed
        // as false.
        if (getIsGrayscalePrinting() == 1) {
            stringBuilder.append("支持灰阶打印算法:").append(getGrayscalePrintingVersion()).append("\n");
        }
        // The returned text ends with a newline, because each line appended above adds its own.
        return
                stringBuilder.toString();
    }


    /**
     * Android's Parcelable mechanism finds this public static field by its name, CREATOR.
     * createFromParcel hands the Parcel to the constructor, which reads the fields in write order.
     */
    public static final Creator<PrinterData> CREATOR = new Creator<PrinterData>() {
        @Override
        public PrinterData createFromParcel(Parcel source) {
            return new PrinterData(source);
        }

        @Override
        public PrinterData[] newArray(int size) {
            // The array holds size null slots, which the caller fills.
            return new PrinterData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because the object writes no file descriptors into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int position) {
        // Fields are written in a fixed order that readFromParcel reads back one by one. That
        // order is not the declaration order: setting comes before canUpgrade, and indexShow and
        // allModule come after upgradeType. A new field needs a write and a read at the same
        // position.
        parcel.writeString(deviceName);
        parcel.writeString(deviceImg);
        parcel.writeInt(maxWidth);
        parcel.writeInt(isEncrypt);
        parcel.writeInt(dpi);
        parcel.writeInt(isHalfInch);
        parcel.writeInt(maxPrintNum);
        parcel.writeString(paperType);
        parcel.writeInt(paperMinLength);
        parcel.writeInt(paperMaxLength);
        parcel.writeInt(defaultPaperType);
        parcel.writeInt(defaultTemplateWidth);
        parcel.writeInt(defaultTemplateHeight);
        parcel.writeInt(defaultGap);
        parcel.writeInt(defaultRotation);
        parcel.writeInt(isCompression);

        // compressionFirmwareVersion is written between isCompression and compressionType. The
        // read side takes it at the same point.
        parcel.writeString(compressionFirmwareVersion);
        parcel.writeInt(compressionType);
        parcel.writeInt(compressionParam);

        parcel.writeInt(densityModel);
        parcel.writeInt(command);
        parcel.writeInt(canEnergy);
        parcel.writeInt(energyShow);
        parcel.writeInt(canSet);
        // setting is written right after canSet and before canUpgrade, unlike its place among the
        // field declarations.
        parcel.writeString(setting);
        parcel.writeInt(canUpgrade);
        parcel.writeString(upgradeFirmwareVersion);
        parcel.writeInt(upgradeType);
        // indexShow is written after upgradeType and before allModule. readFromParcel must read
        // these Strings in the same sequence.
        parcel.writeString(indexShow);
        parcel.writeString(allModule);
        parcel.writeString(platform);
        parcel.writeString(settingFirmwareVersion);

        // The JSON string comes right before its list. Both must stay in this order on the read
        // side.
        parcel.writeString(printingHeightJson);
        // writeList writes the list size and then each element through writeValue, which writes a
        // Parcelable together with its class name. A null list is written as size -1.
        parcel.writeList(printingHeightList);

        // Writing resumes with defaultPaperName, followed by onlyOnePaper, to match the read
        // order.
        parcel.writeString(defaultPaperName);
        parcel.writeInt(onlyOnePaper);

        // These ints and paperCode follow the same sequence as the reads in readFromParcel.
        parcel.writeInt(printingNonPaperNotify);
        parcel.writeInt(showStatus);
        parcel.writeString(paperCode);
        parcel.writeInt(templateTypeShowMode);
        parcel.writeInt(sort);
        parcel.writeInt(color);
        parcel.writeInt(maxPicturePrintNum);

        // paperOutputPosition is written between printPictureWidth and printPictureHeight, not
        // after both dimensions.
        parcel.writeInt(printPictureWidth);
        parcel.writeInt(paperOutputPosition);
        parcel.writeInt(printPictureHeight);
        // The grayscale fields, then the effective-height pair, then the offset fields are written
        // last. The read side ends with the same three groups.
        parcel.writeInt(isGrayscalePrinting);
        parcel.writeString(grayscalePrintingVersion);
        parcel.writeString(effectivePrintingHeightUnit);
        // writeFloat pairs with readFloat. Writing an int here would shift every later value.
        parcel.writeFloat(effectivePrintingHeightValue);
        parcel.writeInt(horizontalOffsetEnabled);
        parcel.writeFloat(horizontalOffsetGeneral);
        parcel.writeString(horizontalOffsetSpecial);
        // This must remain the last write, so that it pairs with the final readList.
        parcel.writeList(horizontalOffsetSpecialList);

    }

    /**
     * 此方法需要注意 读取顺序必须与 writeToParcel 的写入顺序一致
     *
     * @param in Parcel
     */
    public void readFromParcel(Parcel in) {

        // Each read must match the type and position of its write. Reading an int where a String
        // was written would misplace every later field.
        this.deviceName = in.readString();
        this.deviceImg = in.readString();
        this.maxWidth = in.readInt();
        this.isEncrypt = in.readInt();
        this.dpi = in.readInt();
        this.isHalfInch = in.readInt();
        this.maxPrintNum = in.readInt();
        this.paperType = in.readString();
        this.paperMinLength = in.readInt();
        this.paperMaxLength = in.readInt();
        this.defaultPaperType = in.readInt();
        this.defaultTemplateWidth = in.readInt();
        this.defaultTemplateHeight = in.readInt();
        this.defaultGap = in.readInt();
        this.defaultRotation = in.readInt();
        this.isCompression = in.readInt();
        // The type, parameter and density values follow in write order.
        this.compressionFirmwareVersion = in.readString();
        this.compressionType = in.readInt();
        this.compressionParam = in.readInt();
        this.densityModel = in.readInt();
        this.command = in.readInt();
        this.canEnergy = in.readInt();
        this.energyShow = in.readInt();
        this.canSet = in.readInt();
        // setting is read here, between canSet and canUpgrade, to match its out-of-order write.
        this.setting = in.readString();
        this.canUpgrade = in.readInt();
        this.upgradeFirmwareVersion = in.readString();
        this.upgradeType = in.readInt();
        // indexShow, allModule and platform are read in the same sequence they were written.
        this.indexShow = in.readString();
        this.allModule = in.readString();
        this.platform = in.readString();
        this.settingFirmwareVersion = in.readString();

        // printingHeightJson is read just before its list, mirroring the write side.
        this.printingHeightJson = in.readString();
        // readList fills the list it is given rather than returning a new one, so a fresh
        // ArrayList is created first. Because of this, the field is never null after reading, even
        // when a null list was written.
        this.printingHeightList = new ArrayList<>();
        // The class loader lets readValue resolve the PrintWidthLimit class from the name stored
        // with each element.
        in.readList(this.printingHeightList, PrintWidthLimit.class.getClassLoader());
        // Reading continues with defaultPaperName and onlyOnePaper, matching the write order.
        this.defaultPaperName = in.readString();
        this.onlyOnePaper = in.readInt();
        this.printingNonPaperNotify = in.readInt();
        this.showStatus = in.readInt();
        this.paperCode = in.readString();
        this.templateTypeShowMode = in.readInt();
        this.sort = in.readInt();
        this.color = in.readInt();
        this.maxPicturePrintNum = in.readInt();
        // paperOutputPosition is read between the picture width and height, matching the write
        // order.
        this.printPictureWidth = in.readInt();
        this.paperOutputPosition = in.readInt();
        this.printPictureHeight = in.readInt();
        this.isGrayscalePrinting = in.readInt();
        this.grayscalePrintingVersion = in.readString();

        // The effective-height unit and value are read as a String and then a float, in the same
        // order they were written.
        this.effectivePrintingHeightUnit = in.readString();
        this.effectivePrintingHeightValue = in.readFloat();

        // The offset flag is read as a raw int, so any value written survives, not only 0 or 1.
        this.horizontalOffsetEnabled = in.readInt();

        this.horizontalOffsetGeneral = in.readFloat();

        this.horizontalOffsetSpecial = in.readString();

        // As with the height list, a new list is made first so that readList can fill it.
        this.horizontalOffsetSpecialList = new ArrayList<>();
        // This is the final read. It uses OffsetSpecialData's class loader to resolve the stored
        // element class names.
        in.readList(this.horizontalOffsetSpecialList, OffsetSpecialData.class.getClassLoader());

    }

    /**
     * Each step multiplies by 31 and adds the next field, with null references counting as 0. Int
     * overflow wraps silently. Every field used here is also compared in equals, so equal objects
     * get equal hashes. isGrayscalePrinting, grayscalePrintingVersion, the effective-height fields
     * and the offset fields do not affect the hash.
     */
    @Override
    public int hashCode() {
        // The chain starts from deviceName's hash, or 0 when deviceName is null. With every field
        // at its default, the final result is 0.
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
        result = 31 * result + (indexShow != null ? indexShow.hashCode() : 0);
        result = 31 * result + (allModule != null ? allModule.hashCode() : 0);
        result = 31 * result + (platform != null ? platform.hashCode() : 0);
        result = 31 * result + (settingFirmwareVersion != null ? settingFirmwareVersion.hashCode() : 0);
        result = 31 * result + (printingHeightJson != null ? printingHeightJson.hashCode() : 0);
        // The list's hash combines the hashes of its elements, so a null list and an empty list
        // hash differently (0 versus 1).
        result = 31 * result + (printingHeightList != null ? printingHeightList.hashCode() : 0);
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
        return result;
    }

    /**
     * 逐项比较打印机的配置属性，先比较数值字段，再比较字符串和列表字段
     *
     * @param obj 要比较的对象
     * @return 配置是否一致
     */
    @Override
    public boolean equals(Object obj) {
        // A reference to the same object is equal without checking any fields.
        if (this == obj) return true;
        // Compares getClass() rather than using instanceof, so an instance of a subclass never
        // equals a plain PrinterData.
        if (obj == null || getClass() != obj.getClass()) return false;
        PrinterData objPrinterData = (PrinterData) obj;
        // Objects.equals boxes both ints, so the comparison behaves like ==. Each check returns
        // false at the first difference it finds.
        if (!Objects.equals(this.maxWidth, objPrinterData.maxWidth)) {
            return false;
        }
        if (!Objects.equals(this.isEncrypt, objPrinterData.isEncrypt)) {
            return false;
        }
        if (!Objects.equals(this.dpi, objPrinterData.dpi)) {
            return false;
        }
        if (!Objects.equals(this.isHalfInch, objPrinterData.isHalfInch)) {
            return false;
        }
        if (!Objects.equals(this.maxPrintNum, objPrinterData.maxPrintNum)) {
            return false;
        }
        if (!Objects.equals(this.paperMinLength, objPrinterData.paperMinLength)) {
            return false;
        }
        if (!Objects.equals(this.paperMaxLength, objPrinterData.paperMaxLength)) {
            return false;
        }

        // The default paper and template fields are compared as ints, in declaration order.
        if (!Objects.equals(this.defaultPaperType, objPrinterData.defaultPaperType)) {
            return false;
        }
        if (!Objects.equals(this.defaultTemplateWidth, objPrinterData.defaultTemplateWidth)) {
            return false;
        }
        if (!Objects.equals(this.defaultTemplateHeight, objPrinterData.defaultTemplateHeight)) {
            return false;
        }
        if (!Objects.equals(this.defaultGap, objPrinterData.defaultGap)) {
            return false;
        }
        if (!Objects.equals(this.defaultRotation, objPrinterData.defaultRotation)) {
            return false;
        }
        if (!Objects.equals(this.isCompression, objPrinterData.isCompression)) {
            return false;
        }
        if (!Objects.equals(this.compressionType, objPrinterData.compressionType)) {
            return false;
        }
        if (!Objects.equals(this.compressionParam, objPrinterData.compressionParam)) {
            return false;
        }
        if (!Objects.equals(this.densityModel, objPrinterData.densityModel)) {
            return false;
        }
        if (!Objects.equals(this.command, objPrinterData.command)) {
            return false;
        }
        if (!Objects.equals(this.canEnergy, objPrinterData.canEnergy)) {
            return false;
        }
        if (!Objects.equals(this.energyShow, objPrinterData.energyShow)) {
            return false;
        }
        if (!Objects.equals(this.canSet, objPrinterData.canSet)) {
            return false;
        }

        // The upgrade flags and the layout and display ints continue the numeric pass.
        if (!Objects.equals(this.canUpgrade, objPrinterData.canUpgrade)) {
            return false;
        }
        if (!Objects.equals(this.upgradeType, objPrinterData.upgradeType)) {
            return false;
        }
        if (!Objects.equals(this.onlyOnePaper, objPrinterData.onlyOnePaper)) {
            return false;
        }
        if (!Objects.equals(this.printingNonPaperNotify, objPrinterData.printingNonPaperNotify)) {
            return false;
        }
        if (!Objects.equals(this.showStatus, objPrinterData.showStatus)) {
            return false;
        }
        if (!Objects.equals(this.templateTypeShowMode, objPrinterData.templateTypeShowMode)) {
            return false;
        }
        if (!Objects.equals(this.sort, objPrinterData.sort)) {
            return false;
        }
        if (!Objects.equals(this.color, objPrinterData.color)) {
            return false;
        }
        if (!Objects.equals(this.maxPicturePrintNum, objPrinterData.maxPicturePrintNum)) {
            return false;
        }

        if (!Objects.equals(this.printPictureWidth, objPrinterData.printPictureWidth)) {
            return false;
        }
        if (!Objects.equals(this.paperOutputPosition, objPrinterData.paperOutputPosition)) {
            return false;
        }
        if (!Objects.equals(this.printPictureHeight, objPrinterData.printPictureHeight)) {
            return false;
        }
        // 字符串比较放在数值比较之后
        if (!Objects.equals(this.deviceName, objPrinterData.deviceName)) {
            return false;
        }
        if (!Objects.equals(this.deviceImg, objPrinterData.deviceImg)) {
            return false;
        }

        if (!Objects.equals(this.paperType, objPrinterData.paperType)) {
            return false;
        }
        if (!Objects.equals(this.compressionFirmwareVersion, objPrinterData.compressionFirmwareVersion)) {
            return false;
        }
        if (!Objects.equals(this.setting, objPrinterData.setting)) {
            return false;
        }

        if (!Objects.equals(this.upgradeFirmwareVersion, objPrinterData.upgradeFirmwareVersion)) {
            return false;
        }
        if (!Objects.equals(this.indexShow, objPrinterData.indexShow)) {
            return false;
        }
        if (!Objects.equals(this.allModule, objPrinterData.allModule)) {
            return false;
        }
        if (!Objects.equals(this.platform, objPrinterData.platform)) {
            return false;
        }
        if (!Objects.equals(this.settingFirmwareVersion, objPrinterData.settingFirmwareVersion)) {
            return false;
        }
        if (!Objects.equals(this.printingHeightJson, objPrinterData.printingHeightJson)) {
            return false;
        }
        // The lists are compared with List.equals, which compares their sizes and then each
        // element in order.
        if (!Objects.equals(this.printingHeightList, objPrinterData.printingHeightList)) {
            return false;
        }
        if (!Objects.equals(this.defaultPaperName, objPrinterData.defaultPaperName)) {
            return false;
        }
        // This int is compared in the string section, after printingHeightList.
        if (!Objects.equals(this.isGrayscalePrinting, objPrinterData.isGrayscalePrinting)) {
            return false;
        }
        if (!Objects.equals(this.grayscalePrintingVersion, objPrinterData.grayscalePrintingVersion)) {
            return false;
        }

        if (!Objects.equals(this.paperCode, objPrinterData.paperCode)) {
            return false;
        }

        // Reached only when every compared field matches. effectivePrintingHeightUnit,
        // effectivePrintingHeightValue and the horizontal-offset fields never affect the result.
        return true;
    }


    /**
     * 标签高度与有效打印高度的对应关系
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
         * Both heights start at 0 until they are set.
         */
        public PrintWidthLimit() {
        }


        /**
         * Reads the two floats in the order writeToParcel wrote them.
         */
        public PrintWidthLimit(Parcel in) {
        readFromParcel(in);

        }

        /**
         * The first argument is the label height and the second is the printable height. Swapping
         * them reverses the meaning of the pair.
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
         * Android finds this field by the name CREATOR when it rebuilds list elements read through
         * readList.
         */
        public static final Creator<PrintWidthLimit> CREATOR = new Creator<PrintWidthLimit>() {
            @Override
            public PrintWidthLimit createFromParcel(Parcel source) {
                return new PrintWidthLimit(source);
            }

            @Override
            public PrintWidthLimit[] newArray(int size) {
                return new PrintWidthLimit[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the object writes only two floats and no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int position) {
            // labelHeight is written before printHeight. readFromParcel depends on this order.
            parcel.writeFloat(labelHeight);
            parcel.writeFloat(printHeight);

        }

        /**
         * 此方法需要注意 读取顺序必须与 writeToParcel 的写入顺序一致
         *
         * @param parcel Parcel
         */
        public void readFromParcel(Parcel parcel) {
            // Reads the values in write order. Reversing these two lines would swap the two
            // heights.
            this.labelHeight = parcel.readFloat();
            this.printHeight = parcel.readFloat();
        }

        @Override
        public String toString() {
            // Concatenating a float prints a decimal point, so a label height of 30 appears as
            // "30.0". dashboard shows this text for each list entry.
            return "PrintWidthLimit{" +
                    "labelHeight=" + labelHeight +
                    ", printHeight=" + printHeight +
                    '}';
        }
    }


    /**
     * 特定纸张宽度对应的横向偏移值
     */
    public static class OffsetSpecialData implements Parcelable {

    /**
     * 纸张宽度
     */
    @SerializedName("paperWidth")
    private float paperWidth;
    /**
     * 横向偏移量
     */
    @SerializedName("horizontalOffsetValue")
    private float offsetValue;


        /**
         * Width and offset both start at 0 until they are set.
         */
        public OffsetSpecialData() {
        }


        /**
         * Reads paperWidth and then offsetValue, matching writeToParcel.
         */
        public OffsetSpecialData(Parcel in) {
        readFromParcel(in);

        }

        /**
         * The first argument is the paper width and the second is its horizontal offset.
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

        /**
         * The field's JSON key is horizontalOffsetValue, not offsetValue.
         */
        public float getOffsetValue() {
            return offsetValue;
        }

        public void setOffsetValue(float offsetValue) {
            this.offsetValue = offsetValue;
        }

        /**
         * Used by readList in PrinterData.readFromParcel to rebuild each element of the offset
         * list.
         */
        public static final Creator<OffsetSpecialData> CREATOR = new Creator<OffsetSpecialData>() {
            @Override
            public OffsetSpecialData createFromParcel(Parcel source) {
                return new OffsetSpecialData(source);
            }

            @Override
            public OffsetSpecialData[] newArray(int size) {
                return new OffsetSpecialData[size];
            }
        };

        @Override
        public int describeContents() {
            // Returns 0 because the object writes only plain floats.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int position) {
            // paperWidth is written first and offsetValue second. readFromParcel reads them in
            // that order.
            parcel.writeFloat(paperWidth);
            parcel.writeFloat(offsetValue);

        }

        /**
         * 此方法需要注意 读取顺序必须与 writeToParcel 的写入顺序一致
         *
         * @param parcel Parcel
         */
        public void readFromParcel(Parcel parcel) {
            // Reads the values in write order. Swapping these two lines would exchange width and
            // offset.
            this.paperWidth = parcel.readFloat();
            this.offsetValue = parcel.readFloat();
        }

        @Override
        public String toString() {
            // Produces text such as "OffsetSpecialData{paperWidth=58.0, offsetValue=1.5}", with
            // floats shown with a decimal point.
            return "OffsetSpecialData{" +
                    "paperWidth=" + paperWidth +
                    ", offsetValue=" + offsetValue +
                    '}';
        }
    }

}
