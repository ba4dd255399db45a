/*
 * Converts between the label editor's live layout and a stored template, and writes saved
 * templates to disk. On save, generateTemplate walks the layout's element list and builds one
 * typed data object per element, with pixel positions turned into millimetres relative to the
 * paper origin. saveTemplateJson then inserts or updates the database row and writes the template
 * as a JSON file, and saveTemplateImage writes a PNG. On load, generateViewParamsBean runs the
 * reverse conversion, applies legacy unit rules for older template versions and starts image
 * loading for picture-like elements. The remaining methods map server list and detail responses
 * into Template objects; the only state shared is the EditLayoutCalculator, TempDB and Gson
 * singletons.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.gson.factory.GsonFactory;
import log.Logger;
import com.galnotra.android.base_lib.util.AppContextUtil;
import com.galnotra.android.base_lib.util.FileHelper;
import com.galnotra.android.base_lib.util.MathUtils;
import com.galnotra.android.base_lib.util.SizeUtils;
import com.galnotra.android.base_lib.util.StringUtils;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.zhprint.app.App;
import com.galnotra.android.zhprint.manager.EditViewGenerateHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;

public class TemplateHelper {

    /**
     * Writes the bitmap as a PNG at filePath, creating the file first when it is missing. Returns
     * true only when FileHelper reports success, and in that case the bitmap is recycled, so the
     * caller must not draw or reuse it afterwards. On a failed write the bitmap is left unrecycled
     * and false is returned.
     */
    public static boolean saveTemplateImage(String filePath, Bitmap printLayoutBitmap) {
        try {
            boolean isOfferSuccess = false;
            // The boolean from createNewFile is ignored. An IOException, for example from a
            // missing parent directory, skips to the catch and yields false without touching the
            // bitmap.
            if (!FileHelper.checkFileExist(filePath)) {
                File file = new File(filePath);
                file.createNewFile();
            }
            isOfferSuccess = FileHelper.saveBitmapToPNGFile(printLayoutBitmap, filePath);
            if (!isOfferSuccess) {
                return false;
            } else {

                // Recycling happens only after a successful write; the isRecycled check stops a
                // bitmap that was already recycled from being recycled a second time.
                if (!printLayoutBitmap.isRecycled()) {
                    printLayoutBitmap.recycle();
                }

                return true;
            }


        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Records the template in the local database and writes its JSON file. With no
     * originalTemplate the template is inserted as new. An online original is always inserted as a
     * new local row. A local original is updated in place unless isOfferToSave is set, in which
     * case a new row is inserted. The file name uses the createTime argument, not the template's
     * own create time.
     */
    public static boolean saveTemplateJson(Context mContext,
                                           String templateName,
                                           File saveTemplatePath,
                                           Template template,
                                           Template originalTemplate,
                                           boolean isOfferToSave,
                                           long createTime) {

        boolean finalWriteResult = false;
        // Set only when an existing local template is updated in place; its old files are removed below
        boolean isOverwriteTemplate = false;
        // Holds either the row id returned by an insert, which is narrowed to int and stored as
        // the template id, or the value returned by an update, which is compared with 1 only for
        // logging.
        long dbRecordID = -1;
        if (originalTemplate != null) {
            // A positive creation time from the original replaces the current time stamped by
            // generateTemplate, so re-saving an existing template keeps its first creation time.
            long createTimeFromDB = originalTemplate.getCreateTime();
            if (createTimeFromDB > 0) {
                template.setCreateTime(createTimeFromDB);
            }
            if (originalTemplate.isOnlineTemplate()) {
                // The remote template id is copied only for a non-system online template saved
                // normally. For system templates, or when saving as a new copy, the template keeps
                // whatever templateId it already held.
                if (!originalTemplate.isSystemTemplate() && !isOfferToSave) {
                    template.setTemplateId(originalTemplate.getTemplateId());
                }
                // The id is cleared before the insert and then replaced with the value
                // insertTemplate returns, so the new local row never shares the original's id.
                template.setId(0);
                dbRecordID = TempDB.getInstance(mContext).tempDao().insertTemplate(template);
                template.setId((int) dbRecordID);
                Logger.d("插入数据库id为" + dbRecordID + "成功");
            } else {
                if (!isOfferToSave) {
                    Logger.d("重置id 为localTemplate 的id  localTemplate:" + originalTemplate.getId());
                    // Reusing the original row id makes updateTemplate target that row. A result
                    // other than 1 is not treated as a failure, so the save continues and the old
                    // files are still deleted below.
                    template.setId(originalTemplate.getId());
                    dbRecordID = TempDB.getInstance(mContext).tempDao().updateTemplate(template);
                    if (dbRecordID == 1) {

                        Logger.d("更新数据库id为" + originalTemplate.getId() + "成功");
                    }
                    // Marks the in-place update so that the original's preview image, print image
                    // and JSON file are deleted before the new JSON is written.
                    isOverwriteTemplate = true;
                } else {
                    dbRecordID = TempDB.getInstance(mContext).tempDao().insertTemplate(template);
                    template.setId((int) dbRecordID);
                    Logger.d("插入数据库id为" + dbRecordID + "成功");
                }
            }
        } else {
            Logger.d("来自新建的标签");

            // A template created from scratch has no earlier row, so it is always inserted and
            // takes the returned id.
            dbRecordID = TempDB.getInstance(mContext).tempDao().insertTemplate(template);
            template.setId((int) dbRecordID);
        }

        // For example, a directory "/x/tpl", name "Label" and createTime 123 give
        // "/x/tpl/Label_123.json".
        File file = new File(saveTemplatePath + File.separator + templateName + "_" + createTime + ".json");
        Logger.d("file.exit:" + file.exists());
        // Serialised after the database step, so the JSON carries the id and createTime that step
        // assigned.
        String converJson = GsonFactory.getSingletonGson().toJson(template);

        // Old files are removed before the new file is created. If the new JSON path equals the
        // old one, the file is deleted and then written again fresh. deleteQuietly ignores files
        // that do not exist.
        if (isOverwriteTemplate && originalTemplate != null) {
            Logger.d("删除上一份保存的图片与json文件");
            File originalPreViewPicPath = new File(originalTemplate.getPreview());
            File originalTplPath = new File(originalTemplate.getPrintImage());
            FileUtils.deleteQuietly(originalPreViewPicPath);
            FileUtils.deleteQuietly(originalTplPath);

            // Rebuilds the old JSON path from the preview path: the preview's folder, the folder's
            // base name, "_", the preview's base name, then ".json". For example, a preview at
            // "/a/Label/123.png" gives "/a/Label/Label_123.json".
            String originalJson = originalPreViewPicPath.getParentFile() + File.separator + FilenameUtils.getBaseName(originalPreViewPicPath.getParentFile().getAbsolutePath()) + "_" +
                    FilenameUtils.getBaseName(originalPreViewPicPath.getAbsolutePath()) + ".json";

            // The size lookup only feeds the log; the file is deleted only when it exists.
            if (FileHelper.checkFileExist(originalJson)) {
                String jsonSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(originalJson)));
                Logger.d("jsonFilePath:" + originalJson + "\n 文件大小:" + jsonSize);
                FileUtils.deleteQuietly(new File(originalJson));
            }
        }

        try {
            // createNewFile returns false when the file already exists, which is only logged;
            // saveStringToFile writes the content either way.
            boolean createFileResult = file.createNewFile();
            Logger.json(converJson);
            Logger.d("createFileResult:" + createFileResult);

            // The database row was already written above, so a false result here leaves that row
            // in place while the method reports failure.
            finalWriteResult = FileHelper.saveStringToFile(converJson, file.getAbsolutePath());

            Logger.d("finalWriteResult:" + finalWriteResult);
        } catch (IOException e) {
            Logger.e(e);
            Logger.e(e.getLocalizedMessage());
            e.printStackTrace();
            return false;
        }

        return finalWriteResult;
    }



    /**
     * Builds a Template from the paper settings and the layout's elements. Each element becomes a
     * RibbonData holding its index, its type and its typed data as a JSON string. Position and
     * size are stored in millimetres rounded to 4 decimals. Both createTime and updateTime are set
     * to the current time; saveTemplateJson may later restore an older createTime.
     */
    public static Template generateTemplate(Context context, EditLayout mainLayout, PaperInfo paperInfo, String finalPreViewSavePath) {
        // Pixels per millimetre, read once and used for every element, so all stored millimetre
        // values share one scale.
        float mmToPx = EditLayoutCalculator.getInstance().getMmToPx1();
        Gson gson = GsonFactory.getSingletonGson();
        Template template = new Template();
        template.setName(paperInfo.getLabelName());
        template.setAppVersion("2.2.2");
        template.setWidth(paperInfo.getTempWidth());
        template.setHeight(paperInfo.getTempHeight());

        template.setPreview(finalPreViewSavePath);

        template.setOutPutDirection(paperInfo.getOutPutDirection());
        // The fixed-length flag is stored as an int: 1 for true, 0 for false.
        template.setIsLengthFixed(paperInfo.isLengthFixed() ? 1 : 0);
        template.setHasPaperBg(paperInfo.isHasPaperBg());
        template.setPaperBg(paperInfo.getPaperBg());
        template.setCable(paperInfo.isCable());
        template.setTailDirection(paperInfo.getTailDirection());
        template.setTailLength(paperInfo.getTailLength());
        template.setSupportDevices(paperInfo.getLabelDevices());
        template.setPaperType(paperInfo.getPaperType());
        // A null or empty paper code is stored as the empty string, so the template never carries
        // a null code.
        if (StringUtils.isEmpty(paperInfo.getPaperCode())) {
            template.setPaperCode("");
        } else {
            template.setPaperCode(paperInfo.getPaperCode());
        }


        long currentSaveTime = System.currentTimeMillis();
        template.setCreateTime(currentSaveTime);
        template.setUpdateTime(currentSaveTime);

        Template.Data ribbonDataBean = null;
        List<Template.RibbonData> listRibbonData = new ArrayList<>();
        // listViewParams and listView are parallel lists: index i in one describes the same
        // element as index i in the other. The loop is bounded by the params list, so the view
        // list must be at least as long.
        ArrayList<ViewParamsBean> listViewParams = mainLayout.getListViewParams();


        List<View> listView = mainLayout.getListView();
        for (int i = 0, len = listViewParams.size(); i < len; i++) {

            View currentView = listView.get(i);
            ViewParamsBean viewParmasBean = listViewParams.get(i);
            Logger.d("缓存viewParmasBean:\n" + viewParmasBean.toString());
            Template.RibbonData viewRibbonData = new Template.RibbonData();
            // Each branch creates the data class matching the element type and copies only that
            // type's fields. Text content is taken through getContentText(context, true).
            if (viewParmasBean.getViewType() == Constant.Ribbon.Text.getValue()) {
                Template.TextData textData = new Template.TextData();
                ribbonDataBean = textData;

                textData.setUnderline(viewParmasBean.isUnderLine());
                textData.setObliqueness(viewParmasBean.isItalic());
                textData.setBold(viewParmasBean.isBold());
                textData.setStrikethrough(viewParmasBean.isDeleteline());
                textData.setLineSpacing(viewParmasBean.getLineSpacing());
                textData.setFontSize(viewParmasBean.getFontSize());
                textData.setContent(viewParmasBean.getContentText(context,true));
                textData.setFont(viewParmasBean.getFont());
                textData.setWordSpacing(viewParmasBean.getWordSpace());

                Logger.d("缓存viewParmasBean  lineSpace:" + viewParmasBean.getLineSpacing() + "    WordSpace:" + viewParmasBean.getWordSpace() + "    font:" + viewParmasBean.getFontSize());
                Logger.d("缓存viewParmasBean  getTimeFormat:" + viewParmasBean.getDateFormat() + "    getTimeFormat:" + viewParmasBean.getTimeFormat());

                textData.setTextAlignment(viewParmasBean.getTextAlignment());
                textData.setViewTag(viewParmasBean.getViewTag());
            } else if (viewParmasBean.getViewType() == Constant.Ribbon.Time.getValue()) {
                // Time elements store the timestamp, the date and time format types and the
                // real-time flag, and no content string; the loader uses these to rebuild the
                // displayed value.
                Template.TimeData timeData = new Template.TimeData();
                ribbonDataBean = timeData;
                timeData.setUnderline(viewParmasBean.isUnderLine());
                timeData.setObliqueness(viewParmasBean.isItalic());
                timeData.setStrikethrough(viewParmasBean.isDeleteline());
                timeData.setLineSpacing(viewParmasBean.getLineSpacing());
                timeData.setBold(viewParmasBean.isBold());
                timeData.setFontSize(viewParmasBean.getFontSize());
                timeData.setTimestamp(viewParmasBean.getDateAndTimeTimestamp());
                timeData.setDateFormatType(viewParmasBean.getDateFormat());
                timeData.setTimeFormatType(viewParmasBean.getTimeFormat());
                timeData.setRealTime(viewParmasBean.isRealTime());
                timeData.setFont(viewParmasBean.getFont());
                timeData.setWordSpacing(viewParmasBean.getWordSpace());
                timeData.setTextAlignment(viewParmasBean.getTextAlignment());
                timeData.setViewTag(viewParmasBean.getViewTag());

                Logger.d("lineSpace:" + viewParmasBean.getLineSpacing() + "    WordSpace:" + viewParmasBean.getWordSpace());

            } else if (viewParmasBean.getViewType() == Constant.Ribbon.Barcode.getValue()) {
                Template.BarcodeData barcodeData = new Template.BarcodeData();
                ribbonDataBean = barcodeData;
                // Barcodes store two forms of content: the plain getContentText() as codeString,
                // and the getContentText(context, true) form as content.
                barcodeData.setCodeString(viewParmasBean.getContentText());


                barcodeData.setContent(viewParmasBean.getContentText(context,true));
                barcodeData.setEncondingType(viewParmasBean.getCoding());
                barcodeData.setFontSize(viewParmasBean.getFontSize());
                barcodeData.setStyle(viewParmasBean.getTextLocation());

            } else if (viewParmasBean.getViewType() == Constant.Ribbon.QrCode.getValue()) {
                Template.QrCodeData qrCodeData = new Template.QrCodeData();
                ribbonDataBean = qrCodeData;
                qrCodeData.setContent(viewParmasBean.getContentText(context,true));
                qrCodeData.setEncodingType(viewParmasBean.getCoding());

            } else if (viewParmasBean.getViewType() == Constant.Ribbon.Picture.getValue()) {
                // Picture, frame and material elements store the same image fields. The image
                // source is the element's content text, which initTemplateItemPic later reads as a
                // URL, an asset path or a storage path.
                Template.PictureData pictureData = new Template.PictureData();
                ribbonDataBean = pictureData;

                pictureData.setBrightness(viewParmasBean.getBrightness());
                pictureData.setContrast(viewParmasBean.getContrast());
                pictureData.setExtraFlags(viewParmasBean.getExtraFlags());
                pictureData.setImageMode(viewParmasBean.getImageMode());
                pictureData.setImageSrc(viewParmasBean.getContentText());
            } else if (viewParmasBean.getViewType() == Constant.Ribbon.Frame.getValue()) {
                Template.FrameDataData pictureData = new Template.FrameDataData();
                ribbonDataBean = pictureData;

                pictureData.setBrightness(viewParmasBean.getBrightness());
                pictureData.setContrast(viewParmasBean.getContrast());
                pictureData.setExtraFlags(viewParmasBean.getExtraFlags());
                pictureData.setImageMode(viewParmasBean.getImageMode());
                pictureData.setImageSrc(viewParmasBean.getContentText());
            } else if (viewParmasBean.getViewType() == Constant.Ribbon.Material.getValue()) {
                Template.MaterialData pictureData = new Template.MaterialData();
                ribbonDataBean = pictureData;

                pictureData.setBrightness(viewParmasBean.getBrightness());
                pictureData.setContrast(viewParmasBean.getContrast());
                pictureData.setExtraFlags(viewParmasBean.getExtraFlags());
                pictureData.setImageMode(viewParmasBean.getImageMode());
                pictureData.setImageSrc(viewParmasBean.getContentText());
            } else if (viewParmasBean.getViewType() == Constant.Ribbon.Shape.getValue() ||
                    viewParmasBean.getViewType() == Constant.Ribbon.Line.getValue()) {

                // Shapes and lines share one data class. Their geometry comes from the bean's
                // ShapeViewData, which these two types are expected to carry.
                Template.ShapeData shapeBlockData = new Template.ShapeData();
                ribbonDataBean = shapeBlockData;
                ShapeViewData shapeData = viewParmasBean.getShapeData();

                shapeBlockData.setShape(shapeData.getShape());
                shapeBlockData.setLineThickness(shapeData.getLineThickness());
                shapeBlockData.setLineGap(shapeData.getLineGap());
                shapeBlockData.setFilled(shapeData.isFilled());
                shapeBlockData.setDotted(shapeData.isDotted());
            } else if (viewParmasBean.getViewType() == Constant.Ribbon.Serial.getValue()) {
                // Serial elements store the current content together with the start value,
                // increment, prefix and suffix.
                Template.SerialData serialData = new Template.SerialData();
                ribbonDataBean = serialData;
                serialData.setUnderline(viewParmasBean.isUnderLine());
                serialData.setObliqueness(viewParmasBean.isItalic());
                serialData.setBold(viewParmasBean.isBold());
                serialData.setStrikethrough(viewParmasBean.isDeleteline());
                serialData.setLineSpacing(viewParmasBean.getLineSpacing());
                serialData.setFontSize(viewParmasBean.getFontSize());
                serialData.setContent(viewParmasBean.getContentText(context,true));
                serialData.setFont(viewParmasBean.getFont());
                serialData.setWordSpacing(viewParmasBean.getWordSpace());

                Logger.d("缓存viewParmasBean  lineSpace:" + viewParmasBean.getLineSpacing() + "    WordSpace:" + viewParmasBean.getWordSpace() + "    font:" + viewParmasBean.getFontSize());
                Logger.d("缓存viewParmasBean  getTimeFormat:" + viewParmasBean.getDateFormat() + "    getTimeFormat:" + viewParmasBean.getTimeFormat());
                Logger.d("缓存viewParmasBean  content:" + viewParmasBean.getContentText(),"Start:" +viewParmasBean.getSerialStartValue(),"Increment:" +viewParmasBean.getSerialIncrementValue(), "Prefix:" + viewParmasBean.getSerialPrefixValue(),"Suffix:" +viewParmasBean.getSerialSuffixValue());
                serialData.setStartValue(viewParmasBean.getSerialStartValue());
                serialData.setIncrementValue(viewParmasBean.getSerialIncrementValue());
                serialData.setPrefix(viewParmasBean.getSerialPrefixValue());
                serialData.setSuffix(viewParmasBean.getSerialSuffixValue());


                serialData.setTextAlignment(viewParmasBean.getTextAlignment());
                serialData.setViewTag(viewParmasBean.getViewTag());
            }

            // Position is stored relative to the paper origin in millimetres. For example, with
            // paper x at 100 px, element x at 160 px and 8 px per mm: 60 / 8 = 7.5 mm. A width of
            // 240 px becomes 30 mm. The width comes from the bean, not from the view's measured
            // size, which is only logged.
            if (ribbonDataBean != null) {
                float baseX = mainLayout.getMainLayout().mPaperX;
                float baseY = mainLayout.getMainLayout().mPaperY;
                float currentX = viewParmasBean.getX();
                float currentY = viewParmasBean.getY();

                float offsetX = MathUtils.subtract(currentX, baseX);
                float offsetY = MathUtils.subtract(currentY, baseY);

                float realValueX = MathUtils.divide(offsetX, mmToPx, 4);
                float realValueY = MathUtils.divide(offsetY, mmToPx, 4);

                float getBeanWidth = viewParmasBean.getWidth();
                float getBeanHeight = viewParmasBean.getHeight();
                float viewWidth = currentView.getWidth();
                float viewHeight = currentView.getHeight();

                Logger.d("ming", "beanWidth:" + getBeanWidth, "beanHeight:" + getBeanHeight, "viewWidth:" + viewWidth, "viewHeight:" + viewHeight);
                float realWidth = MathUtils.divide(getBeanWidth, mmToPx, 4);
                float realHeight = MathUtils.divide(getBeanHeight, mmToPx, 4);

                ribbonDataBean.setX(MathUtils.retainDecimal(realValueX, 4).doubleValue());
                ribbonDataBean.setY(MathUtils.retainDecimal(realValueY, 4).doubleValue());
                ribbonDataBean.setRotation(viewParmasBean.getAngle());

                ribbonDataBean.setWidth(MathUtils.retainDecimal(realWidth, 4).doubleValue());
                ribbonDataBean.setHeight(MathUtils.retainDecimal(realHeight, 4).doubleValue());


                ribbonDataBean.setLock(viewParmasBean.isLock());
                ribbonDataBean.setNeedKeepAspectRatio(viewParmasBean.isNeedKeepAspectRatio());

                // The loop index records the element's order, and the type tells the loader which
                // data class to parse.
                viewRibbonData.setPosition(i);

                viewRibbonData.setType(viewParmasBean.getViewType());
                // Each element's data is serialised separately, so the saved template JSON
                // contains these JSON strings nested as string values.
                String ribbonDataJson = gson.toJson(ribbonDataBean);
                viewRibbonData.setData(ribbonDataJson);
                listRibbonData.add(viewRibbonData);

                Logger.d("ming", "save Template width-px:" + viewParmasBean.getViewWidth() + " height-px:" + viewParmasBean.getViewHeight() + " x-px:" + viewParmasBean.getX() + " y-px:" + viewParmasBean.getY());
                Logger.d("ming", "save Template width-dp:" + SizeUtils.px2dp(viewParmasBean.getViewWidth()) + " height-dp:" + SizeUtils.px2dp(viewParmasBean.getViewHeight()) + " x-dp:" + SizeUtils.px2dp(viewParmasBean.getX()) + " y-dp:" + SizeUtils.px2dp(viewParmasBean.getY()));
            }

        }



        template.setRibbonDatas(listRibbonData);
        return template;

    }

    /**
     * Returns an empty list when the DTO is null or has null or empty rows; otherwise it returns
     * one summary Template per row, in row order.
     */
    public static List<Template> handleOnLineTemplate(TemplateListDto templateBeans) {

        List<Template> tmps = new ArrayList<>();
        if (templateBeans != null && templateBeans.getRows() != null && templateBeans.getRows().size() > 0) {
            for (TemplateListDto.RowsDTO rowsDTO : templateBeans.getRows()) {
                tmps.add(convertOnlineTemplateListItem(rowsDTO));
            }
        }
        return tmps;

    }

    /**
     * Copies only the summary fields: size, name, preview, remote id, update timestamp and
     * version. No element data is copied, so the result cannot rebuild a layout.
     */
    public static Template convertOnlineTemplateListItem(TemplateListDto.RowsDTO rowsDTO) {
        Template onlineTemplate = new Template();
        onlineTemplate.setWidth(rowsDTO.getWidth());
        onlineTemplate.setHeight(rowsDTO.getHeight());
        onlineTemplate.setName(rowsDTO.getName());
        onlineTemplate.setPreview(rowsDTO.getPreview());
        onlineTemplate.setTemplateId(rowsDTO.getId());

        onlineTemplate.setUpdateTime(rowsDTO.getUpdateTimeStamp());
        onlineTemplate.setTempVersion(rowsDTO.getVersion());

        return onlineTemplate;

    }

    /**
     * Maps a full server template. The server rotation fills both rotation and output direction.
     * The int flags isCable and hasBg become true only when they equal 1. The element data is
     * passed through as received.
     */
    public static Template convertOnlineTemplateDetail(TemplateDetailDTO templateDetailDTO) {
        Template template = new Template();

        template.setTemplateId(templateDetailDTO.getId());
        template.setWidth(templateDetailDTO.getWidth());
        template.setHeight(templateDetailDTO.getHeight());
        template.setName(templateDetailDTO.getName());
        template.setPreview(templateDetailDTO.getPreview());
        template.setGap(templateDetailDTO.getGap());
        template.setPaperCode(templateDetailDTO.getPaperCode());
        template.setPaperType(templateDetailDTO.getPaperType());
        template.setRotation(templateDetailDTO.getRotation());
        template.setOutPutDirection(templateDetailDTO.getRotation());
        boolean isCableNeeded = 1 == (templateDetailDTO.getIsCable());
        template.setCable(isCableNeeded);

        template.setTailDirection(templateDetailDTO.getCableRotation());
        template.setTailLength(templateDetailDTO.getCableLength());
        boolean isHasPaperBackground = 1 == templateDetailDTO.getHasBg();
        template.setHasPaperBg(isHasPaperBackground);
        template.setPaperBg(templateDetailDTO.getBg());
        template.setRibbonData(templateDetailDTO.getRibbonData());
        template.setUpdateTime(templateDetailDTO.getUpdateTimeStamp());
        template.setSupportDevices(templateDetailDTO.getDevice());
        template.setIsLengthFixed(templateDetailDTO.getIsLengthFixed());
        template.setTempVersion(templateDetailDTO.getVersion());

        return template;
    }


    public static boolean hasRealTime(EditLayout layout) {
        ArrayList<ViewParamsBean> listViewParams = layout.getListViewParams();
        for (int i = 0, len = listViewParams.size(); i < len; i++) {
            boolean isRealTime = listViewParams.get(i).getViewType() == Constant.Ribbon.Time.getValue();
            if (isRealTime) {
                Template.TimeData timeData = new Template.TimeData();
                Logger.d(timeData.toString());
            }
        }
        return false;
    }

    /**
     * Rebuilds editor element parameters from a template, reversing generateTemplate: millimetres
     * become pixels offset by the template origin (templateX, templateY). Each element gets a
     * fresh view tag. The converted pixel values are written back into the template's own
     * elements, so the same Template instance must not be passed through this method twice.
     */
    public static List<ViewParamsBean> generateViewParamsBean(Context mContext, Template template, float templateX, float templateY) {
        List<ViewParamsBean> newListViewParmasBeans = new ArrayList<>();

        EditLayoutCalculator layoutCalculator = EditLayoutCalculator.getInstance();
        List<Template.RibbonData> ribbonDatas = template.getRibbonDatas();
        for (Template.RibbonData ribbonData : ribbonDatas) {
            ViewParamsBean viewParmasBean = new ViewParamsBean();
            viewParmasBean.setViewType(ribbonData.getType());
            viewParmasBean.setViewTag(EditViewGenerateHelper.getInstance(mContext).getViewTag());
            Template.Data dataBean = ribbonData.getDataBean();
            // The same pixels-per-millimetre factor used on save; a different value here changes
            // every restored position and size.
            float mmToPx = layoutCalculator.getMmToPx1();


            double ribbonDataX = dataBean.getX();
            double ribbonDataY = dataBean.getY();
            double ribbonDataWidth = dataBean.getWidth();
            double ribbonDataHeight = dataBean.getHeight();

            // For example, x = 7.5 mm at 8 px per mm gives 60 px; with templateX = 100 it becomes
            // 160 px, matching the save example.
            double offsetX = MathUtils.multiply(ribbonDataX, mmToPx, 4);
            double offsetY = MathUtils.multiply(ribbonDataY, mmToPx, 4);

            double realValueX = MathUtils.add(templateX, offsetX);
            double realValueY = MathUtils.add(templateY, offsetY);


            double realValueWidth = MathUtils.multiply(ribbonDataWidth, mmToPx, 4);
            double realValueHeight = MathUtils.multiply(ribbonDataHeight, mmToPx, 4);

            dataBean.setX(realValueX);
            dataBean.setY(realValueY);
            dataBean.setWidth(realValueWidth);
            dataBean.setHeight(realValueHeight);
            // Stores the converted bean back as the element's JSON, so from this point the element
            // data holds pixel values, not millimetres.
            ribbonData.setData(GsonFactory.getSingletonGson().toJson(dataBean));

            Logger.d("ribbonData.getType():" + ribbonData.getType() + "\n" + ribbonData);
            if (ribbonData.getType() == Constant.Ribbon.Text.getValue()) {
                Logger.d("ribbonData:" + ribbonData.getDataBean().toString());
                Template.TextData textData = (Template.TextData) ribbonData.getDataBean();
                // A null text bean ends the whole method early, returning only the elements built
                // so far.
                if (textData == null) {
                    Logger.d("textData==null");
                    return newListViewParmasBeans;
                }

                Logger.d("FontSize:" + textData.getFontSize(), "LineSpacing:" + textData.getLineSpacing(), "WordSpacing:" + textData.getWordSpacing());

                // A null text content falls back to the app's default edit-prompt string resource.
                String content = textData.getContent() == null ? App.getInstance().getResources().getString(com.alsarel.printer.R.string.str_double_click_to_edit_text) : textData.getContent();
                viewParmasBean.setContentText(content);
                viewParmasBean.setWidth((float) textData.getWidth());
                viewParmasBean.setHeight((float) textData.getHeight());
                viewParmasBean.setViewWidth((float) textData.getWidth());
                viewParmasBean.setViewHeight((float) textData.getHeight());

                viewParmasBean.setFont(textData.getFont());
                viewParmasBean.setAngle(textData.getRotation());
                viewParmasBean.setTextAlignment(textData.getTextAlignment());

                // Before version 4 the font size is converted from the legacy unit; from version 4
                // on it is used as stored.
                convertFontSizeFormDpValue((template.getTempVersion()), textData.getFontSize(), viewParmasBean);
                // Must run after the font conversion, because the legacy word-spacing rule
                // multiplies by the font size already set on the bean.
                convertTextSpaceFormDpValue(template.getTempVersion(), textData.getLineSpacing(), textData.getWordSpacing(), viewParmasBean);

                viewParmasBean.setBold(textData.isBold());
                viewParmasBean.setItalic(textData.isObliqueness());
                viewParmasBean.setUnderLine(textData.isUnderline());
                viewParmasBean.setDeleteline(textData.isStrikethrough());
                viewParmasBean.setX((float) textData.getX());
                viewParmasBean.setY((float) textData.getY());
                viewParmasBean.setLock(textData.isLock());


            } else if (ribbonData.getType() == Constant.Ribbon.Time.getValue()) {

                Template.TimeData timeData = (Template.TimeData) ribbonData.getDataBean();
                long dateAndTimeTimeStamp = timeData.getTimestamp();
                String timeStamp = String.valueOf(dateAndTimeTimeStamp);
                // A 10-digit timestamp is in seconds; convert it to milliseconds
                if (timeStamp != null && timeStamp.length() == 10) {
                    // For example, 1234567890 becomes 1234567890000; a 13-digit millisecond value
                    // is left unchanged.
                    dateAndTimeTimeStamp = dateAndTimeTimeStamp * 1000L;
                }
                boolean isRealTime = timeData.isRealTime();
                // A real-time element ignores its stored timestamp and starts from the current
                // time.
                if (isRealTime) {
                    dateAndTimeTimeStamp = System.currentTimeMillis();
                }
                viewParmasBean.setDateAndTimeTimestamp(dateAndTimeTimeStamp);
                viewParmasBean.setRealTime(isRealTime);
                viewParmasBean.setDateFormat(timeData.getDateFormatType());
                viewParmasBean.setTimeFormat(timeData.getTimeFormatType());
                viewParmasBean.setWidth((float) timeData.getWidth());
                viewParmasBean.setHeight((float) timeData.getHeight());
                viewParmasBean.setViewWidth((float) timeData.getWidth());
                viewParmasBean.setViewHeight((float) timeData.getHeight());
                viewParmasBean.setFont(timeData.getFont());
                viewParmasBean.setAngle(timeData.getRotation());
                viewParmasBean.setTextAlignment(timeData.getTextAlignment());

                convertFontSizeFormDpValue(template.getTempVersion(), timeData.getFontSize(), viewParmasBean);
                convertTextSpaceFormDpValue(template.getTempVersion(), timeData.getLineSpacing(), timeData.getWordSpacing(), viewParmasBean);


                viewParmasBean.setBold(timeData.isBold());
                viewParmasBean.setItalic(timeData.isObliqueness());
                viewParmasBean.setUnderLine(timeData.isUnderline());
                viewParmasBean.setDeleteline(timeData.isStrikethrough());
                viewParmasBean.setX((float) timeData.getX());
                viewParmasBean.setY((float) timeData.getY());
                viewParmasBean.setLock(timeData.isLock());


            } else if (ribbonData.getType() == Constant.Ribbon.Barcode.getValue()) {
                Template.BarcodeData barcodeData = (Template.BarcodeData) ribbonData.getDataBean();
                // Barcodes restore the encoding, the converted font size, the content and the text
                // position style; no spacing conversion applies.
                viewParmasBean.setCoding(barcodeData.getEncondingType());
                convertFontSizeFormDpValue(template.getTempVersion(), barcodeData.getFontSize(), viewParmasBean);
                viewParmasBean.setContentText(barcodeData.getContent());
                viewParmasBean.setTextLocation(barcodeData.getStyle());
                viewParmasBean.setWidth((float) barcodeData.getWidth());
                viewParmasBean.setHeight((float) barcodeData.getHeight());
                viewParmasBean.setViewWidth((float) barcodeData.getWidth());
                viewParmasBean.setViewHeight((float) barcodeData.getHeight());
                viewParmasBean.setX((float) barcodeData.getX());
                viewParmasBean.setY((float) barcodeData.getY());
                viewParmasBean.setAngle(barcodeData.getRotation());
                viewParmasBean.setLock(barcodeData.isLock());


            } else if (ribbonData.getType() == Constant.Ribbon.QrCode.getValue()) {
                Template.QrCodeData qrCodeData = (Template.QrCodeData) ribbonData.getDataBean();
                viewParmasBean.setCoding(qrCodeData.getEncodingType());
                viewParmasBean.setContentText(qrCodeData.getContent());
                viewParmasBean.setWidth((float) qrCodeData.getWidth());
                viewParmasBean.setHeight((float) qrCodeData.getHeight());
                viewParmasBean.setViewWidth((float) qrCodeData.getWidth());
                viewParmasBean.setViewHeight((float) qrCodeData.getHeight());
                viewParmasBean.setX((float) qrCodeData.getX());
                viewParmasBean.setY((float) qrCodeData.getY());
                viewParmasBean.setAngle(qrCodeData.getRotation());
                viewParmasBean.setLock(qrCodeData.isLock());


            } else if (ribbonData.getType() == Constant.Ribbon.Picture.getValue()) {
                Logger.d("Constant.Ribbon.Picture:" + Constant.Ribbon.Picture.getValue());
                Template.PictureData pictureData = (Template.PictureData) ribbonData.getDataBean();
                viewParmasBean.setBrightness(pictureData.getBrightness());
                viewParmasBean.setContrast(pictureData.getContrast());
                viewParmasBean.setExtraFlags(pictureData.getExtraFlags());
                viewParmasBean.setImageMode(pictureData.getImageMode());
                viewParmasBean.setContentText(pictureData.getImageSrc());

                viewParmasBean.setWidth((float) pictureData.getWidth());
                viewParmasBean.setHeight((float) pictureData.getHeight());
                viewParmasBean.setViewWidth((float) pictureData.getWidth());
                viewParmasBean.setViewHeight((float) pictureData.getHeight());
                viewParmasBean.setX((float) pictureData.getX());
                viewParmasBean.setY((float) pictureData.getY());
                viewParmasBean.setAngle(pictureData.getRotation());
                viewParmasBean.setLock(pictureData.isLock());

                // Starts loading the element's bitmap; for a URL the bitmap arrives later, so the
                // bean may have no photo when this method returns.
                initTemplateItemPic(viewParmasBean);

            } else if (ribbonData.getType() == Constant.Ribbon.Frame.getValue()) {
                Template.FrameDataData frameData = (Template.FrameDataData) ribbonData.getDataBean();
                viewParmasBean.setBrightness(frameData.getBrightness());
                viewParmasBean.setContrast(frameData.getContrast());
                viewParmasBean.setExtraFlags(frameData.getExtraFlags());
                viewParmasBean.setImageMode(frameData.getImageMode());
                viewParmasBean.setContentText(frameData.getImageSrc());

                viewParmasBean.setWidth((float) frameData.getWidth());
                viewParmasBean.setHeight((float) frameData.getHeight());
                viewParmasBean.setViewWidth((float) frameData.getWidth());
                viewParmasBean.setViewHeight((float) frameData.getHeight());
                viewParmasBean.setX((float) frameData.getX());
                viewParmasBean.setY((float) frameData.getY());
                viewParmasBean.setAngle(frameData.getRotation());
                viewParmasBean.setLock(frameData.isLock());

                initTemplateItemPic(viewParmasBean);

            } else if (ribbonData.getType() == Constant.Ribbon.Material.getValue()) {
                Template.MaterialData materialData = (Template.MaterialData) ribbonData.getDataBean();
                viewParmasBean.setBrightness(materialData.getBrightness());
                viewParmasBean.setContrast(materialData.getContrast());
                viewParmasBean.setExtraFlags(materialData.getExtraFlags());
                viewParmasBean.setImageMode(materialData.getImageMode());
                viewParmasBean.setContentText(materialData.getImageSrc());

                viewParmasBean.setWidth((float) materialData.getWidth());
                viewParmasBean.setHeight((float) materialData.getHeight());
                viewParmasBean.setViewWidth((float) materialData.getWidth());
                viewParmasBean.setViewHeight((float) materialData.getHeight());
                viewParmasBean.setX((float) materialData.getX());
                viewParmasBean.setY((float) materialData.getY());
                viewParmasBean.setAngle(materialData.getRotation());
                viewParmasBean.setLock(materialData.isLock());

                initTemplateItemPic(viewParmasBean);

            } else if (ribbonData.getType() == Constant.Ribbon.Shape.getValue() ||
                    ribbonData.getType() == Constant.Ribbon.Line.getValue()) {

                Template.ShapeData shapeData = (Template.ShapeData) ribbonData.getDataBean();
                // A new ShapeViewData is built from the stored fields, and calculateMMToPx runs
                // only after all of them are set, so it works from the restored thickness and gap.
                ShapeViewData shapeViewData = new ShapeViewData();
                shapeViewData.setShape(shapeData.getShape());
                shapeViewData.setLineThickness(shapeData.getLineThickness());
                shapeViewData.setLineGap(shapeData.getLineGap());
                shapeViewData.setFilled(shapeData.isFilled());
                shapeViewData.setDotted(shapeData.isDotted());
                shapeViewData.calculateMMToPx();
                viewParmasBean.setShapeData(shapeViewData);

                viewParmasBean.setWidth((float) shapeData.getWidth());
                viewParmasBean.setHeight((float) shapeData.getHeight());
                viewParmasBean.setViewWidth((float) shapeData.getWidth());
                viewParmasBean.setViewHeight((float) shapeData.getHeight());
                viewParmasBean.setX((float) shapeData.getX());
                viewParmasBean.setY((float) shapeData.getY());
                viewParmasBean.setAngle(shapeData.getRotation());
                viewParmasBean.setLock(shapeData.isLock());

            } else if (ribbonData.getType() == Constant.Ribbon.Serial.getValue()) {
                Logger.d("ribbonData:" + ribbonData.getDataBean().toString());
                Template.SerialData serialData = (Template.SerialData) ribbonData.getDataBean();
                if (serialData == null) {
                    Logger.d("serialData==null");
                    return newListViewParmasBeans;
                }

                Logger.d("FontSize:" + serialData.getFontSize(), "LineSpacing:" + serialData.getLineSpacing(), "WordSpacing:" + serialData.getWordSpacing());
                viewParmasBean.setSerialPrefixValue(serialData.getPrefix());
                viewParmasBean.setSerialSuffixValue(serialData.getSuffix());
                viewParmasBean.setSerialStartValue(serialData.getStartValue());
                viewParmasBean.setSerialIncrementValue(serialData.getIncrementValue());
                // The default content is prefix, start value and suffix joined, for example "A", 1
                // and "B" give "A1B". A non-null stored content replaces it.
                String content = serialData.getPrefix() + serialData.getStartValue() + serialData.getSuffix();
                if (serialData.getContent() != null) {
                    content = serialData.getContent();
                }
                viewParmasBean.setContentText(content);

                viewParmasBean.setWidth((float) serialData.getWidth());
                viewParmasBean.setHeight((float) serialData.getHeight());
                viewParmasBean.setViewWidth((float) serialData.getWidth());
                viewParmasBean.setViewHeight((float) serialData.getHeight());
                viewParmasBean.setFont(serialData.getFont());
                viewParmasBean.setAngle(serialData.getRotation());
                viewParmasBean.setTextAlignment(serialData.getTextAlignment());
                convertFontSizeFormDpValue(template.getTempVersion(), serialData.getFontSize(), viewParmasBean);
                convertTextSpaceFormDpValue(template.getTempVersion(), serialData.getLineSpacing(), serialData.getWordSpacing(), viewParmasBean);

                viewParmasBean.setBold(serialData.isBold());
                viewParmasBean.setItalic(serialData.isObliqueness());
                viewParmasBean.setUnderLine(serialData.isUnderline());
                viewParmasBean.setDeleteline(serialData.isStrikethrough());
                viewParmasBean.setX((float) serialData.getX());
                viewParmasBean.setY((float) serialData.getY());
                viewParmasBean.setLock(serialData.isLock());

            }


            // Only a true value is copied; otherwise the bean keeps its own default.
            if (dataBean.isNeedKeepAspectRatio()) {
                viewParmasBean.setNeedKeepAspectRatio(true);
            }
            newListViewParmasBeans.add(viewParmasBean);

        }

        return newListViewParmasBeans;
    }

    /**
     * For tempVersion below 4 the stored size is treated as dp: it is converted to px, divided by
     * pixels per mm to 4 decimals, reduced by 1.46, and clamped to 2 through 15. For example, if
     * dp2px turns 20 into 40 and the factor is 8 px/mm: 40 / 8 = 5, and 5 − 1.46 = 3.54.
     */
    private static void convertFontSizeFormDpValue(int tempVersion, float fontSize, ViewParamsBean parmasBean) {
        if (tempVersion < 4) {

            float px = SizeUtils.dp2px(fontSize);
            float pixelValue = EditLayoutCalculator.getInstance().getMmToPx1();

            float resultSize = MathUtils.subtract(MathUtils.divide(px, pixelValue, 4), 1.46F);
            float size;
            if (resultSize < 2) {
                size = 2F;
            } else {
                size = resultSize;
            }
            parmasBean.setFontSize(size > 15 ? 15f : size);
        } else {
            parmasBean.setFontSize(fontSize);
        }
    }


    /**
     * For tempVersion below 5, line spacing is rounded to 1 decimal, multiplied by 10, divided by
     * pixels per mm, rounded again and clamped to −5 through 5; for example, 2.0 at 8 px/mm gives
     * 20 / 8 = 2.5. Word spacing is rounded, divided by 10, multiplied by the bean's current font
     * size, rounded and clamped to 0 through 5; for example, 3 with font 3.54 gives 0.3 × 3.54 =
     * 1.062, which becomes 1.1.
     */
    private static void convertTextSpaceFormDpValue(int tempVersion, float lineSpace, float wordSpace, ViewParamsBean parmasBean) {
        if (tempVersion < 5) {

            float mmToPx = EditLayoutCalculator.getInstance().getMmToPx1();
            float lineSpaceByMatH = MathUtils.multiply(10F, MathUtils.retainDecimal(lineSpace, 1).floatValue());
            float lineSpaceData = MathUtils.retainDecimal(MathUtils.divide(lineSpaceByMatH, mmToPx), 1).floatValue();
            if (lineSpaceData < -5) {
                lineSpaceData = -5;
            }
            parmasBean.setLineSpacing(lineSpaceData > 5 ? 5 : lineSpaceData);

            float currentFontSize = parmasBean.getFontSize();
            float wordSpacingValue = MathUtils.divide(MathUtils.retainDecimal(wordSpace, 1).floatValue(), 10F);
            float wordSpacePxSize = MathUtils.retainDecimal(MathUtils.multiply(wordSpacingValue, currentFontSize), 1).floatValue();

            if (wordSpacePxSize < 0) {
                wordSpacePxSize = 0;
            }
            parmasBean.setWordSpace(wordSpacePxSize > 5 ? 5 : wordSpacePxSize);


        } else {
            parmasBean.setLineSpacing(lineSpace);
            parmasBean.setWordSpace(wordSpace);
        }
    }


    private static void initTemplateItemPic(ViewParamsBean viewParmasBean) {

        String imgUrl = viewParmasBean.getContentText();

        if (!StringUtils.isEmpty(imgUrl)) {
            if (UrlUtils.isUrl(imgUrl)) {

                // The callback may run after this method and its caller have returned, and it sets
                // the photo on the same bean object, so the bean must stay in use for the image to
                // take effect.
                ImageLoaderUtils.loadImageOriginal(AppContextUtil.getContext(), imgUrl, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Logger.d("url:" + imgUrl, "下载图片宽:" + resource.getWidth(), "下载图片高:" + resource.getHeight(), "bitmap size:" + FileUtils.byteCountToDisplaySize(resource.getByteCount()));
                        viewParmasBean.setOriginalPhoto(resource);
                    }
                });

            } else {
                if (org.apache.commons.lang3.StringUtils.startsWith(imgUrl, "file://")) {
                    try {
                        final InputStream in = App.getInstance().getAssets().open(org.apache.commons.lang3.StringUtils.removeStart(imgUrl, "file://"));
                        viewParmasBean.setOriginalPhoto(BitmapFactory.decodeStream(in));
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (org.apache.commons.lang3.StringUtils.startsWith(imgUrl, "/storage")) {
                        // The file is decoded in full and then passed through getZoomImage with
                        // 150.0, and the result is stored as the original photo.
                        viewParmasBean.setOriginalPhoto(BitmapUtils.getZoomImage(BitmapFactory.decodeFile(imgUrl), 150.0));
                    } else {
                        Logger.e("url:" + imgUrl);
                    }
                }
            }
        }


    }


}
