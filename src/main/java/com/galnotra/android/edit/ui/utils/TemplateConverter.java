/*
 * Converts label templates between the editor's view parameters, which hold pixel positions on an
 * edit canvas, and stored Template objects, whose ribbon items hold millimetre geometry as JSON.
 * It also stores and finds those templates. Saving runs generateTemplate, which calls
 * fillRibbonData and one build*Data method per view. saveTemplateJson then inserts or updates a
 * row in one of two local databases and writes the JSON file, and saveTemplateImage writes the
 * matching PNG. Loading runs generateViewParamsBean, which converts back to pixels and applies
 * font and spacing adjustments for older template versions. The remaining helpers map online list
 * and detail DTOs, category trees, and search or size filters onto Template and category models.
 */
package com.galnotra.android.edit.ui.utils;

import printer.DeviceManager;

import app.build3.AppBuildProvider;

import com.galnotra.android.base_lib.util.FileHelper;

import app.json.GsonHolder;

import log.Logger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talranex.data.BorderResourceTypeModel;
import com.talranex.data.BorderResourceTypeModel.BorderResourceTypeModelBuilder;
import com.talranex.data.edit.ShapeViewData;
import com.talranex.data.edit.TemplateFilePath;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.enums.TemplateType;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.FloatMath;
import com.talranex.uitils.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.Template.BarcodeData;
import com.galnotra.android.edit.ui.bean.Template.Data;
import com.galnotra.android.edit.ui.bean.Template.ExcelData;
import com.galnotra.android.edit.ui.bean.Template.FrameDataData;
import com.galnotra.android.edit.ui.bean.Template.MaterialData;
import com.galnotra.android.edit.ui.bean.Template.PictureData;
import com.galnotra.android.edit.ui.bean.Template.QrCodeData;
import com.galnotra.android.edit.ui.bean.Template.SerialData;
import com.galnotra.android.edit.ui.bean.Template.ShapeData;
import com.galnotra.android.edit.ui.bean.Template.TableViewData;
import com.galnotra.android.edit.ui.bean.Template.TextData;
import com.galnotra.android.edit.ui.bean.Template.TimeData;
import com.galnotra.android.edit.ui.bean.ViewParamsBean;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.bean.table.TableItemData;
import com.galnotra.android.edit.ui.bean.table.TableLayoutData;
import com.galnotra.android.edit.ui.dto.TemplateDetailDTO;
import com.galnotra.android.edit.ui.dto.TemplateListDto;
import com.galnotra.android.edit.ui.excel.ExcelParamManager;
import com.galnotra.android.edit.ui.temp.database.DiyTempDB;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.widget.edit.EditLayout;
import com.galnotra.android.edit.ui.widget.expandable.RecyclerViewData;
import com.galnotra.android.zhprint.app.App;
import com.galnotra.android.zhprint.manager.ViewContentManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static helpers and no state of its own. Several helpers read process-wide singletons:
 * the EditLayoutCalculator mm-to-px factor, the preference store and the device manager. Their
 * results therefore depend on that shared state at the time of the call.
 */
public class TemplateConverter {


    /**
     * Removes duplicates by getId() and keeps first-seen order. A LinkedHashMap keeps the slot of
     * the first insertion but replaces its value, so ids [3, 5, 3'] give [3', 5]: the last
     * template with each id sits in the first one's place. Null elements are dropped. A null or
     * empty input returns Collections.emptyList(), which cannot be modified; every other input
     * returns a new ArrayList.
     */
    public static List<Template> removeDuplicateTemplates(List<Template> list) {
        if (list == null || list.isEmpty()) {
            return Collections.emptyList();
        }

        Map<Integer, Template> uniqueMap = new LinkedHashMap<>();
        for (Template template : list) {
            if (template != null) {
                uniqueMap.put(template.getId(), template);
            }
        }

        return new ArrayList<>(uniqueMap.values());
    }

    /**
     * The insert and update helpers route to two stores: the two Diy methods use DiyTempDB, while
     * onTemplateInsert and updateTemplate use TempDB. Each returns the DAO's long result
     * unchanged. saveTemplateJson narrows insert results to int and keeps them as the template's
     * local id.
     */
    public static long insertDiyTemplate(Context context, Template template) {
        return DiyTempDB.getInstance(context).tempDao().insertTemplate(template);
    }

    public static long updateDiyTemplate(Context context, Template template) {
        return DiyTempDB.getInstance(context).tempDao().updateTemplate(template);
    }

    public static long onTemplateInsert(Context context, Template template) {
        return TempDB.getInstance(context).tempDao().insertTemplate(template);
    }

    public static long updateTemplate(Context context, Template template) {
        return TempDB.getInstance(context).tempDao().updateTemplate(template);
    }

    /**
     * Stores the template in a database, then writes its Gson JSON to saveDir/<escaped label
     * name>_<timeStamp>.json and returns the write result. The database step sets template.id
     * before serialization, so the JSON carries the local id; moving serialization earlier would
     * write the old id. Only an overwrite of an existing local template updates a row and deletes
     * the previous preview, print image and JSON. Every other path inserts a new row. isDIY
     * chooses DiyTempDB over TempDB in every branch except print history, which always inserts
     * into TempDB.
     */
    public static boolean saveTemplateJson(Context mContext,
                                           String lableName,
                                           File saveDir,
                                           Template template,
                                           Template previousTemplate,
                                           boolean copyFile,
                                           long timeStamp,
                                           boolean isfromShare,
                                           boolean isDIY) {
        // The cloud-sync setting reads -1 when it was never stored. Only the value 1 counts as
        // sync enabled in the condition below.
        int isSync = PreferenceStore.getInstance().getInt("Cloud_Sync_Configuration", -1);

        boolean deleteOldFiles = false;
        //不是从模板分享过来的，并且开启了云同步或者不是在线模版
        if (!isfromShare && (isSync == 1 || previousTemplate == null || !previousTemplate.isOnlineTemplate())) {
            if (previousTemplate != null) {
                long createTime = previousTemplate.getCreateTime();
                // Keeps the original creation time in place of the current-time stamp set by
                // generateAndInitTemplate. A previous createTime of zero or less leaves that stamp
                // as it is.
                if (createTime > 0) {
                    template.setCreateTime(createTime);
                }
                if (previousTemplate.isOnlineTemplate()) {//来自在线模版
                    // The online templateId is carried over only for a non-system template saved
                    // without copyFile. A system template or a save-as keeps whatever templateId
                    // the new template already holds.
                    if (!previousTemplate.isSystemTemplate() && !copyFile) {
                        template.setTemplateId(previousTemplate.getTemplateId());
                    }
                    // Clears any id before the insert; the id returned by the insert replaces it
                    // just below.
                    template.setId(0);//重置id
                    long insertResult=-1;
                    if (isDIY) {
                        insertResult = insertDiyTemplate(mContext, template);
                    }else {
                        insertResult = onTemplateInsert(mContext, template);
                    }
                    // The DAO's long result is narrowed to int and kept as the local id. A later
                    // overwrite save can then reach this row through the local-template branch,
                    // which copies the id for its update.
                    template.setId((int) insertResult);//设置本地的id，以便更新
                    Logger.d("插入数据库id为" + insertResult + "成功");
                } else if (previousTemplate.isTempTypeHistory()) {//来自打印历史
                    long insertResult = onTemplateInsert(mContext, template);
                    template.setId((int) insertResult);//设置本地的id，以便更新
                    Logger.d("来自打印历史 插入数据库id为" + insertResult + "成功");
                } else {
                    // copyFile means save-as: the edit becomes a new row, and the previous
                    // template's files stay on disk.
                    if (copyFile) {//另存为
                        long insertResult = -1;
                        if (isDIY) {
                            insertResult = insertDiyTemplate(mContext, template);
                        }else {
                            insertResult = onTemplateInsert(mContext, template);
                        }
                        template.setId((int) insertResult);//设置本地的id，以便更新
                        Logger.d("插入数据库id为" + insertResult + "成功");
                    } else {
                        //来自本地数据库，并且不是另存为，覆盖保存
                        Logger.d("重置id 为localTemplate 的id  localTemplate:" + previousTemplate.getId());
                        // Overwrite save: the template takes the previous row's id so the update
                        // targets that row. deleteOldFiles is set whatever updateResult is; a
                        // result other than 1 is only left unlogged.
                        template.setId(previousTemplate.getId());
                        long updateResult = -1;
                        if (isDIY) {
                            updateResult = updateDiyTemplate(mContext, template);
                        }else {
                            updateResult = updateTemplate(mContext, template);
                        }

                        if (updateResult == 1) {
                            Logger.d("更新数据库id为" + previousTemplate.getId() + "成功");
                        }
                        deleteOldFiles = true;
                    }

                }
            } else {
                Logger.d("来自新建的标签");
                long insertResult=-1;
                if (isDIY) {
                    insertResult= insertDiyTemplate(mContext, template);
                }else {
                    insertResult = onTemplateInsert(mContext, template);
                }
                template.setId((int) insertResult);//设置本地的id，以便更新
                Logger.d("来自新建的标签 插入数据库id为" + insertResult + "成功");
            }
        } else {
            // Reached for shared saves, and for online previous templates when sync is not 1. It
            // always inserts a new row and carries over no createTime or templateId.
            long insertResult=-1;
            if (isDIY) {
                 insertResult= insertDiyTemplate(mContext, template);
            }else {
                 insertResult = onTemplateInsert(mContext, template);
            }
            template.setId((int) insertResult);//设置本地的id，以便更新
            Logger.d("来自模板分享 插入数据库id为" + insertResult + "成功");
        }

        String separator = File.separator;
        // Example: saveDir /x/labels, a label name that escapeFileName leaves as A, and timeStamp
        // 100 give /x/labels/A_100.json. A repeat save with the same name and timestamp targets
        // the same file.
        final File contentFile = new File(saveDir + separator + TemplateFilePath.escapeFileName(lableName) + "_" + timeStamp + ".json");

        Logger.d("file.exit:" + contentFile.exists());
        // Set to Local just before serializing, so the written JSON never records the Online type,
        // even when the template came from an online one.
        template.setTemplateType(TemplateType.Local);//设置为本地类型
        String json = GsonHolder.Companion.getSingletonGson().toJson(template);

        // Deletion runs only for an overwrite save. new File does not accept a null path, so the
        // previous template needs non-null preview and print image paths here. The preview also
        // needs a parent directory, because the JSON path below is built from it.
        if (deleteOldFiles && previousTemplate != null) {
            Logger.d("删除上一份保存的图片与json文件");
            //删除上一份保存的图片
            File f = new File(previousTemplate.getPreview());
            File f2 = new File(previousTemplate.getPrintImage());

            // deleteQuietly ignores missing files and swallows failures, so a delete that fails
            // does not stop the save.
            FileUtils.deleteQuietly(f);
            FileUtils.deleteQuietly(f2);

            // 构造json文件路径
            String jsonFilePath = f.getParentFile() + separator + FilenameUtils.getBaseName(f.getParentFile().getAbsolutePath())
                    + "_" + FilenameUtils.getBaseName(f.getAbsolutePath())
                    + ".json"; // 去除图片的扩展名并添加.json扩展名

            // The old JSON path is the preview's parent directory, then that directory's base
            // name, an underscore, the preview's base name and .json. Example: preview
            // /d/Lab/img_7.png gives /d/Lab/Lab_img_7.json. A JSON file named any other way is not
            // found and stays on disk.
            if (FileHelper.checkFileExist(jsonFilePath)) {
                String fileSize = FileUtils.byteCountToDisplaySize(FileUtils.sizeOf(new File(jsonFilePath)));
                Logger.d("jsonFilePath:" + jsonFilePath+"\n 文件大小:"+fileSize);
                FileUtils.deleteQuietly(new File(jsonFilePath));
            }
        }

        boolean createFileResult;

        try {
            // createNewFile returns false when the file already exists, and that result is only
            // logged; the method's return value comes from saveStringToFile alone. If
            // createNewFile throws IOException, for example because saveDir is missing, the write
            // is skipped and the method returns false.
            createFileResult = contentFile.createNewFile();
            Logger.json(json);
            Logger.d("createFileResult:" + createFileResult);
            boolean finalWriteResult = FileHelper.saveStringToFile(json, contentFile.getAbsolutePath());
            Logger.d("finalWriteResult:" + finalWriteResult);
            return finalWriteResult;
        } catch (IOException e) {
            Logger.e(e);
            Logger.e(e.getLocalizedMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Converts one view into a ribbon entry and appends it to ribbonData_list. PaperX and Papery
     * are the pixel coordinates to store; generateTemplate passes them relative to the paper
     * origin. They and the view size are divided by the mm-to-px factor and kept to 4 decimals.
     * Example: an offset of 100 px at 8 px per mm gives x = 12.5 mm, and a 40 px width gives 5 mm.
     * A view type that matches no branch leaves content null, so nothing is appended and
     * ribbonData is left untouched.
     */
    public static void fillRibbonData(Context context, ViewParamsBean tempViewParam, List<Template.RibbonData> ribbonData_list, Template.RibbonData ribbonData, float PaperX, float Papery, int position) {
        // The factor comes from the shared EditLayoutCalculator. Stored millimetres therefore
        // round-trip only if the same factor is in effect when generateViewParamsBean multiplies
        // them back.
        float mmToPx = EditLayoutCalculator.getInstance().getMmToPx1();
        Data content = null;
        Gson gson = GsonHolder.Companion.getSingletonGson();
        // Each branch builds a type-specific Data. Shape and Line share one builder; loading tells
        // them apart only by the type saved on the ribbon.
        if (tempViewParam.getViewType() == Ribbon.Text.getValue()) {
            content = buildTextData(context, tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Time.getValue()) {//时间
            content = buildTimeData(tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Serial.getValue()) {//序列号
            content = buildSerialData(context, tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Barcode.getValue()) {//条形码
            content = buildBarcodeData(context, tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.QrCode.getValue()) {//二维码
            content = buildQrCodeData(context, tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Picture.getValue()) {//图片
            content = buildPictureData(tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Frame.getValue()) {//边框
            content = buildFrameData(tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Material.getValue()) {//素材
            content = buildMaterialData(tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Shape.getValue() ||//形状和线
                tempViewParam.getViewType() == Ribbon.Line.getValue()) {
            content = buildShapeData(tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Table.getValue()) {//表格
            content = buildTableViewData(tempViewParam);
        } else if (tempViewParam.getViewType() == Ribbon.Excel.getValue()) {//Excel
            content = buildExcelData(tempViewParam);
        }
        if (content != null) {
            // Only position and size are converted to millimetres. Rotation is cast to int, which
            // drops the fraction (45.7 becomes 45). All other attributes come from the builder as
            // they are.
            float lx = FloatMath.divide(PaperX, mmToPx, 4);
            float ly = FloatMath.divide(Papery, mmToPx, 4);
            float width = tempViewParam.getWidth();
            float height = tempViewParam.getHeight();
            float width_mm = FloatMath.divide(width, mmToPx, 4);
            float height_mm = FloatMath.divide(height, mmToPx, 4);
            //计算数据
            content.setX(FloatMath.retainDecimal(lx, 4).doubleValue());//坐标X
            content.setY(FloatMath.retainDecimal(ly, 4).doubleValue());//坐标Y
            content.setRotation((int) tempViewParam.getRotation());//旋转角度
            content.setWidth(FloatMath.retainDecimal(width_mm, 4).doubleValue());//宽度
            content.setMirror(tempViewParam.isMirrorHorizontal());//镜像
            content.setHeight(FloatMath.retainDecimal(height_mm, 4).doubleValue());//高度
            content.setLock(tempViewParam.isLock());//锁定
            content.setNeedKeepAspectRatio(tempViewParam.isNeedKeepAspectRatio());//保持宽高比
            ribbonData.setPosition(position);
            ribbonData.setType(tempViewParam.getViewType());
            // The ribbon keeps its content as a JSON string of the Data subclass, so only fields
            // the builders set reach storage. isVip is stored as 1 or 0.
            ribbonData.setData(gson.toJson(content));
            ribbonData.setIsVip(tempViewParam.isVip()?1:0);
            ribbonData_list.add(ribbonData);
        }
    }

    /**
     * 根据tableData生成表格数据
     * @param tempViewParam
     * @return
     */
    public static Data buildTableViewData(ViewParamsBean tempViewParam) {
        // Sets the bean's line color on the bean's own TableLayoutData before conversion, so the
        // view's table data is changed as a side effect and the result carries the color. A bean
        // without table data throws NullPointerException at this point.
        TableViewData tableViewData = new TableViewData();
        TableLayoutData tableLayoutData = tempViewParam.getTableData();
        tableLayoutData.setLineColor(tempViewParam.getLineColor());
        tableLayoutData.convertToTemplate(tableViewData);
        return tableViewData;
    }


    /**
     * Does nothing unless the app's version code is 72 or lower. In that case it swaps row height
     * and column width on every cell, and on each cell's merge item when there is one. The swap
     * undoes itself, so running this twice on the same data restores the original sizes. Null or
     * empty rows are skipped.
     */
    public static void adjustLegacyTableItemSizes(TableLayoutData tableLayoutData) {
        if (AppBuildProvider.get().getAppVersion() <= 72) {
            ArrayList<ArrayList<TableItemData>> tableItemList = tableLayoutData.getItemList();
            if (tableItemList != null && tableItemList.size() > 0) {
                for (ArrayList<TableItemData> rowItemList : tableItemList) {
                    if (rowItemList != null && rowItemList.size() > 0) {
                        for (TableItemData itemData : rowItemList) {
                            swapRowAndColumnSize(itemData);
                            TableItemData mergeItemData = itemData.getMergeItemData();
                            if (mergeItemData != null) {
                                swapRowAndColumnSize(mergeItemData);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Exchanges the two sizes through a temporary: rowHeight 3 and columnWidth 8 become rowHeight
     * 8 and columnWidth 3.
     */
    public static void swapRowAndColumnSize(TableItemData itemData) {
        float temp = itemData.getRowHeight();
        itemData.setRowHeight(itemData.getColumnWidth());
        itemData.setColumnWidth(temp);
    }
    /**
     * The frame, material and picture builders copy the same five fields, taking the image source
     * from the bean's content text. They differ only in the Data subclass they return.
     */
    public static Data buildFrameData(ViewParamsBean tempViewParam) {
        FrameDataData frameDataData = new FrameDataData();
        frameDataData.setBrightness(tempViewParam.getBrightness());
        frameDataData.setContrast(tempViewParam.getContrast());
        frameDataData.setExtraFlags(tempViewParam.getExtraFlags());
        frameDataData.setImageMode(tempViewParam.getImageMode());
        frameDataData.setImageSrc(tempViewParam.getContentText());
        return frameDataData;
    }

    public static Data buildMaterialData(ViewParamsBean tempViewParam) {
        MaterialData materialData = new MaterialData();
        materialData.setBrightness(tempViewParam.getBrightness());
        materialData.setContrast(tempViewParam.getContrast());
        materialData.setExtraFlags(tempViewParam.getExtraFlags());
        materialData.setImageMode(tempViewParam.getImageMode());
        materialData.setImageSrc(tempViewParam.getContentText());
        return materialData;
    }

    /**
     * Copies the shape style from the bean's ShapeViewData without rescaling; a bean without shape
     * data throws NullPointerException. On loading, a new ShapeViewData is built and
     * calculateMMToPx is called on it.
     */
    public static Data buildShapeData(ViewParamsBean tempViewParam) {
        ShapeData shapeData = new ShapeData();
        ShapeViewData tempData = tempViewParam.getShapeData();
        shapeData.setShape(tempData.getShape());
        shapeData.setLineThickness(tempData.getLineThickness());
        shapeData.setLineGap(tempData.getLineGap());
        shapeData.setFilled(tempData.isFilled());
        shapeData.setDotted(tempData.isDotted());
        shapeData.setTextColor(tempData.getTextColor());
        return shapeData;
    }

    /**
     * Stores the bean's plain content text as codeString, and the result of
     * getContentText(context, true) as content; loading restores only content. The Excel binding
     * fields are stored with the barcode so the binding survives a save and reload.
     */
    public static Data buildBarcodeData(Context context, ViewParamsBean tempViewParam) {
        //条形码
        BarcodeData barcodeData = new BarcodeData();
        barcodeData.setCodeString(tempViewParam.getContentText());
        barcodeData.setContent(tempViewParam.getContentText(context, true));

        barcodeData.setEncondingType(tempViewParam.getCoding());
        barcodeData.setFontSize(tempViewParam.getFontSize());
        barcodeData.setStyle(tempViewParam.getTextLocation());
        barcodeData.setExcelColumnName(tempViewParam.getBindExcelColumnName());
        barcodeData.setExcelColumCoordinate(tempViewParam.getBindExcelColumCoordinate());
        barcodeData.setExcelFileName(tempViewParam.getBindExcelFileName());
        return barcodeData;
    }

    /**
     * Same as the barcode builder, minus codeString, font size and text position.
     */
    public static Data buildQrCodeData(Context context, ViewParamsBean tempViewParam) {
        QrCodeData qrCodeData = new QrCodeData();
        qrCodeData.setContent(tempViewParam.getContentText(context, true));
        qrCodeData.setEncodingType(tempViewParam.getCoding());
        qrCodeData.setExcelColumnName(tempViewParam.getBindExcelColumnName());
        qrCodeData.setExcelColumCoordinate(tempViewParam.getBindExcelColumCoordinate());
        qrCodeData.setExcelFileName(tempViewParam.getBindExcelFileName());
        return qrCodeData;
    }

    public static Data buildPictureData(ViewParamsBean tempViewParam) {
        PictureData pictureViewData = new PictureData();
        pictureViewData.setBrightness(tempViewParam.getBrightness());
        pictureViewData.setContrast(tempViewParam.getContrast());
        pictureViewData.setExtraFlags(tempViewParam.getExtraFlags());
        pictureViewData.setImageMode(tempViewParam.getImageMode());
        pictureViewData.setImageSrc(tempViewParam.getContentText());
        return pictureViewData;
    }

    /**
     * Stores the workbook file and the sheet selection. fillRibbonData adds position and size, but
     * the Excel loading branch reads back only the selection fields.
     */
    public static Data buildExcelData(ViewParamsBean tempViewParam) {
        ExcelData excelViewData = new ExcelData();
        excelViewData.setFileName(tempViewParam.getBindExcelFileName());
        excelViewData.setFirstRowSelected(tempViewParam.isFirstRowSelected());
        excelViewData.setSheetName(tempViewParam.getSheetName());
        excelViewData.setSelectedSheetIndex(tempViewParam.getSelectedSheetIndex());
        excelViewData.setSeletedIndexs(tempViewParam.getSeletedIndexs());
        excelViewData.setSheetData(tempViewParam.getSheetData());
        return excelViewData;
    }

    /**
     * Stores font size and spacing as the bean holds them. On loading, the version checks pass
     * these values through unchanged only for templates whose tempVersion is 5 or more.
     */
    public static Data buildTimeData(ViewParamsBean tempViewParam) {
        TimeData timeData = new TimeData();
        timeData.setUnderline(tempViewParam.isUnderLine());
        timeData.setObliqueness(tempViewParam.isItalic());
        timeData.setStrikethrough(tempViewParam.isDeleteline());
        timeData.setLineSpacing(tempViewParam.getLineSpacing());//直接存原始值即可

        //作为新存入的数据，所以直接存原值 就行了
        timeData.setBold(tempViewParam.isBold());
        timeData.setFontSize(tempViewParam.getFontSize());
        // The timestamp is saved even for real-time views; loading replaces it with the current
        // time when realTime is set.
        timeData.setTimestamp(tempViewParam.getDateAndTimeTimestamp());
        timeData.setDateFormatType(tempViewParam.getDateFormat());
        timeData.setTimeFormatType(tempViewParam.getTimeFormat());
        timeData.setRealTime(tempViewParam.isRealTime());
        timeData.setFont(tempViewParam.getFont());
        timeData.setWordSpacing(tempViewParam.getWordSpace());
        timeData.setTextAlignment(tempViewParam.getTextAlignment());
        timeData.setViewTag(tempViewParam.getViewTag());
        timeData.setAngel(tempViewParam.getAngle());
        timeData.setAntiWhite(tempViewParam.isAntiWhite());
        timeData.setTextDir(tempViewParam.getTextOrientation());
        timeData.setTextColor(tempViewParam.getTextColor());
        return timeData;
    }

    public static Data buildTextData(Context context, ViewParamsBean tempViewParam) {
        //文本
        TextData textData = new TextData();
        textData.setUnderline(tempViewParam.isUnderLine());
        textData.setObliqueness(tempViewParam.isItalic());
        textData.setBold(tempViewParam.isBold());
        textData.setStrikethrough(tempViewParam.isDeleteline());
        textData.setLineSpacing(tempViewParam.getLineSpacing());
        textData.setFontSize(tempViewParam.getFontSize());//直接存原始值即可
        // The second argument is true only when no Excel column is bound, that is, when the bound
        // column index is below 0.
        textData.setContent(tempViewParam.getContentText(context, tempViewParam.getBindExcelColumnIdx() < 0));

        textData.setFont(tempViewParam.getFont());
        textData.setWordSpacing(tempViewParam.getWordSpace());
        textData.setTextAlignment(tempViewParam.getTextAlignment());//设置对齐方式
        textData.setViewTag(tempViewParam.getViewTag());
        textData.setExcelColumnName(tempViewParam.getBindExcelColumnName());
        textData.setExcelColumCoordinate(tempViewParam.getBindExcelColumCoordinate());
        textData.setExcelFileName(tempViewParam.getBindExcelFileName());
        textData.setAngel(tempViewParam.getAngle());
        textData.setAntiWhite(tempViewParam.isAntiWhite());
        textData.setTextDir(tempViewParam.getTextOrientation());
        textData.setTextColor(tempViewParam.getTextColor());
        return textData;
    }

    public static Data buildSerialData(Context context, ViewParamsBean tempViewParam) {
        //序列号
        SerialData serialData = new SerialData();
        serialData.setUnderline(tempViewParam.isUnderLine());
        serialData.setObliqueness(tempViewParam.isItalic());
        serialData.setBold(tempViewParam.isBold());
        serialData.setStrikethrough(tempViewParam.isDeleteline());

        serialData.setLineSpacing(tempViewParam.getLineSpacing());//直接存原始值即可
        serialData.setFontSize(tempViewParam.getFontSize());//直接存原始值即可
        serialData.setContent(tempViewParam.getContentText(context, true));

        serialData.setFont(tempViewParam.getFont());
        serialData.setWordSpacing(tempViewParam.getWordSpace());

        Logger.d("缓存viewParmasBean  lineSpace:" + tempViewParam.getLineSpacing() +
                "    WordSpace:" + tempViewParam.getWordSpace() +
                "    font:" + tempViewParam.getFontSize());
        Logger.d("缓存viewParmasBean  getTimeFormat:" + tempViewParam.getDateFormat() +
                "    getTimeFormat:" + tempViewParam.getTimeFormat());
        Logger.d("缓存viewParmasBean  content:" + tempViewParam.getContentText(),
                "Start:" + tempViewParam.getSerialStartValue(),
                "Increment:" + tempViewParam.getSerialIncrementValue()
        , "Prefix:" + tempViewParam.getSerialPrefixValue()
        , "Suffix:" + tempViewParam.getSerialSuffixValue());
        // Start, increment, prefix and suffix are saved so that loading can build the content from
        // them when no content was stored.
        serialData.setStartValue(tempViewParam.getSerialStartValue());
        serialData.setIncrementValue(tempViewParam.getSerialIncrementValue());
        serialData.setPrefix(tempViewParam.getSerialPrefixValue());
        serialData.setSuffix(tempViewParam.getSerialSuffixValue());
        serialData.setTextAlignment(tempViewParam.getTextAlignment());//设置对齐方式
        serialData.setViewTag(tempViewParam.getViewTag());
        serialData.setAngel(tempViewParam.getAngle());
        serialData.setAntiWhite(tempViewParam.isAntiWhite());
        serialData.setTextDir(tempViewParam.getTextOrientation());
        serialData.setTextColor(tempViewParam.getTextColor());
        return serialData;
    }


    /**
     * Convenience overload: reads the view list and the paper origin (mPaperX, mPaperY) from the
     * edit layout. printImagePath is passed on as the preview path.
     */
    public static Template generateTemplate(Context context, EditLayout mEditLayout, PaperInfo mPaperInfo, String printImagePath, boolean isVipRes) {


        return generateTemplate(context, mEditLayout.getListViewParams(), mPaperInfo, mEditLayout.getMainLayout().mPaperX, mEditLayout.getMainLayout().mPaperY, printImagePath, isVipRes);

    }

    /**
     * Builds a template with one ribbon from a single bean, at position 0 and with an empty
     * preview path. Unlike generateTemplate, it passes the bean's X and Y without subtracting a
     * paper origin and does not set isVip.
     */
    public static Template generateTemplateFormViewParmasBean(Context context, ViewParamsBean viewParamsBean, PaperInfo mPaperInfo) {
        Template template = generateAndInitTemplate(mPaperInfo, "");
        ArrayList<Template.RibbonData> ribbonDatas = new ArrayList<>();
        Logger.d("缓存viewParmasBean:\n" + viewParamsBean.toString());
        fillRibbonData(context
                , viewParamsBean
                , ribbonDatas
                , new Template.RibbonData()
                , viewParamsBean.getX()
                , viewParamsBean.getY()
                , 0);
        template.setRibbonDatas(ribbonDatas);
        return template;
    }


    /**
     * Subtracts the paper origin from each view's pixel position before fillRibbonData, so stored
     * coordinates are relative to the paper. index grows for every view, including views whose
     * type yields no ribbon. Positions can therefore skip numbers: views of type text, unknown,
     * text get positions 0 and 2. With a null or empty list, setRibbonDatas is never called.
     */
    public static Template generateTemplate(Context context, List<ViewParamsBean> mDatas, PaperInfo mPaperInfo, float mPaperX, float mPaperY, String previewImagePath, boolean isVipRes) {

        Template template = generateAndInitTemplate(mPaperInfo, previewImagePath);
        ArrayList<Template.RibbonData> ribbonDatas = new ArrayList<>();
        if (mDatas != null && mDatas.size() > 0) {
            int index = 0;
            for (int i = 0; i < mDatas.size(); i++) {
                ViewParamsBean tempViewParam = mDatas.get(i);
                Template.RibbonData ribbonData = new Template.RibbonData();
                float x = tempViewParam.getX();
                float y = tempViewParam.getY();
                fillRibbonData(context
                        , tempViewParam
                        , ribbonDatas
                        , ribbonData
                        , FloatMath.subtract(x, mPaperX)
                        , FloatMath.subtract(y, mPaperY)
                        , index);
                index += 1;
            }
            template.setRibbonDatas(ribbonDatas);
        }
        template.setIsVip(isVipRes?1:0);
        return template;
    }
    /**
     * 覆盖写
     *
     * @param printImagePath
     * @param pHomeBMP
     * @return
     */
    public static boolean saveTemplateImage(String printImagePath, Bitmap pHomeBMP) {
        // Recycles the bitmap after a successful write, so the caller must not draw it afterwards.
        return saveTemplateImage(printImagePath, pHomeBMP, true);
    }

    /**
     * Writes the bitmap as a PNG to printImagePath, replacing any existing content, and returns
     * whether the write worked. The bitmap is recycled only after a successful write, only when
     * isRecycle is set, and only if it is not already recycled; after a failed write the caller
     * still owns it. createNewFile throws IOException when the parent directory is missing, and
     * the method then returns false.
     */
    public static boolean saveTemplateImage(String printImagePath, Bitmap pHomeBMP, boolean isRecycle) {
        //覆盖写
        try {

            //创建文件
            if (!FileHelper.checkFileExist(printImagePath)) {
                File file = new File(printImagePath);
                file.createNewFile();
            }
            boolean savePrinitImageResult = FileHelper.saveBitmapToPNGFile(pHomeBMP, printImagePath);
            if (!savePrinitImageResult) {
                return false;
            }
            if (isRecycle) {
                if (!pHomeBMP.isRecycled()) {
                    pHomeBMP.recycle();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates a template that has paper metadata and no ribbons; id, templateId and tempVersion
     * are not set here. createTime and updateTime get the same millisecond stamp, and
     * saveTemplateJson may later replace createTime with the previous template's value.
     * isLengthFixed is stored as 1 or 0.
     */
    public static Template generateAndInitTemplate(PaperInfo mPaperInfo, String previewImagePath) {
        Template template = new Template();
        //设置模版的名称
        template.setName(mPaperInfo.getLabelName());
        //模版的版本
        template.setAppVersion(AppBuildProvider.get().getAppVersionName());
        template.setWidth(mPaperInfo.getTempWidth());
        template.setHeight(mPaperInfo.getTempHeight());
        template.setPreview(previewImagePath);
        template.setOutPutDirection(mPaperInfo.getOutPutDirection());

        template.setIsLengthFixed(mPaperInfo.isLengthFixed()?1:0);//是否固定长度
        template.setHasPaperBg(mPaperInfo.isHasPaperBg());//是否有纸张背景
        template.setPaperBg(mPaperInfo.getPaperBg());//纸张背景

        //是否存在尾巴
        template.setCable(mPaperInfo.isCable());

        template.setTailDirection(mPaperInfo.getTailDirection());
        template.setTailLength(mPaperInfo.getTailLength());
        template.setSupportDevices(mPaperInfo.getLabelDevices());
        template.setPaperType(mPaperInfo.getPaperType());
        template.setGap(mPaperInfo.getGap());
        // A paper code that StringChecker reports as empty is stored as an empty string; any other
        // code is stored as it is.
        template.setPaperCode(StringChecker.Companion.isEmpty(mPaperInfo.getPaperCode()) ? "" : mPaperInfo.getPaperCode());

        long currentTimeMillis = System.currentTimeMillis();
        template.setCreateTime(currentTimeMillis);
        template.setUpdateTime(currentTimeMillis);
        return template;
    }


    /**
     * Rebuilds editor view parameters from a template. For each ribbon it converts x, y, width and
     * height from millimetres to pixels and adds the paper origin to x and y, so the type branches
     * below read pixel geometry. Example: x = 12.5 mm at 8 px per mm with PaperX 20 gives 120 px.
     * A null or empty ribbon list returns an empty list. Each bean gets a fresh view tag from
     * ViewContentManager, not the tag stored in the data.
     */
    public static List<ViewParamsBean> generateViewParamsBean(Context context, Template mTemplate, float PaperX, float PaperY) {
        List<ViewParamsBean> ribbon_params_list = new ArrayList<>();
        EditLayoutCalculator instance = EditLayoutCalculator.getInstance();
        List<Template.RibbonData> ribbonDatas = mTemplate.getRibbonDatas();
        if(ribbonDatas==null||ribbonDatas.size()<=0){
            return ribbon_params_list;
        }
        for (Template.RibbonData ribbonData : mTemplate.getRibbonDatas()) {
            ViewParamsBean viewParamsBean = new ViewParamsBean();
            viewParamsBean.setViewType(ribbonData.getType());
            viewParamsBean.setViewTag(ViewContentManager.getInstance(context).getViewTag());
            viewParamsBean.setVip(ribbonData.isVip());
            viewParamsBean.setPosition(ribbonData.getPosition());
            Template.Data dataBean = ribbonData.getDataBean();
            // A ribbon without a data bean is skipped and adds nothing to the result.
            if (dataBean == null) continue;
            {//将 单位是mm 转为px
                float mmToPx = instance.getMmToPx1();
                double x = dataBean.getX();
                double y = dataBean.getY();
                double width = dataBean.getWidth();
                double height = dataBean.getHeight();
                //传递到MainLayout中时，就转化为px了 再加上纸张偏移x和y
                double v = FloatMath.multiply(x, mmToPx, 4);
                double v1 = FloatMath.multiply(y, mmToPx, 4);

                x = FloatMath.add(PaperX, v);
                y = FloatMath.add(PaperY, v1);

                width = FloatMath.multiply(width, mmToPx, 4);
                height = FloatMath.multiply(height, mmToPx, 4);

                dataBean.setX(x);
                dataBean.setY(y);
                dataBean.setWidth(width);
                dataBean.setHeight(height);
                // Rewrites this ribbon's JSON with the pixel values, so afterwards the ribbon no
                // longer holds millimetres.
                ribbonData.setData(GsonHolder.Companion.getSingletonGson().toJson(dataBean));
            }
            Logger.d("ribbonData.getType():"+ribbonData.getType()+"\n"+ribbonData);
            // Text, time and serial follow one pattern: font size and spacing go through the
            // version checks, and the stored color is kept only on a color device.
            if (ribbonData.getType() == Ribbon.Text.getValue()) {
                Logger.d("ribbonData:"+ribbonData.getDataBean().toString());
                TextData textData = (TextData) ribbonData.getDataBean();
                if (textData == null) {
                    Logger.d("textData==null");
                    // Returning here ends the whole conversion and returns the beans built so far.
                    // This differs from the continue used above for a missing data bean.
                    return ribbon_params_list;
                }
                Logger.d("FontSize:" + textData.getFontSize(), "LineSpacing:" + textData.getLineSpacing(), "WordSpacing:" + textData.getWordSpacing());
                // A null content becomes the localized placeholder string; an empty string is kept
                // as it is.
                viewParamsBean.setContentText(textData.getContent() == null ? App.getInstance().getResources().getString(R.string.str_double_click_to_edit_text) : textData.getContent());
                viewParamsBean.setWidth((float) textData.getWidth());
                viewParamsBean.setHeight((float) textData.getHeight());
                viewParamsBean.setViewWidth((float) textData.getWidth());
                viewParamsBean.setViewHeight((float) textData.getHeight());

                viewParamsBean.setFont(textData.getFont());
                viewParamsBean.setRotation(textData.getRotation());
                viewParamsBean.setTextAlignment(textData.getTextAlignment());
                //当模版更新后，文字大小、字间距、行间距 兼容老模版 都要更新
                applyFontSizeForVersion(mTemplate.getTempVersion(), textData.getFontSize(), viewParamsBean);
                applySpacingForVersion(mTemplate.getTempVersion(), textData.getLineSpacing(), textData.getWordSpacing(), viewParamsBean);


                viewParamsBean.setBold(textData.isBold());
                viewParamsBean.setItalic(textData.isObliqueness());
                viewParamsBean.setUnderLine(textData.isUnderline());
                viewParamsBean.setDeleteline(textData.isStrikethrough());

                viewParamsBean.setX((float) textData.getX());
                viewParamsBean.setY((float) textData.getY());

                viewParamsBean.setLock(textData.isLock());
                viewParamsBean.setBindExcelColumCoordinate(textData.getExcelColumCoordinate());
                // Turns the stored column coordinate into a column index. buildTextData later
                // checks whether that index is below 0 when it reads the content back.
                int columnCoordinate = ExcelParamManager.columnNameToIndex(textData.getExcelColumCoordinate());
                viewParamsBean.setBindExcelColumnIdx(columnCoordinate);
                viewParamsBean.setBindExcelColumnName(textData.getExcelColumnName());
                viewParamsBean.setBindExcelFileName(textData.getExcelFileName());
                viewParamsBean.setAngle(textData.getAngel());
                viewParamsBean.setAntiWhite(textData.isAntiWhite());
                final String defaultTextColor = "#000000";
                // When the current device's getColor() is not 1, the text color falls back to
                // "#000000" and the stored color is dropped from the bean.
                boolean isColorDevices = DeviceManager.getInstance(context).getDevices().getColor() == 1;
                viewParamsBean.setTextColor(isColorDevices?textData.getTextColor(): defaultTextColor);
                viewParamsBean.setTextOrientation(textData.getTextDir());

            } else if (ribbonData.getType() == Ribbon.Time.getValue()) {//时间
                TimeData timeData = (TimeData) ribbonData.getDataBean();
                long timestamp = timeData.getTimestamp();
                String string = String.valueOf(timestamp);
                // A 10-digit timestamp is read as seconds and scaled to milliseconds, so
                // 1234567890 becomes 1234567890000. A value of any other length is kept as
                // milliseconds.
                if (string != null && string.length() == 10) {
                    timestamp = timestamp * 1000;
                }
                // Real-time views ignore the stored value and take the current time.
                if (timeData.isRealTime()) {
                    timestamp = System.currentTimeMillis();
                }

                viewParamsBean.setDateAndTimeTimestamp(timestamp);
                viewParamsBean.setRealTime(timeData.isRealTime());
                viewParamsBean.setDateFormat(timeData.getDateFormatType());
                viewParamsBean.setTimeFormat(timeData.getTimeFormatType());

                viewParamsBean.setWidth((float) timeData.getWidth());
                viewParamsBean.setHeight((float) timeData.getHeight());
                viewParamsBean.setViewWidth((float) timeData.getWidth());
                viewParamsBean.setViewHeight((float) timeData.getHeight());

                viewParamsBean.setFont(timeData.getFont());
                viewParamsBean.setRotation(timeData.getRotation());
                viewParamsBean.setTextAlignment(timeData.getTextAlignment());


                //当模版更新后，文字大小、字间距、行间距 都要更新
                applyFontSizeForVersion(mTemplate.getTempVersion(), timeData.getFontSize(), viewParamsBean);
                applySpacingForVersion(mTemplate.getTempVersion(), timeData.getLineSpacing(), timeData.getWordSpacing(), viewParamsBean);


                viewParamsBean.setBold(timeData.isBold());
                viewParamsBean.setItalic(timeData.isObliqueness());
                viewParamsBean.setUnderLine(timeData.isUnderline());
                viewParamsBean.setDeleteline(timeData.isStrikethrough());
                viewParamsBean.setX((float) timeData.getX());
                viewParamsBean.setY((float) timeData.getY());
                viewParamsBean.setLock(timeData.isLock());
                viewParamsBean.setAngle(timeData.getAngel());
                viewParamsBean.setAntiWhite(timeData.isAntiWhite());
                viewParamsBean.setTextOrientation(timeData.getTextDir());
                final String defaultTextColor = "#000000";
                boolean isColorDevices = DeviceManager.getInstance(context).getDevices().getColor() == 1;
                viewParamsBean.setTextColor(isColorDevices?timeData.getTextColor(): defaultTextColor);
            } else if (ribbonData.getType() == Ribbon.Barcode.getValue()) {
                // Barcodes go only through the font size check; they have no spacing fields.
                BarcodeData barcodeData = (BarcodeData) ribbonData.getDataBean();
                viewParamsBean.setCoding(barcodeData.getEncondingType());
                applyFontSizeForVersion(mTemplate.getTempVersion(), barcodeData.getFontSize(), viewParamsBean);
                viewParamsBean.setContentText(barcodeData.getContent());
                viewParamsBean.setTextLocation(barcodeData.getStyle());

                viewParamsBean.setWidth((float) barcodeData.getWidth());
                viewParamsBean.setHeight((float) barcodeData.getHeight());
                viewParamsBean.setViewWidth((float) barcodeData.getWidth());
                viewParamsBean.setViewHeight((float) barcodeData.getHeight());

                viewParamsBean.setX((float) barcodeData.getX());
                viewParamsBean.setY((float) barcodeData.getY());
                viewParamsBean.setRotation(barcodeData.getRotation());
                viewParamsBean.setLock(barcodeData.isLock());
                int columnCoordinate2 = ExcelParamManager.columnNameToIndex(barcodeData.getExcelColumCoordinate());
                viewParamsBean.setBindExcelColumnIdx(columnCoordinate2);
                viewParamsBean.setBindExcelColumCoordinate(barcodeData.getExcelColumCoordinate());
                viewParamsBean.setBindExcelColumnName(barcodeData.getExcelColumnName());
                viewParamsBean.setBindExcelFileName(barcodeData.getExcelFileName());
            } else if (ribbonData.getType() == Ribbon.QrCode.getValue()) {
                QrCodeData qrCodeData = (QrCodeData) ribbonData.getDataBean();
                viewParamsBean.setCoding(qrCodeData.getEncodingType());
                viewParamsBean.setContentText(qrCodeData.getContent());
                viewParamsBean.setWidth((float) qrCodeData.getWidth());
                viewParamsBean.setHeight((float) qrCodeData.getHeight());
                viewParamsBean.setViewWidth((float) qrCodeData.getWidth());
                viewParamsBean.setViewHeight((float) qrCodeData.getHeight());

                viewParamsBean.setX((float) qrCodeData.getX());
                viewParamsBean.setY((float) qrCodeData.getY());
                viewParamsBean.setRotation(qrCodeData.getRotation());
                viewParamsBean.setLock(qrCodeData.isLock());
                viewParamsBean.setBindExcelColumCoordinate(qrCodeData.getExcelColumCoordinate());
                int columnCoordinate2 = ExcelParamManager.columnNameToIndex(qrCodeData.getExcelColumCoordinate());
                viewParamsBean.setBindExcelColumnIdx(columnCoordinate2);
                viewParamsBean.setBindExcelColumnName(qrCodeData.getExcelColumnName());
                viewParamsBean.setBindExcelFileName(qrCodeData.getExcelFileName());
            } else if (ribbonData.getType() == Ribbon.Picture.getValue()) {
                Logger.d("Ribbon.Picture:" + Ribbon.Picture.getValue());
                // Pictures and materials always keep their aspect ratio; frames do so only when
                // the stored flag is set, which is checked after the branches. loadImageIntoBean
                // then starts loading the bitmap. For URL and storage sources, the bitmap arrives
                // later through a callback.
                PictureData pictureData = (PictureData) ribbonData.getDataBean();
                viewParamsBean.setBrightness(pictureData.getBrightness());
                viewParamsBean.setContrast(pictureData.getContrast());
                viewParamsBean.setExtraFlags(pictureData.getExtraFlags());
                viewParamsBean.setImageMode(pictureData.getImageMode());
                viewParamsBean.setContentText(pictureData.getImageSrc());

                viewParamsBean.setWidth((float) pictureData.getWidth());
                viewParamsBean.setHeight((float) pictureData.getHeight());
                viewParamsBean.setViewWidth((float) pictureData.getWidth());
                viewParamsBean.setViewHeight((float) pictureData.getHeight());
                viewParamsBean.setNeedKeepAspectRatio(true);
                viewParamsBean.setX((float) pictureData.getX());
                viewParamsBean.setY((float) pictureData.getY());
                viewParamsBean.setRotation(pictureData.getRotation());
                viewParamsBean.setLock(pictureData.isLock());
                viewParamsBean.setMirrorHorizontal(pictureData.isMirror());
                loadImageIntoBean(viewParamsBean);
            } else if (ribbonData.getType() == Ribbon.Frame.getValue()) {
                FrameDataData frameData = (FrameDataData) ribbonData.getDataBean();

                viewParamsBean.setBrightness(frameData.getBrightness());
                viewParamsBean.setContrast(frameData.getContrast());
                viewParamsBean.setExtraFlags(frameData.getExtraFlags());
                viewParamsBean.setImageMode(frameData.getImageMode());
                viewParamsBean.setContentText(frameData.getImageSrc());
                viewParamsBean.setWidth((float) frameData.getWidth());
                viewParamsBean.setHeight((float) frameData.getHeight());
                viewParamsBean.setViewWidth((float) frameData.getWidth());
                viewParamsBean.setViewHeight((float) frameData.getHeight());
                viewParamsBean.setX((float) frameData.getX());
                viewParamsBean.setY((float) frameData.getY());
                viewParamsBean.setRotation(frameData.getRotation());
                viewParamsBean.setLock(frameData.isLock());
                viewParamsBean.setMirrorHorizontal(frameData.isMirror());
                loadImageIntoBean(viewParamsBean);
            } else if (ribbonData.getType() == Ribbon.Material.getValue()) {
                MaterialData frameData = (MaterialData) ribbonData.getDataBean();
                viewParamsBean.setBrightness(frameData.getBrightness());
                viewParamsBean.setContrast(frameData.getContrast());
                viewParamsBean.setExtraFlags(frameData.getExtraFlags());
                viewParamsBean.setImageMode(frameData.getImageMode());
                viewParamsBean.setContentText(frameData.getImageSrc());

                viewParamsBean.setWidth((float) frameData.getWidth());
                viewParamsBean.setHeight((float) frameData.getHeight());
                viewParamsBean.setViewWidth((float) frameData.getWidth());
                viewParamsBean.setViewHeight((float) frameData.getHeight());
                viewParamsBean.setNeedKeepAspectRatio(true);
                viewParamsBean.setX((float) frameData.getX());
                viewParamsBean.setY((float) frameData.getY());
                viewParamsBean.setRotation(frameData.getRotation());
                viewParamsBean.setLock(frameData.isLock());
                viewParamsBean.setMirrorHorizontal(frameData.isMirror());
                loadImageIntoBean(viewParamsBean);
            } else if (ribbonData.getType() == Ribbon.Shape.getValue() ||//形状和线
                    ribbonData.getType() == Ribbon.Line.getValue()) {
                // Shape and line ribbons both rebuild a ShapeViewData. Color falls back to black
                // on non-color devices, and calculateMMToPx runs on the copied style before it is
                // attached to the bean.
                ShapeData shapeData = (ShapeData) ribbonData.getDataBean();
                ShapeViewData shapeViewData = new ShapeViewData();

                shapeViewData.setShape(shapeData.getShape());
                shapeViewData.setLineThickness(shapeData.getLineThickness());
                shapeViewData.setLineGap(shapeData.getLineGap());
                shapeViewData.setFilled(shapeData.isFilled());
                shapeViewData.setDotted(shapeData.isDotted());
                final String defaultTextColor = "#000000";
                boolean isColorDevices = DeviceManager.getInstance(context).getDevices().getColor() == 1;
                shapeViewData.setTextColor(isColorDevices?shapeData.getTextColor(): defaultTextColor);
                shapeViewData.calculateMMToPx();
                viewParamsBean.setShapeData(shapeViewData);

                viewParamsBean.setWidth((float) shapeData.getWidth());
                viewParamsBean.setHeight((float) shapeData.getHeight());
                viewParamsBean.setViewWidth((float) shapeData.getWidth());
                viewParamsBean.setViewHeight((float) shapeData.getHeight());
                viewParamsBean.setX((float) shapeData.getX());
                viewParamsBean.setY((float) shapeData.getY());
                viewParamsBean.setRotation(shapeData.getRotation());
                viewParamsBean.setLock(shapeData.isLock());
            } else if (ribbonData.getType() == Ribbon.Serial.getValue()) {
                Logger.d("ribbonData:"+ribbonData.getDataBean().toString());
                SerialData textData = (SerialData) ribbonData.getDataBean();
                if (textData == null) {
                    Logger.d("serialData==null");
                    return ribbon_params_list;
                }
                Logger.d("FontSize:" + textData.getFontSize(), "LineSpacing:" + textData.getLineSpacing(), "WordSpacing:" + textData.getWordSpacing());
                {
                    viewParamsBean.setSerialPrefixValue(textData.getPrefix());
                    viewParamsBean.setSerialSuffixValue(textData.getSuffix());
                    viewParamsBean.setSerialStartValue(textData.getStartValue());
                    viewParamsBean.setSerialIncrementValue(textData.getIncrementValue());
                    //没有保存内容时，由前缀、初始值、后缀拼出内容
                    String defaultText = textData.getPrefix() + textData.getStartValue() + textData.getSuffix();
                    String content = textData.getContent() == null ? defaultText : textData.getContent();
                    viewParamsBean.setContentText(content);
                }

                viewParamsBean.setWidth((float) textData.getWidth());
                viewParamsBean.setHeight((float) textData.getHeight());
                viewParamsBean.setViewWidth((float) textData.getWidth());
                viewParamsBean.setViewHeight((float) textData.getHeight());

                viewParamsBean.setFont(textData.getFont());
                viewParamsBean.setRotation(textData.getRotation());
                viewParamsBean.setTextAlignment(textData.getTextAlignment());
                //当模版更新后，文字大小、字间距、行间距 兼容老模版 都要更新
                applyFontSizeForVersion(mTemplate.getTempVersion(), textData.getFontSize(), viewParamsBean);
                applySpacingForVersion(mTemplate.getTempVersion(), textData.getLineSpacing(), textData.getWordSpacing(), viewParamsBean);


                viewParamsBean.setBold(textData.isBold());
                viewParamsBean.setItalic(textData.isObliqueness());
                viewParamsBean.setUnderLine(textData.isUnderline());
                viewParamsBean.setDeleteline(textData.isStrikethrough());

                viewParamsBean.setX((float) textData.getX());
                viewParamsBean.setY((float) textData.getY());

                viewParamsBean.setLock(textData.isLock());
                viewParamsBean.setAngle(textData.getAngel());
                viewParamsBean.setAntiWhite(textData.isAntiWhite());
                viewParamsBean.setTextOrientation(textData.getTextDir());
                final String defaultTextColor = "#000000";
                boolean isColorDevices = DeviceManager.getInstance(context).getDevices().getColor() == 1;
                viewParamsBean.setTextColor(isColorDevices?textData.getTextColor(): defaultTextColor);

            } else if (ribbonData.getType() == Ribbon.Table.getValue()) {
                Logger.d("ribbonData:"+ribbonData.getDataBean().toString());
                TableViewData tableViewData = (TableViewData) ribbonData.getDataBean();
                if (tableViewData == null) {
                    Logger.d("tableViewData==null");
                    return ribbon_params_list;
                }

                // The table is rebuilt into a new TableLayoutData. Non-color devices get line
                // color "#282828" instead of the stored one.
                TableLayoutData tableData = new TableLayoutData();
                tableViewData.convertToTemplate(tableData);
                viewParamsBean.setTableData(tableData);

                viewParamsBean.setWidth((float) tableViewData.getWidth());
                viewParamsBean.setHeight((float) tableViewData.getHeight());
                viewParamsBean.setViewWidth((float) tableViewData.getWidth());
                viewParamsBean.setViewHeight((float) tableViewData.getHeight());

                viewParamsBean.setRotation(tableViewData.getRotation());
                viewParamsBean.setX((float) tableViewData.getX());
                viewParamsBean.setY((float) tableViewData.getY());
                viewParamsBean.setLock(tableViewData.isLock());
                final String defaultColor = "#282828";
                boolean isColorDevices = DeviceManager.getInstance(context).getDevices().getColor() == 1;
                viewParamsBean.setLineColor(isColorDevices?tableViewData.getLineColor(): defaultColor);
            } else if (ribbonData.getType() == Ribbon.Excel.getValue()) {
                Logger.d("ribbonData:"+ribbonData.getDataBean().toString());
                ExcelData excelData = (ExcelData) ribbonData.getDataBean();
                if (excelData == null) {
                    Logger.d("ExcelViewData==null");
                    return ribbon_params_list;
                }
                // Only file, sheet and selection are restored. No position, size, rotation or lock
                // is read for Excel ribbons.
                String sheetName = excelData.getSheetName();
                int[] seletedIndexs = excelData.getSeletedIndexs();
                String fileName = excelData.getFileName();

                boolean firstRowSelected = excelData.isFirstRowSelected();
                int selectedSheetIndex = excelData.getSelectedSheetIndex();
                Logger.d("sheetName:" + sheetName,
                        "fileName:" + fileName,
                        "firstRowSelected:" + firstRowSelected,
                        "selectedSheetIndex:" + selectedSheetIndex,
                        "selectedIndex length:" + seletedIndexs.length,
                        "selectedIndex:" + Arrays.toString(seletedIndexs));
                viewParamsBean.setBindExcelFileName(fileName);

                viewParamsBean.setFirstRowSelected(firstRowSelected);
                viewParamsBean.setSheetName(sheetName);
                viewParamsBean.setSeletedIndexs(seletedIndexs);
                viewParamsBean.setSelectedSheetIndex(selectedSheetIndex);
                viewParamsBean.setSheetData(excelData.getSheetData());

            }
            // This can only turn the flag on, so the true already set for pictures and materials
            // stays even when the stored flag is false.
            if(dataBean.isNeedKeepAspectRatio()){
                viewParamsBean.setNeedKeepAspectRatio(true);
            }
            ribbon_params_list.add(viewParamsBean);
        }
        return ribbon_params_list;
    }

    /**
     * 根据模版版本 判断是否要转换字体大小 兼容老模版
     *
     * @param tempVersion
     * @param fontSize
     * @param parmaBean
     */
    public static void applyFontSizeForVersion(int tempVersion, float fontSize, ViewParamsBean parmaBean) {
        //处理字体大小兼容性问题
        if (tempVersion < 4) {

            // For tempVersion below 4, the stored size goes through DensityUtils.dp2px, is divided
            // by the mm-to-px factor, reduced by 1.46 and clamped to [2, 15]. Example: if dp2px
            // gives 30 px and the factor is 8, then 30 / 8 = 3.75, minus 1.46 is 2.29, which is
            // kept; a result of 1.5 would become 2. Version 4 and above store the size unchanged.
            EditLayoutCalculator instance = EditLayoutCalculator.getInstance();
            float mmToPx = instance.getMmToPx1();
            float v = DensityUtils.dp2px(fontSize);
            float v1 = FloatMath.divide(v, mmToPx, 4);
            float v2 = FloatMath.subtract(v1, 1.46f);
            if (v2 < 2) {
                v2 = 2;
            }
            if (v2 > 15) {
                v2 = 15;
            }
            parmaBean.setFontSize(v2);
        } else {

            parmaBean.setFontSize(fontSize);
        }
    }

    /**
     * 根据模版版本 判断是否要转换 字间距、行间距 兼容老模版
     *
     * @param tempVersion
     * @param tempLineSpace
     * @param tempWordSpace
     * @param parmaBean
     */
    public static void applySpacingForVersion(int tempVersion, float tempLineSpace, float tempWordSpace, ViewParamsBean parmaBean) {
        // For tempVersion below 5, line spacing is rounded to one decimal, multiplied by 10,
        // divided by the mm-to-px factor, rounded again and clamped to [-5, 5]. Example: 0.84
        // becomes 0.8, times 10 gives 8, and 8 over 8 px per mm gives 1.0. Word spacing is rounded
        // to one decimal, divided by 10, multiplied by the bean's font size and clamped to [0, 5]:
        // 2.0 with font size 3 gives 0.6.
        if (tempVersion < 5) {
            //处理行间距兼容性问题
            EditLayoutCalculator instance = EditLayoutCalculator.getInstance();
            float mmToPx = instance.getMmToPx1();
            float multiply = FloatMath.multiply(10, FloatMath.retainDecimal(tempLineSpace, 1).floatValue());//精确一位再乘以 10
            float divide = FloatMath.divide(multiply, mmToPx);
            float result = FloatMath.retainDecimal(divide, 1).floatValue();
            if (result < -5) {
                result = -5;
            }
            if (result > 5) {
                result = 5;
            }
            parmaBean.setLineSpacing(result);

            //处理字间距兼容性问题
            float fontSize = parmaBean.getFontSize();
            // The font size read just above is whatever applyFontSizeForVersion stored, so that
            // call has to run first.
            float value1 = FloatMath.retainDecimal(tempWordSpace, 1).floatValue();
            float splitWordSpace = FloatMath.divide(value1, 10);
            float multiply1 = FloatMath.multiply(splitWordSpace, fontSize);
            float finalWordSpace = FloatMath.retainDecimal(multiply1, 1).floatValue();
            if (finalWordSpace < 0) {
                finalWordSpace = 0;
            }
            if (finalWordSpace > 5) {
                finalWordSpace = 5;
            }
            parmaBean.setWordSpace(finalWordSpace);
        } else {
            // Version 5 and above: both spacings are stored as saved.
            parmaBean.setLineSpacing(tempLineSpace);
            parmaBean.setWordSpace(tempWordSpace);
        }
    }

    /**
     * 以下是在线模版操作
     *
     * @param pRecvBody
     * @return
     */
    public static List<Template> handleOnLineTemplate(TemplateListDto pRecvBody) {
        // Maps each row of the online list response to a summary Template. A null body, null rows
        // or an empty row list give an empty list that can still be modified.
        List<Template> templates = new ArrayList<>();
        if (pRecvBody != null && pRecvBody.getRows() != null && pRecvBody.getRows().size() > 0) {
            for (TemplateListDto.RowsDTO row : pRecvBody.getRows()) {
                Template templateTemp = convertOnlineTemplateListItem(row);
                // Every row yields one template, so the output keeps the rows' order and count.
                templates.add(templateTemp);
            }
        }
        return templates;
    }

    /**
     * Walks the edit layout's views and logs a new TimeData for each time view it finds.
     */
    public static boolean hasRealTime(EditLayout editLayout) {
        ArrayList<ViewParamsBean> listViewParams = editLayout.getListViewParams();
        for (int i = 0; i < listViewParams.size(); i++) {
            if (listViewParams.get(i).getViewType() == Ribbon.Time.getValue()) {
                Logger.d(new TimeData().toString());
            }
        }
        return false;
    }


    /**
     * Builds a summary template from a list row: size, name, preview, the remote id as templateId,
     * update time, version, gap and VIP flag, typed Online. No ribbons or paper settings are
     * copied; convertOnlineTemplateDetail fills those in.
     */
    public static Template convertOnlineTemplateListItem(TemplateListDto.RowsDTO item) {
        Template template = new Template();

        template.setWidth(item.getWidth());
        template.setHeight(item.getHeight());
        template.setName(item.getName());
        template.setPreview(item.getPreview());
        template.setTemplateId(item.getId());
        template.setUpdateTime(item.getUpdateTimeStamp());
        template.setTempVersion(item.getVersion());
        template.setGap(item.getGap());
        template.setTemplateType(TemplateType.Online);
        template.setIsVip(item.getIsVip());

        return template;
    }

    /**
     * Builds a full online template from the detail DTO, including its ribbon data. The integer
     * flags isCable and hasBg become true only when they equal 1. The DTO's rotation is used for
     * both rotation and output direction.
     */
    public static Template convertOnlineTemplateDetail(TemplateDetailDTO item) {
        Template template = new Template();

        template.setTemplateId(item.getId());
        //模版的尺寸
        template.setWidth(item.getWidth());
        template.setHeight(item.getHeight());
        template.setName(item.getName());
        template.setPreview(item.getPreview());

        template.setPaperCode(item.getPaperCode());
        template.setPaperType(item.getPaperType());
        template.setRotation(item.getRotation());
        template.setOutPutDirection(item.getRotation());

        //是否存在尾巴
        template.setCable(item.getIsCable() == 1);
        //尾巴出纸方向
        template.setTailDirection(item.getCableRotation());
        //尾巴长度
        template.setTailLength(item.getCableLength());

        template.setHasPaperBg(item.getHasBg() == 1);//是否有纸张背景
        //背景
        template.setPaperBg(item.getBg());

        // Ribbon data is handed over as the DTO gives it, through setRibbonData rather than the
        // list setter used by the generate methods.
        template.setRibbonData(item.getRibbonData());
        template.setUpdateTime(item.getUpdateTimeStamp());

        //初始化标签适配设备
        template.setSupportDevices(item.getDevice());
        //是否固定长度
        template.setIsLengthFixed(item.getIsLengthFixed());
        template.setTempVersion(item.getVersion());
        template.setGap(item.getGap());
        template.setIsVip(item.getIsVip());
        template.setTemplateType(TemplateType.Online);
        return template;
    }


    /**
     * Rebuilds the two-level category tree in place. Both output lists are cleared first. Then
     * comes a leading "all" category with id -1 and one "all scenes" child, followed by one
     * category per item of pRecvBody. Each item must be a Gson LinkedTreeMap with a name and
     * numeric id and pid. Its children list starts with an "all" child that carries the parent's
     * own id. Finally, each category becomes a RecyclerViewData holding the category and its
     * children, with false as the last argument.
     */
    public static void convertTemplateCategoryList(ArrayList pRecvBody,
                                                   List<BorderResourceTypeModel> pCategoryList,
                                                   List<RecyclerViewData<BorderResourceTypeModel, BorderResourceTypeModel>> mDatas) {
        pCategoryList.clear();
        mDatas.clear();
        List<BorderResourceTypeModel> childList = new ArrayList<>();
        BorderResourceTypeModel all = BorderResourceTypeModelBuilder
                .aBorderResourceTypeModel()
                .withId(-1)
                .withName(ContextUtils.getString(R.string.str_all_scenes))
                .withParentName(ContextUtils.getString(R.string.str_all))
                .build();
        childList.add(all);

        BorderResourceTypeModel allResourceType = BorderResourceTypeModelBuilder
                .aBorderResourceTypeModel()
                .withId(-1)
                .withName(ContextUtils.getString(R.string.str_all))
                .withChildren(childList)
                .build();
        pCategoryList.add(allResourceType);

        for (Object item : pRecvBody) {
            LinkedTreeMap map = (LinkedTreeMap) item; // 将遍历到的对象强转为LinkedTreeMap类型
            // Gson reads untyped JSON numbers as Double by default, so intValue() truncates: 12.0
            // becomes 12. A missing id or pid throws NullPointerException.
            int id = ((Number) map.get("id")).intValue(); // 获取id字段并转换为整型
            String name = (String) map.get("name"); // 获取name字段并转换为字符串类型
            int pid = ((Number) map.get("pid")).intValue(); // 获取pid字段并转换为整型
            ArrayList children = (ArrayList) map.get("children");//获取子类列表

            {

                List<BorderResourceTypeModel> itemChildList = new ArrayList<>();
                // This "all" child reuses the category's id and takes the category's name as
                // parentName, so the child and its parent share an id.
                BorderResourceTypeModel itemAll = BorderResourceTypeModelBuilder
                        .aBorderResourceTypeModel()
                        .withId(id)
                        .withName(ContextUtils.getString(R.string.str_all))
                        .withParentName(name)
                        .build();
                itemChildList.add(itemAll);
                if (children != null && !children.isEmpty()) {
                    // Child entries read their own pid and parentName from their map; nothing is
                    // taken from the enclosing category.
                    for (Object g1Object : children) {
                        LinkedTreeMap g1Map = (LinkedTreeMap) g1Object;
                        int g1Id = ((Number) g1Map.get("id")).intValue(); // 获取id字段并转换为整型
                        String g1Name = (String) g1Map.get("name"); // 获取name字段并转换为字符串类型
                        int g1Pid = ((Number) g1Map.get("pid")).intValue(); // 获取pid字段并转换为整型
                        String g1ParentName = (String) g1Map.get("parentName"); // 获取parentName字段并转换为字符串类型
                        itemChildList.add(BorderResourceTypeModelBuilder
                                .aBorderResourceTypeModel()
                                .withId(g1Id)
                                .withName(g1Name)
                                .withPid(g1Pid)
                                .withParentName(g1ParentName)
                                .build());
                    }
                }
                {
                    BorderResourceTypeModel builder = BorderResourceTypeModelBuilder
                            .aBorderResourceTypeModel()
                            .withId(id)
                            .withName(name)
                            .withPid(pid)
                            .withParentName("")
                            .withChildren(itemChildList).build();
                    // Top-level categories get an empty parentName; child entries carry one.
                    pCategoryList.add(builder);
                }
            }
        }
        // Runs after all categories are built, so the leading "all" category is also the first
        // RecyclerViewData.
        for (BorderResourceTypeModel item : pCategoryList) {
            mDatas.add(new RecyclerViewData<>(item,item.getChildren(),false));
        }
    }

    /**
     * Keeps a template if its name contains the search text, or otherwise if any of its text
     * ribbons contains it. Matching uses case-sensitive String.contains, so an empty search string
     * matches every template. The break adds each template at most once. Only text ribbons are
     * searched, and templates need a non-null name and ribbon list.
     */
    public static List<Template> washTemplateSearchData(String searchTemplateName, List<Template> pTemplate) {
        List<Template> filteredTemplate = new ArrayList<>();

        for (Template template : pTemplate) {

            if (template.getName().contains(searchTemplateName)) {
                filteredTemplate.add(template);
            } else {
                for (Template.RibbonData ribbonData : template.getRibbonDatas()) {
                    if (ribbonData.getType() == Ribbon.Text.getValue()) {
                        Logger.d("ribbonData:"+String.valueOf(ribbonData.getDataBean()));
                        Logger.json(String.valueOf(ribbonData.getDataBean()));
                        Template.TextData textData = (Template.TextData) ribbonData.getDataBean();
                        if (textData == null) {
                            Logger.d("textData==null");
                            continue;
                        }else {
                            Logger.d("textData==" + textData.getContent());
                        }
                        if (textData.getContent() != null && textData.getContent().contains(searchTemplateName)) {
                            filteredTemplate.add(template);
                            break;
                        }
                    }
                }
            }
        }

        return filteredTemplate;
    }

    /**
     * 清洗模板数据
     *
     * @param splitSize
     * @param pTemplate
     * @return
     */
    public static List<Template> washTemplateData(String[] splitSize, List<Template> pTemplate) {
        // Parses each size string such as "50x30" into width 50 and height 30. It then keeps, in
        // input order, the templates whose width and height exactly equal one of the pairs. An
        // entry that does not split into two parts leaves 0 and 0 at its index, which matches a 0
        // by 0 template. A non-numeric part throws NumberFormatException. Comparison is exact
        // float equality, so 50.0 matches 50 but 49.99 does not.
        float[] splitWith = new float[splitSize.length];
        float[] splitHeight = new float[splitSize.length];
        for (int i = 0; i < splitSize.length; i++) {
            String item = splitSize[i];
            String[] split1 = item.split("x");
            if (split1.length == 2) {
                float w = Float.parseFloat(split1[0]);
                float h = Float.parseFloat(split1[1]);
                splitWith[i] = w;
                splitHeight[i] = h;
            }
        }

        List<Template> filterData = new ArrayList<>();
        for (int i = 0; i < pTemplate.size(); i++) {
            for (int j = 0; j < splitWith.length; j++) {
                Template template = pTemplate.get(i);

                // The break stops at the first matching size, so each template is added at most
                // once.
                if (splitWith[j] == template.getWidth()
                        && splitHeight[j] == template.getHeight()) {
                    filterData.add(template);
                    break;
                }
            }
        }
        Logger.d("清洗前:" + pTemplate.size() + "\t\t清洗后:" + filterData.size(), Arrays.toString(splitWith), Arrays.toString(splitHeight));
        return filterData;
    }

    public static void loadImageIntoBean(ViewParamsBean bean) {
        String url = bean.getContentText();
        if (!StringChecker.Companion.isEmpty(url)) {
            if (UrlUtils.isUrl(url)) {
                // Remote images are stored at the size the loader returns, without scaling.
                ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), url, new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        Logger.d("url:%s,下载图片宽:%d,下载图片高:%d,bitmap size:%s", url, resource.getWidth(), resource.getHeight(), FileUtils.byteCountToDisplaySize(resource.getByteCount()));
                        bean.setOriginalPhoto(resource);
                    }
                });
            } else if (StringUtils.startsWith(url, "file://")) {

                // 如果 URL 以 "file://" 开头，则加载 assets 目录下的资源
                InputStream imageStream = null;
                try {
                    imageStream = App.getInstance().getAssets().open(StringUtils.removeStart(url, "file://"));
                    //加载原图
                    Bitmap originalBitmap = BitmapFactory.decodeStream(imageStream);
                    bean.setOriginalPhoto(originalBitmap);
                    // 关闭输入流
                    imageStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (StringUtils.startsWith(url, "/storage")) {
                    ImageLoaderUtils.loadImageOriginal(ContextUtils.getContext(), url, new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // Storage images are scaled by BitmapUtils.getZoomImage to the bean's
                            // pixel width and height. If either is zero or negative, the one-size
                            // form with 150.0 is used instead.
                            float width = bean.getWidth();
                            float height = bean.getHeight();
                            boolean isNotNormalWidthAndHeight = width <= 0 || height <= 0;
                            Bitmap bmp;
                            if (isNotNormalWidthAndHeight) {
                                //没有宽高时按固定尺寸缩放
                                bmp = BitmapUtils.getZoomImage(resource, 150.0);
                            } else {
                                bmp = BitmapUtils.getZoomImage(resource, width, height);
                            }
                            bean.setOriginalPhoto(bmp);
                        }
                    });
                } else {
                    Logger.e("url:" + url);
                }
            }
        }
    }


}
