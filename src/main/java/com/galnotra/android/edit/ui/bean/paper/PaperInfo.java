/*
 * Holds the label and paper settings the editor works on: label size, paper-facing size, output
 * direction, paper type, tail, backing images and device print limits. Data comes in through a
 * constructor or a conversion method (from a template, a device, a paper list item or an online
 * template detail). Each sets the label size and derives the paper size from it, or the reverse,
 * according to the output direction. calculateInfoShowSize then scales these into display sizes,
 * and the rotate methods swap label width and height. Size, direction, paper type and fixed-length
 * setters raise one shared change flag, and generateAndInitTemplate writes the state back into a
 * Template.
 */
package com.galnotra.android.edit.ui.bean.paper;

import com.talranex.data.BaseModel;
import com.talranex.data.devices.Devices;
import com.talranex.data.paper.EditPageEntryType;
import com.talranex.data.paper.type.PaperTypeContinuous;
import com.talranex.resources.R;
import com.talranex.uitils.FloatMath;
import com.galnotra.android.base_lib.base.BaseApplication;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.zhprint.app.App;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import com.galnotra.android.edit.ui.temp.conversion.OrientationUtils;

import app.build3.AppBuildProvider;
import printer.DeviceManager;
import util.StringUtils2;

public class PaperInfo extends BaseModel {
    /**
     * Source-only marker with no members or value list, so it checks nothing itself; it only tags
     * ints that are meant to hold one of the four direction values below.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OutPutDirection {

    }

    /**
     * Directions are degrees, and doRotate steps them 0, 90, 180, 270, then back to 0. LEFT and
     * RIGHT (0 and 180) count as horizontal in isHorizontalDirection, where the paper size is the
     * label size with width and height swapped.
     */
    public static final int DIRECTION_RIGHT = 180;
    public static final int DIRECTION_UP = 90;
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_DOWN = 270;

    /**
     * Starts at 0 (LEFT), so the first setOutPutDirection with any other value already raises the
     * change flag.
     */
    @OutPutDirection
    private int outPutDirection;

    private int[] seletedIndexs;

    private int tailDirection;//尾巴指向

    /**
     * -1 means not yet set, and setPaperType raises no change flag when leaving -1.
     */
    private int paperType = -1;
    /**
     * Paper orientation: for a horizontal direction these hold the label height and width, derived
     * by initPaperSizeFormTempSize.
     */
    private float paperWidth;//装饰信纸的大小，后面用来计算缩放系数
    private float paperLength;//装饰信纸的大小，后面用来计算缩放系数
    /**
     * Written only by calculateInfoShowSize and never swapped by the rotate methods.
     */
    private float paperShowWidth;//装饰信纸的展示大小
    private float paperShowLength;//装饰信纸的展示大小

    /**
     * 0 means not yet set; the size setters raise no change flag while the old value is 0.
     */
    private float tempWidth;//这个是纯标签大小的尺寸，绝对尺寸
    private float tempHeight;
    /**
     * Swapped together with tempWidth and tempHeight on each rotation, unlike the paper display
     * size.
     */
    private float tempShowWidth;//标签的展示尺寸
    private float tempShowHeight;

    private String paperName;
    private String paperCode;

    private String excelFilePath;
    private String sheetName;
    private boolean firstRowSelected;

    private String paperPurchaseUrl;

    /**
     * Comes from the device in normalInit, or from the template detail width in the online
     * conversion.
     */
    private float effectPrintWidth;
    private String labelDevices;
    //连续纸最小长度打印距离
    private float continuousMinPrintLength;
    //连续纸最大长度打印距离
    private float continuousMaxPrintLength;
    /**
     * Set true by the template constructor and by every conversion except conversionDevices.
     */
    private boolean isInitParams;
    private float tailLength;//尾巴长度
    /**
     * With a continuous paper type, false here puts the editor in continuous mode (see
     * isEditOnContinuousMode).
     */
    private boolean isLengthFixed = false;//是否是固定长度
    private boolean isCable;//是否有尾巴
    private float gap;//间隙长度
    private boolean hasPaperBg;//是否有底板
    private List<String> paperBg;//底板的地址内容
    /**
     * generateAndInitTemplate(PaperInfo) writes into this object, so it must be set first, by the
     * template constructor, a conversion, setTemplate or buildTemplate called with this info.
     */
    private Template template;
    private boolean isFromShare = false;//是否是从分享过来的


    private String labelName;
    /**
     * Null after the no-argument constructor, so every isEntryForm check then returns false.
     */
    private EditPageEntryType entryType;
    private String fileName;


    /**
     * Only ever set true inside this class; it goes back to false only through
     * setChangeValue(false).
     */
    private boolean isChangeValue;//参数是否被改变

    /**
     * An empty info: no device limits, paper type -1. Callers fill it from a paper or device.
     */
    public PaperInfo() {
    }

    /**
     * Makes the info for each way into the editor.
     */
    public static class PaperInfoBuilder {
        /**
         * NEW_LABEL and AIGC both load device limits and the new-label name. ART_BOARD only
         * records the selected device name.
         */
        public PaperInfo buildNormal() {
            return new PaperInfo(EditPageEntryType.NEW_LABEL);
        }

        public PaperInfo buildAIGC() {
            return new PaperInfo(EditPageEntryType.AIGC);
        }

        public PaperInfo buildArtBoard() {
            return new PaperInfo(EditPageEntryType.ART_BOARD);
        }

        public PaperInfo buildTemplate(Template template) {
            return new PaperInfo(template);
        }
    }

    /**
     * Reloads effect print width, continuous limits and gap from the current device, leaving
     * sizes, direction and paper type as they are.
     */
    public void resetNormalInfo() {
        normalInit();
    }

    /**
     * Prefers the selected device; when none is selected or it yields null, the manager's default
     * devices are used, so the four values below always come from some device.
     */
    private void normalInit() {
        Devices devices = null;
        DeviceManager deviceManager = DeviceManager.getInstance(App.getInstance());
        if (deviceManager != null && deviceManager.isSelectedDevice()) {
            devices = deviceManager.getDevices();
        }
        if (devices == null) {//防止为空
            devices = deviceManager.getDefaultDevices();
        }
        setEffectPrintWidth(devices.getEffectPrintWidth());//获取标签打印机有效打印宽度
        setContinuousMinPrintLength(devices.getContinuousMinPrintLength());
        setContinuousMaxPrintLength(devices.getContinuousMaxPrintLength());
        setGap(devices.getGap());
    }

    /**
     * Loads device limits first, then overlays the template. Gap is set last, so the template gap
     * replaces the device gap from normalInit. Display sizes are not computed here.
     */
    public PaperInfo(Template template) {
        normalInit();
        setPaperCode(template.getPaperCode());
        setLabelName(template.getName());
        setLabelDevices(template.getSupportDevices());
        setPaperType(template.getPaperType());

        // Running on fresh defaults (direction 0, sizes 0, type -1), this raises the change flag
        // only when the template is length-fixed or its direction is not 0. For example, a
        // template with direction 90 leaves isChangeValue true right after construction.
        setLengthFixed(template.isLengthFixed());
        // Direction must be set before the sizes, because initPaperSizeFormTempSize reads it to
        // decide whether to swap.
        setOutPutDirection(template.getOutPutDirection());
        setTempWidth(template.getWidth());
        setTempHeight(template.getHeight());
        initPaperSizeFormTempSize();
        setCable(template.isCable());
        setTailDirection(template.getTailDirection());
        setTailLength(template.getTailLength());
        setHasPaperBg(template.isHasPaperBg());
        setPaperBg(template.getPaperBg());

        setTemplate(template);
        setInitParams(true);
        setEntryType(EditPageEntryType.TEMPLATE);
        setGap(template.getGap());
        setFromShare(false);
    }

    private PaperInfo(EditPageEntryType entryType) {
        setEntryType(entryType);
        if (entryType == EditPageEntryType.NEW_LABEL) {//将标签名称初始化为新标签
            labelName = BaseApplication.application.getString(R.string.str_new_label);
            normalInit();
        }else if(entryType == EditPageEntryType.AIGC){//将标签名称初始化为新标签
            labelName = BaseApplication.application.getString(R.string.str_new_label);
            normalInit();
        }
        else if (entryType == EditPageEntryType.ART_BOARD) {
            // No normalInit on this path, so effect print width, continuous limits and gap stay 0
            // until a conversion sets them.
            DeviceManager deviceManager = DeviceManager.getInstance(App.getInstance());
            if (deviceManager != null && deviceManager.isSelectedDevice()) {
                setLabelDevices(deviceManager.getDevices().getDevicesName());
            }
        }
    }


    /**
     * Like the template constructor, but the direction is forced to UP (90, vertical), so the
     * paper size equals the label size unswapped. Display sizes are computed, while entry type and
     * device limits are left alone. The template gap is set last.
     */
    public void convertArtBoardTypeInfoFormLocalTemplate(Template template) {
        setPaperCode(template.getPaperCode());
        setLabelName(template.getName());
        setLabelDevices(template.getSupportDevices());
        setPaperType(template.getPaperType());

        setLengthFixed(template.isLengthFixed());
        setOutPutDirection(DIRECTION_UP);
        setTempWidth(template.getWidth());
        setTempHeight(template.getHeight());
        initPaperSizeFormTempSize();
        setCable(template.isCable());
        setTailDirection(template.getTailDirection());
        setTailLength(template.getTailLength());
        setHasPaperBg(template.isHasPaperBg());
        setPaperBg(template.getPaperBg());
        setTemplate(template);
        calculateInfoShowSize();
        setInitParams(true);
        setGap(template.getGap());
        setFromShare(false);
    }

    /**
     * Here the paper size is given and the label size is derived. Rotation is set first so that
     * initTempSizeFormPaperSize picks the right orientation. For example, rotation 0 with width 40
     * and height 30 gives label width 30 and height 40. The effect print width becomes the paper
     * width.
     */
    public void convertArtBoardTypeInfoFormOnlineTemplateDetail(TemplateDetailDTO templateDetailDTO) {
        float width = templateDetailDTO.getWidth();
        float height = templateDetailDTO.getHeight();
        setOutPutDirection(templateDetailDTO.getRotation());

        setLabelName(templateDetailDTO.getName());
        setPaperType(templateDetailDTO.getPaperType());
        setPaperWidth(width);
        setPaperLength(height);
        setEffectPrintWidth(width);
        initTempSizeFormPaperSize();
        calculateInfoShowSize();
        setInitParams(true);
    }

    /**
     * Fits the longer paper side to 300 and scales the other side by the same ratio; sizes up to
     * 300 are used as they are. For example, paper 600 × 150 gives ratio 600/300 = 2, so the
     * display is 300 × 75. When the sides are equal, the width branch is taken. Label display
     * sizes copy the paper display sizes without a swap for horizontal directions.
     */
    public void calculateInfoShowSize() {
        float paperWidth = getPaperWidth();
        float paperLength = getPaperLength();
        float maxSize = Math.max(paperWidth, paperLength);
        if (maxSize > 300) {
            if (paperWidth == maxSize) {
                float ratio = FloatMath.divide(paperWidth, 300, 2);
                float paperInfoLength = FloatMath.divide(paperLength, ratio, 2);

                setPaperShowWidth(300);
                setPaperShowLength(paperInfoLength);

                setTempShowWidth(300);
                setTempShowHeight(paperInfoLength);
            } else {
                float ratio = FloatMath.divide(paperLength, 300, 2);
                float paperInfoWidth = FloatMath.divide(paperWidth, ratio, 2);

                setPaperShowWidth(paperInfoWidth);
                setPaperShowLength(300);

                setTempShowWidth(paperInfoWidth);
                setTempShowHeight(300);
            }
        } else {
            setPaperShowWidth(paperWidth);
            setPaperShowLength(paperLength);

            setTempShowWidth(paperWidth);//关联标签大小
            setTempShowHeight(paperLength);
        }
    }


    /**
     * 设备号转换PaperInfo
     */
    public void conversionDevices(Devices devices) {
        // A null device leaves every field unchanged.
        if (devices == null) {
            return;
        }
        // The label size is set before the device direction, but that is fine: the paper size is
        // derived only at the end, once the direction is final. Display sizes are not recomputed.
        setTempWidth(devices.getDefaultWidth());//获取默认标签宽度
        setTempHeight(devices.getDefaultLength());//获取默认标签高度
        setPaperType(devices.getDefaultPaperType().getType());//获取纸张类型

        setLabelDevices(devices.getDevicesName());
        setGap(devices.getGap());
        // Replaces the backing list with a new empty one but leaves hasPaperBg as it was.
        setPaperBg(new ArrayList<String>());//底板
        setOutPutDirection(devices.getDevicesPaperDirection());//获取设备纸张方向

        initPaperSizeFormTempSize();
    }

    /**
     * 标签转换PaperInfo
     */
    public void conversionTagData(LabelPaperListItem labelItem) {
        setPaperCode(labelItem.getCode());
        String modelType = labelItem.getModelType();
        // The model type list string wins whenever it is not empty; otherwise the single model
        // type is used.
        modelType = StringUtils2.isEmpty(labelItem.getModelTypeListString()) ? modelType : labelItem.getModelTypeListString();
        setLabelDevices(modelType);
        setPaperType(labelItem.getType());//获取纸张类型
        setOutPutDirection(labelItem.getRotation());//获取文字旋转角度
        // These paper values are overwritten by initPaperSizeFormTempSize below, which swaps them
        // for horizontal directions. For example, rotation 180 with a 50 × 30 label gives paper
        // width 30 and length 50.
        setPaperWidth(labelItem.getLabelWidth());
        setPaperLength(labelItem.getLabelHeight());
        setTempWidth(labelItem.getLabelWidth());
        setTempHeight(labelItem.getLabelHeight());
        initPaperSizeFormTempSize();
        // Int flags: only 1 means true, and any other value means false.
        setCable(labelItem.getIsCable() == 1);//是否有有尾巴
        setTailDirection(labelItem.getCableRotation());//尾巴旋转角度
        setTailLength(labelItem.getCableLength());//尾巴长度
        setHasPaperBg(labelItem.getHasBg() == 1);
        setPaperBg(labelItem.getBg());//底板
        setInitParams(true);
        setPaperPurchaseUrl(labelItem.getPaperPurchaseUrl());
        setGap(labelItem.getGap());
    }

    /**
     * 顺时针旋转
     */
    public void doRotate() {
        // For example, 270 + 90 = 360 % 360 = 0. Only the label size and label display size are
        // swapped; the paper size and paper display size stay as they were.
        setOutPutDirection((getOutPutDirection() + 90) % 360);

        //实际标签的宽高
        float tempWidth = getTempWidth();
        setTempWidth(getTempHeight());
        setTempHeight(tempWidth);
        //显示标签的宽高
        float tempShowWidth = getTempShowWidth();
        setTempShowWidth(getTempShowHeight());
        setTempShowHeight(tempShowWidth);
    }

    /**
     * 逆时针旋转
     */
    public void doReRotate() {
        // Adding 270 mod 360 turns one quarter counter-clockwise without going negative, so 0
        // becomes 270 and 90 becomes 0.
        setOutPutDirection((getOutPutDirection() + 270) % 360);

        //实际标签的宽高
        float tempWidth = getTempWidth();
        setTempWidth(getTempHeight());
        setTempHeight(tempWidth);
        //显示标签的宽高
        float tempShowWidth = getTempShowWidth();
        setTempShowWidth(getTempShowHeight());
        setTempShowHeight(tempShowWidth);
    }

    public boolean isEditOnContinuousMode() {
        return isPaperTypeContinuous() && !isLengthFixed();
    }

    /**
     * Always true, whatever the state.
     */
    public boolean isCanShowPintLine() {
        return true;
    }

    public void initPaperSizeFormTempSize() {
        // Horizontal output feeds the label sideways, so the paper width is the label height.
        if (isHorizontalDirection()) {
            setPaperWidth(getTempHeight());
            setPaperLength(getTempWidth());
        } else {
            setPaperWidth(getTempWidth());
            setPaperLength(getTempHeight());
        }
    }


    public void initTempSizeFormPaperSize() {
        if (isHorizontalDirection()) {
            setTempWidth(getPaperLength());
            setTempHeight(getPaperWidth());
        } else {
            setTempWidth(getPaperWidth());
            setTempHeight(getPaperLength());
        }
    }


    /**
     * Only 0 and 180 are horizontal. Any other value, including ones outside the four constants,
     * is treated as vertical.
     */
    public boolean isHorizontalDirection() {
        return outPutDirection == DIRECTION_LEFT || outPutDirection == DIRECTION_RIGHT;
    }

    /**
     * Size, paper type and gap come from the device defaults, while direction and backing come
     * from the paperInfo argument. The new template is stored in that argument, not in this info
     * unless the two are the same object.
     */
    public Template buildTemplate(Devices devices, PaperInfo paperInfo) {
        Template template = new Template();
        // When StringUtils2.isEmpty reports the device paper code as empty, an empty string is
        // stored instead.
        String code = StringUtils2.isEmpty(devices.getPaperCode()) ? "" : devices.getPaperCode();
        template.setPaperCode(code);
        template.setPaperType(devices.getDefaultPaperType().getType());
        template.setGap(devices.getGap());
        template.setAppVersion(AppBuildProvider.get().getAppVersionName());
        template.setWidth(devices.getDefaultWidth());
        template.setHeight(devices.getDefaultLength());
        template.setOutPutDirection(paperInfo.getOutPutDirection());
        template.setPaperBg(paperInfo.getPaperBg());
        template.setSupportDevices(devices.getDevicesName());

        paperInfo.setTemplate(template);
        return template;
    }

    public boolean isEntryFormTemplate(){
        return entryType!=null&&entryType==EditPageEntryType.TEMPLATE;
    }
    public boolean isEntryFormAIGC() {
        return entryType!=null&&entryType==EditPageEntryType.AIGC;
    }
    public boolean isEntryFormArtBoard() {
        return entryType!=null&&entryType==EditPageEntryType.ART_BOARD;
    }
    public boolean isEntryFormNew() {
        return entryType!=null&&entryType==EditPageEntryType.NEW_LABEL;
    }
    /**
     * No constructor here produces IDENTIFY_RFID; only setEntryType can.
     */
    public boolean isEntryFormRFID() {
        return entryType!=null&&entryType==EditPageEntryType.IDENTIFY_RFID;
    }

    /**
     * 通过排版信息生成Template
     */
    public Template generateAndInitTemplate(PaperInfo paperInfo) {
        // Writes into the Template already held here rather than a new one, so this info's
        // template changes too. Its create time is reset to now along with the update time.
        Template template = this.template;
        template.setName(paperInfo.getLabelName());
        String appVersionName = AppBuildProvider.get().getAppVersionName();
        template.setAppVersion(appVersionName);
        template.setWidth(paperInfo.getTempWidth());
        template.setHeight(paperInfo.getTempHeight());
        template.setOutPutDirection(paperInfo.getOutPutDirection());
        template.setIsLengthFixed(paperInfo.isLengthFixed() ? 1 : 0);
        template.setHasPaperBg(paperInfo.isHasPaperBg());
        template.setPaperBg(paperInfo.getPaperBg());
        template.setCable(paperInfo.isCable());
        template.setTailDirection(paperInfo.getTailDirection());
        template.setTailLength(paperInfo.getTailLength());
        template.setSupportDevices(paperInfo.getLabelDevices());
        template.setPaperType(paperInfo.getPaperType());
        template.setGap(paperInfo.getGap());
        String code = StringUtils2.isEmpty(paperInfo.getPaperCode()) ? "" : paperInfo.getPaperCode();
        template.setPaperCode(code);
        long currentTimeMillis = System.currentTimeMillis();
        template.setCreateTime(currentTimeMillis);
        template.setUpdateTime(currentTimeMillis);//更新时间
        return template;
    }

    /**
     * 通过排版信息生成Template
     */
    public Template generateAndInitTemplate(PaperInfo paperInfo , String preViewPath) {
        // Builds a fresh Template and leaves this.template untouched. The name is copied only when
        // not empty, and the preview path is added.
        Template template = new Template();
        if(!StringUtils2.isEmpty(paperInfo.getLabelName())){
            template.setName(paperInfo.getLabelName());
        }
        String appVersionName = AppBuildProvider.get().getAppVersionName();
        template.setAppVersion(appVersionName);
        template.setWidth(paperInfo.getTempWidth());
        template.setHeight(paperInfo.getTempHeight());
        template.setPreview(preViewPath);
        template.setOutPutDirection(paperInfo.getOutPutDirection());
        template.setIsLengthFixed(paperInfo.isLengthFixed() ? 1 : 0);
        template.setHasPaperBg(paperInfo.isHasPaperBg());
        template.setPaperBg(paperInfo.getPaperBg());
        template.setCable(paperInfo.isCable());
        template.setTailDirection(paperInfo.getTailDirection());
        template.setTailLength(paperInfo.getTailLength());
        template.setSupportDevices(paperInfo.getLabelDevices());
        template.setPaperType(paperInfo.getPaperType());
        template.setGap(paperInfo.getGap());
        String code = StringUtils2.isEmpty(paperInfo.getPaperCode()) ? "" : paperInfo.getPaperCode();
        template.setPaperCode(code);
        long currentTimeMillis = System.currentTimeMillis();
        template.setCreateTime(currentTimeMillis);
        template.setUpdateTime(currentTimeMillis);//更新时间
        return template;
    }






    /**
     * The OrientationUtils argument is ignored; this behaves exactly as the entry-type
     * constructor.
     */
    public PaperInfo(EditPageEntryType entryType, OrientationUtils orientationUtils) {
        this(entryType);
    }

    public boolean isPaperTypeContinuous() {
        // Compares against the type of a new PaperTypeContinuous instance made on each call.
        return paperType == new PaperTypeContinuous().getType();
    }

    /**
     * The OrientationUtils argument is ignored; this behaves exactly as the template constructor.
     */
    public PaperInfo(Template template, OrientationUtils orientationUtils) {
        this(template);
    }




    public float getContinuousMaxPrintLength() {
        return continuousMaxPrintLength;
    }

    public void setContinuousMaxPrintLength(float continuousMaxPrintLength) {
        this.continuousMaxPrintLength = continuousMaxPrintLength;
    }

    public float getContinuousMinPrintLength() {
        return continuousMinPrintLength;
    }

    public void setContinuousMinPrintLength(float continuousMinPrintLength) {
        this.continuousMinPrintLength = continuousMinPrintLength;
    }

    public boolean isInitParams() {
        return isInitParams;
    }

    public void setInitParams(boolean initParams) {
        isInitParams = initParams;
    }

    public float getTailLength() {
        return tailLength;
    }

    public void setTailLength(float tailLength) {
        this.tailLength = tailLength;
    }

    public int getTailDirection() {
        return tailDirection;
    }

    public void setTailDirection(int tailDirection) {
        this.tailDirection = tailDirection;
    }

    public boolean isLengthFixed() {
        return isLengthFixed;
    }

    public void setLengthFixed(boolean lengthFixed) {
        // Flags a change only when the value actually differs.
        if (this.isLengthFixed != lengthFixed) {
            setChangeValue(true);
        }
        isLengthFixed = lengthFixed;
    }

    public boolean isCable() {
        return isCable;
    }

    public void setCable(boolean cable) {
        isCable = cable;
    }

    public float getGap() {
        return gap;
    }

    public void setGap(float gap) {
        this.gap = gap;
    }

    public boolean isHasPaperBg() {
        return hasPaperBg;
    }

    public void setHasPaperBg(boolean hasPaperBg) {
        this.hasPaperBg = hasPaperBg;
    }

    public List<String> getPaperBg() {
        return paperBg;
    }

    public void setPaperBg(List<String> paperBg) {
        this.paperBg = paperBg;
    }

    public Template getTemplate() {
        return template;
    }

    public void setTemplate(Template template) {
        this.template = template;
    }

    public boolean isFromShare() {
        return isFromShare;
    }

    public void setFromShare(boolean fromShare) {
        isFromShare = fromShare;
    }

    public boolean isHadTemplateData() {
        return template != null;
    }

    /**
     * False for a null or empty code.
     */
    public boolean isHadPaperCode() {
        String paperCode = getPaperCode();
        return paperCode != null && paperCode.length() > 0;
    }

    public float getEffectPrintWidth() {
        return effectPrintWidth;
    }

    public void setEffectPrintWidth(float effectPrintWidth) {
        this.effectPrintWidth = effectPrintWidth;
    }

    public String getLabelDevices() {
        return labelDevices;
    }

    public void setLabelDevices(String labelDevices) {
        this.labelDevices = labelDevices;
    }

    public EditPageEntryType getEntryType() {
        return entryType;
    }

    public void setEntryType(EditPageEntryType entryType) {
        this.entryType = entryType;
    }

    public int[] getSeletedIndexs() {
        return seletedIndexs;
    }

    public void setSeletedIndexs(int[] seletedIndexs) {
        this.seletedIndexs = seletedIndexs;
    }

    public String getPaperPurchaseUrl() {
        return paperPurchaseUrl;
    }

    public void setPaperPurchaseUrl(String paperPurchaseUrl) {
        this.paperPurchaseUrl = paperPurchaseUrl;
    }

    public boolean isFirstRowSelected() {
        return firstRowSelected;
    }

    public void setFirstRowSelected(boolean firstRowSelected) {
        this.firstRowSelected = firstRowSelected;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getExcelFilePath() {
        return excelFilePath;
    }

    public void setExcelFilePath(String excelFilePath) {
        this.excelFilePath = excelFilePath;
    }

    public String getPaperCode() {
        return paperCode;
    }

    public void setPaperCode(String paperCode) {
        this.paperCode = paperCode;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public float getPaperShowWidth() {
        return paperShowWidth;
    }

    public void setPaperShowWidth(float paperShowWidth) {
        this.paperShowWidth = paperShowWidth;
    }

    public float getPaperShowLength() {
        return paperShowLength;
    }

    public void setPaperShowLength(float paperShowLength) {
        this.paperShowLength = paperShowLength;
    }

    public float getTempShowWidth() {
        return tempShowWidth;
    }

    public void setTempShowWidth(float tempShowWidth) {
        this.tempShowWidth = tempShowWidth;
    }

    public float getTempShowHeight() {
        return tempShowHeight;
    }

    public void setTempShowHeight(float tempShowHeight) {
        this.tempShowHeight = tempShowHeight;
    }

    public float getTempWidth() {
        return tempWidth;
    }

    public void setTempWidth(float tempWidth) {
        // Flags only when a non-zero width changes: 0 → 40 does not flag, 40 → 50 does. Setting
        // the old value back does not clear the flag.
        if (this.tempWidth != 0 && this.tempWidth != tempWidth) {//说明值改变了
            setChangeValue(true);
        }
        this.tempWidth = tempWidth;
    }

    public float getTempHeight() {
        return tempHeight;
    }

    public void setTempHeight(float tempHeight) {
        // Same rule as setTempWidth: the first assignment from 0 never flags.
        if (this.tempHeight != 0 && this.tempHeight != tempHeight) {
            setChangeValue(true);
        }
        this.tempHeight = tempHeight;
    }


    public void setOutPutDirection(@OutPutDirection int outPutDirection) {
        // Any difference flags, including the first move away from the default 0.
        if (this.outPutDirection != outPutDirection) {
            setChangeValue(true);
        }
        this.outPutDirection = outPutDirection;
    }

    @OutPutDirection
    public int getOutPutDirection() {
        return outPutDirection;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        // Leaving the unset value -1 does not flag; a later change between two real types does.
        if (this.paperType != -1 && this.paperType != paperType) {
            setChangeValue(true);
        }
        this.paperType = paperType;
    }

    public float getPaperWidth() {
        return paperWidth;
    }

    /**
     * Paper size setters never raise the change flag; only label size, direction, paper type and
     * fixed length do.
     */
    public void setPaperWidth(float paperWidth) {
        this.paperWidth = paperWidth;
    }

    public float getPaperLength() {
        return paperLength;
    }

    public void setPaperLength(float paperLength) {
        this.paperLength = paperLength;
    }

    public boolean isChangeValue() {
        return isChangeValue;
    }

    public void setChangeValue(boolean changeValue) {
        isChangeValue = changeValue;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
