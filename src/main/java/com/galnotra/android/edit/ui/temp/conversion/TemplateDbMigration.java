/*
 * Rewrites rows of the temp template table while the database schema moves between versions, so
 * that data stored by older app builds matches what the current template model expects. Each
 * numbered conversionDataAfterUpdateWhenXToY method is one upgrade step: it reads the rows it
 * needs through a cursor and writes changed columns back by id. Step 9 to 10 instead rebuilds the
 * table. conversionDataBeforeUpdate turns the old element JSON into the new Template.RibbonData
 * list through the converter methods and writes it back with width and height swapped.
 * computeScale must run for each row before copyLayout, because the two share the scale field.
 */
package com.galnotra.android.edit.ui.temp.conversion;

import android.content.ContentValues;
import android.content.res.Resources;
import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galnotra.android.edit.ui.utils.Constant.BarcodeTypePosition;
import com.galnotra.android.edit.ui.utils.Constant.DateFormatType;
import com.talranex.data.enums.EditTextGravity;
import com.galnotra.android.edit.ui.utils.Constant.Position;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.data.enums.TimeFormatType;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.FloatMath;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galnotra.android.base_lib.bean.LabelPaperBean;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.TemplateDataConverter;
import com.galnotra.android.edit.ui.utils.FontManager2;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

import printer.DeviceManager;

import app.json.GsonHolder;

import app.api.ApiUrls;

/**
 * Converts the template data of the temp table when the database is upgraded
 */
public class TemplateDbMigration {

    /**
     * Shared instance, created on the first getInstance call and kept afterwards; the field is
     * public and can also be reassigned from outside.
     */
    public static TemplateDbMigration instance;

    // 旧数据换算到新模板的缩放比例
    public float scale;

    /**
     * Creates the instance only when the field is still null, so later calls return the same
     * object and the same scale field.
     */
    public static TemplateDbMigration getInstance() {
        if (instance == null) {
            instance = new TemplateDbMigration();
        }
        return instance;
    }

    /**
     * Recomputes supportDevices from the paper size, but only for rows at least 30 wide and 20
     * high; smaller rows keep their stored value.
     */
    public void conversionDataAfterUpdateWhen3To4(SupportSQLiteDatabase database) {
        Cursor cursor = database.query("select id,width,height,supportDevices from temp");
        LabelPaperBean.getAllLabelPaperList();
        // On an empty result moveToFirst finds no row and isAfterLast is true, so the loop body
        // never runs and only close is reached.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            float width = cursor.getFloat(cursor.getColumnIndex("width"));
            float height = cursor.getFloat(cursor.getColumnIndex("height"));
            int supportDevicesIndex = cursor.getColumnIndex("supportDevices");
            String supportDevices = supportDevicesIndex > 0 ? cursor.getString(supportDevicesIndex) : "";
            if (width >= 30.0F && height >= 20.0F) {
                String newSupportDevices = LabelPaperBean.querySupportDevicesWithWidthAndLength(width, height);
                // Writing only when the recomputed list differs avoids an update for rows that
                // already hold the right value.
                if (!supportDevices.equals(newSupportDevices)) {
                    ContentValues values = new ContentValues();
                    values.put("supportDevices", newSupportDevices);
                    // The conflict argument 5 is SQLiteDatabase.CONFLICT_REPLACE, and the row is
                    // matched by its primary key id; every other update in this class uses the
                    // same form.
                    database.update("temp", 5, values, "id=?", new Integer[]{id});
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Renames the device entry "P21 Lite" to "P20" inside each row's supportDevices text and
     * leaves rows without that entry alone.
     */
    public void conversionDataAfterUpdateWhen4To5(SupportSQLiteDatabase database) {
        Cursor cursor = database.query("select id,supportDevices from temp");
        LabelPaperBean.getAllLabelPaperList();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            int supportDevicesIndex = cursor.getColumnIndex("supportDevices");
            String supportDevices;
            if (supportDevicesIndex > 0) {
                supportDevices = cursor.getString(supportDevicesIndex);
            } else {
                supportDevices = "";
            }
            // A null supportDevices value is skipped here, so rows with no device list are not
            // touched.
            if (supportDevices != null && supportDevices.contains("P21 Lite")) {
                // replace changes every occurrence, so a list such as "P21 Lite,X" becomes "P20,X"
                // and any other devices in the list are kept.
                String newSupportDevices = supportDevices.replace("P21 Lite", "P20");
                if (!supportDevices.equals(newSupportDevices)) {
                    ContentValues values = new ContentValues();
                    values.put("supportDevices", newSupportDevices);
                    database.update("temp", 5, values, "id=?", new Integer[]{id});
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Moves each row from the single rotation column to the newer direction columns, and copies
     * isGap into paperType; every row is rewritten, changed or not.
     */
    public void conversionDataAfterUpdateWhen5To6(SupportSQLiteDatabase database) {
        Cursor cursor = database.query("select id,width,height,rotation,isGap from temp");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            float width = cursor.getFloat(cursor.getColumnIndex("width"));
            float height = cursor.getFloat(cursor.getColumnIndex("height"));
            int rotation = cursor.getInt(cursor.getColumnIndex("rotation"));
            int isGap = cursor.getInt(cursor.getColumnIndex("isGap"));
            // Only rotation 1 is remapped, to 90; any other value that is not 0 or 180 is stored
            // as outPutDirection unchanged.
            if (rotation != 0 && rotation != 180) {
                if (rotation == 1) {
                    rotation = 90;
                }
            } else {
                //旋转为0或180时宽高互换
                float temp = height;
                height = width;
                width = temp;
            }
            // The tail points opposite the output direction: 0 gives 180, 180 gives 0, 90 gives
            // 270 and 270 gives 90.
            int tailDirection = (rotation + 180) % 360;
            ContentValues values = new ContentValues();
            values.put("width", Float.valueOf(width));
            values.put("height", Float.valueOf(height));
            values.put("outPutDirection", Integer.valueOf(rotation));
            values.put("tailDirection", Integer.valueOf(tailDirection));
            values.put("paperType", Integer.valueOf(isGap));
            database.update("temp", 5, values, "id=?", new Integer[]{id});
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * Fills the gap column from the device named in supportDevices and trims a multi-device list
     * to its first entry, but only for rows whose tempVersion is below 6.
     */
    public void conversionDataAfterUpdateWhen7To8(SupportSQLiteDatabase database) {
        Cursor cursor = database.query("select id,supportDevices,tempVersion,paperType,gap from temp");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String supportDevices = cursor.getString(cursor.getColumnIndex("supportDevices"));
            int tempVersion = cursor.getInt(cursor.getColumnIndex("tempVersion"));
            int paperType = cursor.getInt(cursor.getColumnIndex("paperType"));
            cursor.getFloat(cursor.getColumnIndex("gap"));
            DeviceManager deviceManager;
            float gap;
            // The gap is looked up only when paperType is positive, the device list is non-empty
            // and both the context and the device manager are available; in every other case gap
            // is 0.
            if (paperType > 0 && supportDevices != null && supportDevices.length() > 0 && ContextUtils.getContext() != null
                    && (deviceManager = DeviceManager.getInstance(ContextUtils.getContext())) != null) {
                //多个设备时只保留第一个
                if (supportDevices.contains(",")) {
                    // For "A,B,C" the split yields three entries and supportDevices becomes "A",
                    // which is then both the lookup key and the value written back.
                    String[] devices = supportDevices.split(",");
                    if (devices.length > 0) {
                        supportDevices = devices[0];
                    }
                }
                gap = deviceManager.initDevicesWithName(supportDevices).getGap();
            } else {
                gap = 0.0F;
            }
            // Rows at tempVersion 6 or higher are read but never written, even when their device
            // list held several entries.
            if (tempVersion < 6) {
                ContentValues values = new ContentValues();
                values.put("supportDevices", supportDevices);
                values.put("gap", Float.valueOf(gap));
                database.update("temp", 5, values, "id=?", new Integer[]{id});
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * All tableData and mergeText need to swap contentH and contentW
     *
     * @param database 数据库引用
     */
    public void conversionDataAfterUpdateWhen8To9(SupportSQLiteDatabase database) {
        // The LIKE filter works on the raw JSON text, so only rows whose ribbonData contains the
        // exact substring "type":8 are loaded. Spacing variants of that text would not match.
        Cursor cursor = database.query("select id,ribbonData from temp where ribbonData like '%\"type\":8%'");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            Logger.d("conversionDataAfterUpdateWhen8To9  \u67e5\u8be2\u5230\u6709\u8868\u683c\u7684\u6570\u636e");
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            String ribbonDataString = cursor.getString(cursor.getColumnIndex("ribbonData"));
            // getString returns null for a NULL column, and isEmpty would then throw, so this step
            // relies on ribbonData always holding text.
            if (!ribbonDataString.isEmpty()) {
                Logger.d("conversionDataAfterUpdateWhen8To9   \u4fee\u6539\u524d\uff1a" + ribbonDataString);
                Gson gson = GsonHolder.getSingletonGson();
                // Parses the whole element list with the shared Gson instance; the TypeToken keeps
                // the generic element type so each entry becomes a Template.RibbonData.
                List<Template.RibbonData> ribbonDataList = gson.fromJson(ribbonDataString,
                        new TypeToken<List<Template.RibbonData>>() {}.getType());
                if (ribbonDataList != null && ribbonDataList.size() > 0) {
                    for (Template.RibbonData ribbonData : ribbonDataList) {
                        // Only table elements are changed, but the whole list is serialized and
                        // written back afterwards, so the other elements are rewritten as well.
                        if (ribbonData.getType() == Ribbon.Table.getValue()) {
                            // The table's data bean is cast to TableViewData and read as a
                            // two-dimensional grid of cells, walked row by row.
                            Template.TableViewData.TableViewItemData[][] tableDatas = ((Template.TableViewData) ribbonData.getDataBean())
                                    .getTableDatas();
                            if (tableDatas != null && tableDatas.length > 0) {
                                int length = tableDatas.length;
                                for (int row = 0; row < length; row++) {
                                    // Each cell's contentW and contentH trade places; for a cell
                                    // of 20 by 8 the result is 8 by 20. A cell's merged text gets
                                    // the same swap.
                                    for (Template.TableViewData.TableViewItemData itemData : tableDatas[row]) {
                                        float contentW = itemData.getContentW();
                                        float contentH = itemData.getContentH();
                                        itemData.setContentH(contentW);
                                        itemData.setContentW(contentH);
                                        Template.TableViewData.TableViewItemData mergeText = itemData.getMergeText();
                                        if (mergeText != null) {
                                            float mergeContentW = mergeText.getContentW();
                                            float mergeContentH = mergeText.getContentH();
                                            mergeText.setContentH(mergeContentW);
                                            mergeText.setContentW(mergeContentH);
                                        }
                                    }
                                }
                            }
                            ribbonData.setData(ribbonData.getData());
                        }
                    }
                    // Runs once per row, after all tables in the list are changed, so each row
                    // gets a single update holding the new JSON.
                    String newRibbonDataString = gson.toJson(ribbonDataList);
                    ContentValues values = new ContentValues();
                    values.put("ribbonData", newRibbonDataString);
                    database.update("temp", 5, values, "id=?", new Integer[]{id});
                    Logger.d("conversionDataAfterUpdateWhen8To9   \u4fee\u6539\u540e\uff1a" + newRibbonDataString);
                }
            }
            cursor.moveToNext();
        }
        cursor.close();
    }

    /**
     * 重建temp表, 新增isVip列
     *
     * @param database 数据库引用
     */
    public void conversionDataAfterUpdateWhen9To10(SupportSQLiteDatabase database) {
        // Creates a copy of the table that adds isVip with default 0; the other columns keep their
        // types and defaults.
        database.execSQL("CREATE TABLE  `temp_new` (    `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,    `templateId` INTEGER NOT NULL DEFAULT 0,    `paperCode` TEXT NOT NULL DEFAULT '',    `name` TEXT NOT NULL,    `ribbonData` TEXT NOT NULL,    `rotation` INTEGER NOT NULL,    `paperType` INTEGER NOT NULL,    `appVersion` TEXT,    `width` REAL NOT NULL,    `height` REAL NOT NULL,    `appPlatform` TEXT,    `createTime` INTEGER NOT NULL,    `updateTime` INTEGER NOT NULL,    `preview` TEXT NOT NULL,    `printImage` TEXT NOT NULL,    `useCount` INTEGER NOT NULL,    `supportDevices` TEXT NOT NULL DEFAULT '',    `gap` REAL NOT NULL DEFAULT 0,    `outPutDirection` INTEGER NOT NULL DEFAULT 0,    `isCable` INTEGER NOT NULL DEFAULT 0,    `tailLength` REAL NOT NULL DEFAULT 0,    `tailDirection` INTEGER NOT NULL DEFAULT 180,    `hasPaperBg` INTEGER NOT NULL,    `paperBg` TEXT,    `isLengthFixed` INTEGER NOT NULL DEFAULT 0,    `tempVersion` INTEGER NOT NULL DEFAULT 1,    `isVip` INTEGER NOT NULL DEFAULT 0  )");
        // isVip is left out of the column lists, so every copied row gets the default 0, and ids
        // are copied as they are.
        database.execSQL("INSERT INTO `temp_new` (id,templateId,paperCode,name,ribbonData,rotation,paperType,appVersion,width,height,appPlatform,createTime,updateTime,preview,printImage,useCount,supportDevices,gap,outPutDirection,isCable,tailLength,tailDirection,hasPaperBg,paperBg,isLengthFixed,tempVersion)SELECT id,templateId,paperCode,name,ribbonData,rotation,paperType,appVersion,width,height,appPlatform,createTime,updateTime,preview,printImage,useCount,supportDevices,gap,outPutDirection,isCable,tailLength,tailDirection,hasPaperBg,paperBg,isLengthFixed,tempVersion FROM temp");
        // The old table is dropped only after the copy, and the new one then takes the name temp
        // so later queries see the new schema.
        database.execSQL("DROP TABLE temp");
        database.execSQL("ALTER TABLE temp_new RENAME TO temp");
    }

    /**
     * Converts the old ribbonData to the new format. All borderImage and materialImage paths are converted to Url,
     * and the width and height of the template are swapped.
     *
     * @param database 数据库引用
     */
    public void conversionDataBeforeUpdate(SupportSQLiteDatabase database) {
        //查询出temp表 ribbonData  所有数据
        Cursor cursor = database.query("select id,width,height,ribbonData from temp");

        // Each row has its own scale, conversion and update before the cursor moves on.
        cursor.moveToFirst();
        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            int id = cursor.getInt(cursor.getColumnIndex("id"));

            // Width and height are read with getInt, so only the whole-number part of each size is
            // passed to computeScale and then stored back.
            int width = cursor.getInt(cursor.getColumnIndex("width"));
            int height = cursor.getInt(cursor.getColumnIndex("height"));

            String oldRibbonDataString = cursor.getString(cursor.getColumnIndex("ribbonData"));


            int templateWidth=width;
            int templateLength=height;

            // Must run before convertRibbonDataList, because copyLayout reads the scale field this
            // call sets. The stored height is passed as the first argument and the stored width as
            // the second.
            computeScale(templateLength, templateWidth);

            OldRibbonDataConverter ribbonDataConverter = new OldRibbonDataConverter();
            //将json字符串转换成指定对象
            List<OldTemplate.OldRibbonData> oldRibbonDataList = ribbonDataConverter.stringToObject(oldRibbonDataString);


            List<Template.RibbonData> ribbonDataList = convertRibbonDataList(oldRibbonDataList);

            TemplateDataConverter templateDataConverter = new TemplateDataConverter();
            //将指定对象转换成字符串
            String newRibbonDataString = templateDataConverter.objectToString(ribbonDataList);

            // Writes the new JSON together with the size, with the two values exchanged.
            saveRotatedRibbonData(database, id,width, height, newRibbonDataString);
        }
        cursor.close();
    }

    /**
     * 将旧版的ribbon数据转换成新版的格式
     */
    public final List<Template.RibbonData> convertRibbonDataList(List<OldTemplate.OldRibbonData> oldRibbonDataList) {
        // The output list is sized to the input, but entries of any type not listed below are
        // skipped, so it can come out shorter.
        List<Template.RibbonData> newRibbonDataList = new ArrayList<>(oldRibbonDataList.size());
        Gson gson = GsonHolder.getSingletonGson();
        for (OldTemplate.OldRibbonData oldRibbonData : oldRibbonDataList) {
            Template.RibbonData ribbonData = new Template.RibbonData();
            // The element's position in the list is copied across; the type is then set from the
            // branch that matches.
            ribbonData.setPosition(oldRibbonData.getPosition());
            int type = oldRibbonData.getType();
            OldTemplate.OldData oldData = oldRibbonData.getDataBean();
            // Each branch casts the old data bean to the subclass for its type. It builds the new
            // bean, scales its layout with copyLayout, and stores the bean as a JSON string in the
            // ribbon data.
            if (type == Ribbon.Text.getValue()) {
                ribbonData.setType(Ribbon.Text.getValue());
                Template.Data textData = toTextData((OldTemplate.OldTextOldData) oldData);
                copyLayout(oldData, textData);
                ribbonData.setData(gson.toJson(textData));
                newRibbonDataList.add(ribbonData);

            } else if (type == Ribbon.Time.getValue()) {
                ribbonData.setType(Ribbon.Time.getValue());
                Template.Data textData = toTimeData((OldTemplate.OldTimeOldData) oldData);
                copyLayout(oldData, textData);
                ribbonData.setData(gson.toJson(textData));
                newRibbonDataList.add(ribbonData);

            } else if (type == Ribbon.Barcode.getValue()) {
                ribbonData.setType(Ribbon.Barcode.getValue());
                Template.Data textData = toBarcodeData((OldTemplate.OldBarcodeOldData) oldData);
                copyLayout(oldData, textData);
                ribbonData.setData(gson.toJson(textData));
                newRibbonDataList.add(ribbonData);

            } else if (type == Ribbon.QrCode.getValue()) {
                ribbonData.setType(Ribbon.QrCode.getValue());
                Template.Data textData = toQrCodeData((OldTemplate.OldQrCodeOldData) oldData);
                copyLayout(oldData, textData);
                ribbonData.setData(gson.toJson(textData));
                newRibbonDataList.add(ribbonData);

            } else if (type == Ribbon.Material.getValue()) {
                ribbonData.setType(Ribbon.Material.getValue());
                Template.Data textData = toMaterialData((OldTemplate.OldMaterialOldData) oldData);
                copyLayout(oldData, textData);
                ribbonData.setData(gson.toJson(textData));
                newRibbonDataList.add(ribbonData);

            } else if (type == Ribbon.Frame.getValue()) {//旧版 的边框 修改成 图片
                // An old Frame element becomes a new Picture element, and its image source is
                // copied as it is.
                ribbonData.setType(Ribbon.Picture.getValue());
                Template.Data textData = toPictureData((OldTemplate.OldFrameDataOldData) oldData);
                copyLayout(oldData, textData);
                ribbonData.setData(gson.toJson(textData));
                newRibbonDataList.add(ribbonData);

            } else if (type == Ribbon.Picture.getValue()) {//旧版 的图片 修改成 边框
                // An old Picture element becomes a new Frame element, and its image source is
                // rebuilt as a border file URL.
                ribbonData.setType(Ribbon.Frame.getValue());
                Template.Data textData = toFrameData((OldTemplate.OldPictureOldData) oldData);
                copyLayout(oldData, textData);
                ribbonData.setData(gson.toJson(textData));
                newRibbonDataList.add(ribbonData);

            }
        }
        return newRibbonDataList;
    }

    /**
     * Copies the image adjustment fields one to one and keeps the old image source unchanged,
     * unlike the frame and material conversions, which rebuild it as a URL.
     */
    public final Template.Data toPictureData(OldTemplate.OldFrameDataOldData oldData) {
        Template.PictureData pictureData = new Template.PictureData();
        pictureData.setBrightness(oldData.getBrightness());
        pictureData.setContrast(oldData.getContrast());
        pictureData.setExtraFlags(oldData.getExtraFlags());
        pictureData.setImageMode(oldData.getImageMode());

        pictureData.setImageSrc(oldData.getImageSrc());
        return pictureData;
    }

    /**
     * Copies the same image adjustment fields as toPictureData, but passes the source through
     * buildBorderImageUrl, which returns an empty string for any source that does not start with
     * "border".
     */
    public final Template.Data toFrameData(OldTemplate.OldPictureOldData oldData) {
        Template.FrameDataData frameDataData = new Template.FrameDataData();
        frameDataData.setBrightness(oldData.getBrightness());
        frameDataData.setContrast(oldData.getContrast());
        frameDataData.setExtraFlags(oldData.getExtraFlags());
        frameDataData.setImageMode(oldData.getImageMode());

        frameDataData.setImageSrc(buildBorderImageUrl(oldData.getImageSrc()));
        return frameDataData;
    }


    //按缩放比例换算旧数据的位置和尺寸
    public final Template.Data copyLayout(OldTemplate.OldData oldData, Template.Data dataBean) {
        double width = oldData.getWidth();
        double height = oldData.getHeight();

        double xPx = oldData.getxPx();
        double yPx = oldData.getyPx();

        double newX = FloatMath.multiply(xPx, scale);
        double newY = FloatMath.multiply(yPx, scale);

        double widthPx = DensityUtils.pt2Px(width);
        double heightPx = DensityUtils.pt2Px(height);

        double newWidth = FloatMath.multiply(widthPx, scale);
        double newHeight = FloatMath.multiply(heightPx, scale);

        dataBean.setX(newX);
        dataBean.setY(newY);
        dataBean.setWidth(newWidth);
        dataBean.setHeight(newHeight);

        // Rotation, lock and aspect-ratio flags are copied without scaling.
        dataBean.setRotation(oldData.getRotation());
        dataBean.setLock(oldData.isLock());
        dataBean.setNeedKeepAspectRatio(oldData.isNeedKeepAspectRatio());
        return dataBean;
    }

    /**
     * 根据屏幕宽度计算纸张尺寸的缩放比例, 取较大的一个
     */
    public final void computeScale(float paperWidth, float paperLength) {
        // Uses the system display metrics, so the result depends on the device running the
        // migration rather than on the template.
        int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
        int lengthPixels = 1080;
        float screenRatio;
        // In both branches the width and length pixel counts end up equal: 1080 and 1080, or the
        // screen width twice. The two divisions below therefore share one denominator.
        if (widthPixels != 1080) {
            screenRatio = FloatMath.divide((float) widthPixels, (float) 1080);
            lengthPixels = widthPixels;
        } else {
            widthPixels = 1080;
            screenRatio = 1.0F;
        }
        // The 45 multiplier is applied to the dp-to-px value of the screen ratio, so on a
        // 1080-wide screen the ratio is 1.
        float margin = DensityUtils.dp2pxf(screenRatio) * 45.0F;
        float widthScale = FloatMath.divide(paperWidth, widthPixels - margin, Integer.valueOf(8));
        float lengthScale = FloatMath.divide(paperLength, lengthPixels - margin, Integer.valueOf(8));
        // Keeps the larger of the two ratios; since the denominators are equal, this is the larger
        // paper value divided by the screen pixels left after the margin.
        scale = widthScale <= lengthScale ? lengthScale : widthScale;
    }


    /**
     * 保存宽高互换后的模板数据
     *
     * @param database            数据库引用
     * @param id                  模板Id
     * @param width               模板宽
     * @param height              模板高
     * @param newRibbonDataString 新的json
     */
    public final void saveRotatedRibbonData(SupportSQLiteDatabase database, int id, int width, int height, String newRibbonDataString) {
        // Stores height in the width column and width in the height column; a 40 by 30 template is
        // saved as 30 by 40.
        ContentValues values = new ContentValues();
        values.put("width", height);
        values.put("height", width);
        values.put("ribbonData", newRibbonDataString);
        database.update("temp", 5, values, "id=?", new Integer[]{id});
    }

    /**
     * LEFT maps to START and RIGHT to END; any other old value, including unknown ones, falls back
     * to CENTER.
     */
    public final int toTextAlignment(int oldTextAlignment) {
        if (oldTextAlignment == Position.LEFT.getValue()) {
            return EditTextGravity.START.getValue();
        } else if (oldTextAlignment == Position.RIGHT.getValue()) {
            return EditTextGravity.END.getValue();
        } else {//默认居中
            return EditTextGravity.CENTER.getValue();
        }
    }

    /**
     * TOP maps to upper and BOTTOM to below; every other old style value means the code text is
     * not shown.
     */
    public final int toBarcodeTypePosition(int oldStyleValue) {
        if (oldStyleValue == Position.TOP.getValue()) {
            return BarcodeTypePosition.upper.getValue();
        } else if (oldStyleValue == Position.BOTTOM.getValue()) {
            return BarcodeTypePosition.below.getValue();
        } else {
            return BarcodeTypePosition.none.getValue();
        }
    }

    /**
     * Maps the old time format by its name to the new integer type; the lookup is left to
     * TimeFormatType.
     */
    public final int toTimeFormatType(String oleTimeFormat) {
        return TimeFormatType.getValueByName(oleTimeFormat);
    }

    /**
     * Same name-based lookup as the time format, through DateFormatType.
     */
    public final int toDateFormatType(String oleDateFormat) {
        return DateFormatType.getValueByName(oleDateFormat);
    }

    /**
     * Builds a TextData bean from the old text element, with the font path turned into a font name
     * and both spacings rescaled.
     */
    public final Template.Data toTextData(OldTemplate.OldTextOldData oldTextOldData) {
        Template.TextData textData = new Template.TextData();
        textData.setContent(oldTextOldData.getContent());
        textData.setFont(toFontName(oldTextOldData.getFont()));
        textData.setFontSize(oldTextOldData.getFontSizeSp());
        textData.setUnderline(oldTextOldData.isUnderline());
        textData.setObliqueness(oldTextOldData.isObliqueness());
        textData.setBold(oldTextOldData.isBold());
        textData.setStrikethrough(oldTextOldData.isStrikethrough());

        // Line spacing is divided by 10 and word spacing multiplied by 10; an old line spacing of
        // 15 becomes 1.5, and an old word spacing of 0.2 becomes 2.
        float lineSpacing = FloatMath.divide(oldTextOldData.getLineSpacing(), 10.0f, 1);
        textData.setLineSpacing(lineSpacing);

        float wordSpacing = FloatMath.multiply(oldTextOldData.getWordSpacing(), 10.0f);
        textData.setWordSpacing(wordSpacing);

        int textAlignment = toTextAlignment(oldTextOldData.getTextAlignment());

        textData.setTextAlignment(textAlignment);
        textData.setViewTag(oldTextOldData.getViewTag());
        return textData;
    }

    /**
     * Same field mapping and spacing rescale as toTextData, using the timestamp instead of
     * content, plus the date and time format types looked up by name.
     */
    public final Template.Data toTimeData(OldTemplate.OldTimeOldData timeOldData) {
        Template.TimeData timeData = new Template.TimeData();
        timeData.setTimestamp(timeOldData.getTimestamp());
        timeData.setFont(toFontName(timeOldData.getFont()));
        timeData.setFontSize(timeOldData.getFontSizeSp());
        timeData.setUnderline(timeOldData.isUnderline());
        timeData.setObliqueness(timeOldData.isObliqueness());
        timeData.setBold(timeOldData.isBold());
        timeData.setStrikethrough(timeOldData.isStrikethrough());

        float lineSpacing = FloatMath.divide(timeOldData.getLineSpacing(), 10.0f, 1);
        timeData.setLineSpacing(lineSpacing);

        float wordSpacing = FloatMath.multiply(timeOldData.getWordSpacing(), 10.0f);
        timeData.setWordSpacing(wordSpacing);

        timeData.setTextAlignment(toTextAlignment(timeOldData.getTextAlignment()));
        timeData.setDateFormatType(toDateFormatType(timeOldData.getDateFormat()));
        timeData.setTimeFormatType(toTimeFormatType(timeOldData.getTimeFormat()));
        timeData.setViewTag(timeOldData.getViewTag());
        return timeData;
    }

    /**
     * Unlike the text and time conversions, the barcode's word spacing is copied without the
     * factor of 10, and no font is set.
     */
    public final Template.Data toBarcodeData(OldTemplate.OldBarcodeOldData barcodeOldData) {
        Template.BarcodeData barcodeData = new Template.BarcodeData();
        barcodeData.setContent(barcodeOldData.getContent());
        barcodeData.setFontSize(barcodeOldData.getFontSizeSp());
        barcodeData.setWordSpacing(barcodeOldData.getWordSpacing());
        barcodeData.setStyle(toBarcodeTypePosition(barcodeOldData.getStyle()));
        barcodeData.setEncondingType(barcodeOldData.getEncondingType() + 1); // 旧版是从0开始  而新版从1开始
        return barcodeData;
    }

    /**
     * Carries over only the content and the encoding type; no other fields of the old QR code are
     * read.
     */
    public final Template.Data toQrCodeData(OldTemplate.OldQrCodeOldData qrCodeOldData) {
        Template.QrCodeData qrCodeData = new Template.QrCodeData();
        qrCodeData.setContent(qrCodeOldData.getContent());
        qrCodeData.setEncodingType(qrCodeOldData.getEncodingType() + 1);// 旧版是从0开始  而新版从1开始
        return qrCodeData;
    }

    /**
     * For a source such as "border/3/border_abc.png" the split yields three parts, giving
     * "2_4_abc.png" after the base file URL and "/tem/". The segment index is raised by one.
     */
    public final String buildBorderImageUrl(String imageSrc) {
        StringBuffer url = new StringBuffer();
        if (imageSrc != null && imageSrc.length() > 0 && imageSrc.startsWith("border")) {
            url.append(ApiUrls.BASE_FILE_URL).append("/tem/");
            // Needs at least three segments and a numeric second one; otherwise indexing or
            // Integer.valueOf throws and the migration of that row stops.
            String[] arr = imageSrc.split("/");
            url.append("2_")
                    .append(Integer.valueOf(arr[1]) + 1)
                    .append("_");
            String str = arr[2];
            if (str.contains("border")) {
                url.append(str.replaceAll("border_", ""));
            } else {
                // The regex is greedy, so it removes everything from the first 'x' up to the last
                // "pi"; "ab_x1pi.png" becomes "ab_.png".
                url.append(arr[2].replaceAll("x.*pi", ""));
            }
        }
        return url.toString();
    }

    /**
     * For "material/5/pic.png" this yields "1_5_pic.png" after the base file URL. The segment
     * index is copied as is, with no +1, and the same "x.*pi" removal applies to the file name.
     */
    public final String buildMaterialImageUrl(String imageSrc) {
        StringBuffer url = new StringBuffer();
        if (imageSrc != null && imageSrc.length() > 0 && imageSrc.startsWith("material")) {
            url.append(ApiUrls.BASE_FILE_URL).append("/tem/");
            String[] arr = imageSrc.split("/");
            url.append("1_")
                    .append(arr[1])
                    .append("_")
                    .append(arr[2].replaceAll("x.*pi", ""));
        }
        return url.toString();
    }

    /**
     * Copies the image adjustment fields and replaces the image path with the material URL, which
     * is empty when the source does not start with "material".
     */
    public final Template.Data toMaterialData(OldTemplate.OldMaterialOldData materialOldData) {
        Template.MaterialData materialData = new Template.MaterialData();
        materialData.setBrightness(materialOldData.getBrightness());
        materialData.setContrast(materialOldData.getContrast());
        materialData.setExtraFlags(materialOldData.getExtraFlags());
        materialData.setImageMode(materialOldData.getImageMode());

        materialData.setImageSrc(buildMaterialImageUrl(materialOldData.getImageSrc()));
        return materialData;
    }

    /**
     * Resolves the stored font file path to a font name through the shared FontManager2 instance,
     * used by both the text and time conversions.
     */
    public final String toFontName(String oldFontPath) {
        return FontManager2.getInstance().getFontNameByPath(oldFontPath);
    }

}
