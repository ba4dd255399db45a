/*
 * Takes a paper read from a printer (PaperInfo) through font and spreadsheet checks to an open
 * label editor. The entry points openEditor, onDownloadFont and the continue button of the
 * size-mismatch dialog all run checkFontsAndOpen. That step collects the custom fonts used by
 * template elements and downloads them behind a loading dialog, offering to fall back to system
 * font when some downloads fail. resolveExcelFile then finds the spreadsheet linked to the
 * template, looking locally, in a backup directory or on the server, and finishOpen either starts
 * the editor or hands the paper back. The finish flag passes unchanged through every step and
 * decides that last choice; the flow reports its end through the overridable onComplete() and
 * onComplete(PaperInfo).
 */
package com.galnotra.android.callback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.talranex.data.ExcelListDto;
import com.talranex.data.FontDownload;
import com.talranex.data.FontListItem;
import com.talranex.data.devices.Devices;
import com.galnotra.android.base_lib.bean.ConsumablesPaperBean;
import com.galnotra.android.edit.ui.utils.Constant.Ribbon;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.PreferenceStore;
import com.flyjingfish.android_aop_core.annotations.MainThread;
import com.google.gson.Gson;
import com.galnotra.android.base_lib.widget.BottomDialog;
import com.galnotra.android.base_lib.widget.CoolDialog;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.edit.editmain.EditorActivity;
import com.galnotra.android.edit.ui.edit.editmain.SelectLabelPaperActivity;
import com.galnotra.android.edit.ui.utils.ExcelTransfer;
import com.galnotra.android.edit.ui.utils.FontManager;
import com.galnotra.android.edit.ui.utils.SafeFileNameCodec;
import com.galnotra.android.edit.ui.utils.UriFileHelper;
import com.galnotra.android.edit.ui.widget.FontDownloadDialog;
import com.galnotra.android.zhprint.app.BaseActivity;
import com.galnotra.android.zhprint.manager.UserManager;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;

import log.Logger;

import printer.ActivityStack;
import printer.DeviceManager;

import toast.ToastUtils;

import callback.EditorListener;
import callback.FontDownloadListener;
import callback.TransferCallback;

import app.json.GsonHolder;
import http.AppHttp;
import util.StringUtils2;

/**
 * Holds no state beyond the context and its resources. Each open flow keeps its progress in locals
 * and callback closures, such as the result list and cancel flag in downloadFonts.
 */
public class OnEditorOpenCallBack implements EditorListener {

    /**
     * Used for dialogs, activity starts and file directories. Several steps first check whether it
     * is a finishing Activity before showing any window on it.
     */
    public Context context;
    /**
     * Read once from the context in the constructor and used for the dialog strings and colours.
     */
    public Resources resources;

    public OnEditorOpenCallBack(Context context) {
        this.context = context;
        resources = context.getResources();
    }

    /**
     * 字体下载前
     */
    public void onDownloadFontStart() {
    }

    /**
     * Connection changes need no action in this flow.
     */
    @Override
    public void onConnectedChanged() {
    }

    //非绑定状态跳转编辑
    @Override
    public void onUnReadRFID(PaperInfo paperInfo) {
        // Without an RFID read, the paper opens exactly as it does through openEditor.
        openEditor(paperInfo);
    }

    @Override
    public void openEditor(PaperInfo paperInfo) {
        // With finish true, the editor activity is started once fonts and spreadsheet are
        // resolved, followed by onComplete().
        checkFontsAndOpen(paperInfo, true);
    }

    @Override
    public void onDownloadFont(PaperInfo paperInfo) {
        // With finish false, the same font and spreadsheet checks run, but the prepared paper goes
        // to onComplete(PaperInfo) instead of starting the editor.
        checkFontsAndOpen(paperInfo, false);
    }

    @Override
    public void onSizeDiffFormTemplate(PaperInfo paperInfo, LabelPaperListItem paperTagData) {
        // A dialog cannot attach to an Activity that is already finishing, so the current top
        // activity from ActivityStack is used in that case.
        Context dialogContext = context;
        if (context != null && context instanceof Activity && ((Activity) context).isFinishing()) {
            dialogContext = ActivityStack.getInstance().getCurrentActivity();
        }
        Dialog coolDialog = new CoolDialog.Builder(dialogContext)
                .setTitle(resources.getString(R.string.str_tip))
                .setMessage(resources.getString(R.string.str_label_paper_different))
                .setCancel(resources.getString(R.string.str_cancel), resources.getColor(R.color.color_282828), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Cancel ends the flow with the paper left as it was.
                                onComplete();
                            }
                        })
                .setSure(resources.getString(R.string.str_continue), resources.getColor(R.color.app_color), new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Continue merges the label data into the template and then runs
                                // openEditor, so the font and spreadsheet checks see the updated
                                // template.
                                applyTagData(paperInfo, paperTagData);
                            }
                        })
                .build();
        // Neither an outside touch nor back can close this dialog, so the flow can only leave
        // through one of its two buttons.
        coolDialog.setCanceledOnTouchOutside(false);
        coolDialog.setCancelable(false);
        coolDialog.show();
    }

    public void paperLabelSelect(PaperInfo paperInfo) {
        // The select screen is started and the flow ends at once from this object's view; any
        // later editor open happens from that screen.
        SelectLabelPaperActivity.entryWithPaperInfo(context, paperInfo, false);
        onComplete();
    }

    /** The printer is not connected (the toast is already shown): the flow ends. */
    public void onBlueNotConnect() {
        onComplete();
    }

    /** A paper with no template data: its label is chosen first, then the editor opens. */
    public void newLabelDialog(PaperInfo paperInfo) {
        paperLabelSelect(paperInfo);
    }

    /** The paper read from the printer, before its label is looked up; a host may use it. */
    public void onGetPrintPaperInfo(ConsumablesPaperBean paperBean) {
    }

    @Override
    public void onFail(String msg) {
        // The toast is the string resource followed by msg as passed, after which the flow ends.
        ToastUtils.show(context.getResources().getString(R.string.str_toast_tips_bluetooth_faire) + msg);
        onComplete();
    }

    /**
     * Collects every non-system font used by Text, Time, Serial and Table elements, including
     * table cells and merged text. fontNames keeps each distinct font once and decides what gets
     * downloaded. result keeps every (element index, font) pair, duplicates included, so that a
     * failed font can later be traced back to all the elements that use it. Fonts that are empty,
     * or named "system font" or "System" in any case, are skipped.
     */
    public final void checkFontsAndOpen(PaperInfo paperInfo, boolean finish) {
        Template template = paperInfo.getTemplate();
        HashMap<Integer, String> fontNames = new HashMap<>();
        List<Template.RibbonData> ribbonDataList;
        List<Map.Entry<Integer, String>> result = new ArrayList<>();
        // A paper without a template or elements has no fonts, so it goes straight to spreadsheet
        // resolution.
        if (template == null || template.getRibbonDatas() == null) {
            proceedWithPaper(paperInfo, finish);
            return;
        }

        ribbonDataList = template.getRibbonDatas();
        for (int i = 0; i < ribbonDataList.size(); i++) {
            Template.RibbonData ribbonData = ribbonDataList.get(i);
            // Text, like the other element types, compares the system-font names ignoring case.
            if (ribbonData.getType() == Ribbon.Text.getValue()) {
                Template.TextData textData = (Template.TextData) ribbonData.getDataBean();
                String fontType = textData.getFont();
                if (!StringUtils2.isEmpty(fontType) &&
                        !fontType.equalsIgnoreCase("system font")
                        && !fontType.equalsIgnoreCase("System")) {
                    // A font already queued (exact, case-sensitive match) is not downloaded twice.
                    // The pair is still added to result below, so this element can be cleared if
                    // that font fails.
                    if (fontNames.containsValue(fontType)) {
                        Logger.d("fontNameMap存在重复字体 不添加进入:" + fontType);
                    } else {
                        fontNames.put(i, fontType);
                    }
                    result.add(new AbstractMap.SimpleEntry<>(i, fontType));
                }
            } else if (ribbonData.getType() == Ribbon.Time.getValue()) {
                Template.TimeData timeData = (Template.TimeData) ribbonData.getDataBean();
                String fontType = timeData.getFont();
                if (!StringUtils2.isEmpty(fontType)
                        && !fontType.equalsIgnoreCase("system font")
                        && !fontType.equalsIgnoreCase("System")) {
                    if (fontNames.containsValue(fontType)) {
                        Logger.d("fontNameMap存在重复字体 不添加进入:" + fontType);
                    } else {
                        fontNames.put(i, fontType);
                    }
                    result.add(new AbstractMap.SimpleEntry<>(i, fontType));
                }
            } else if (ribbonData.getType() == Ribbon.Table.getValue()) {
                Template.TableViewData tableViewData = (Template.TableViewData) ribbonData.getDataBean();

                Template.TableViewData.TableViewItemData[][] tableViewItemData = tableViewData.getTableDatas();
                if (tableViewItemData != null && tableViewItemData.length > 0) {
                    // Table cells, and any merged text inside them, are recorded under the table
                    // element's own index i, not by their row or column; a further font in the
                    // same table gets a distinct negative download key.
                    for (int row = 0; row < tableViewItemData.length; row++) {
                        Template.TableViewData.TableViewItemData[] rowData = tableViewItemData[row];
                        if (rowData == null) {
                            continue;
                        }
                        for (int column = 0; column < rowData.length; column++) {
                            Template.TableViewData.TableViewItemData itemData = rowData[column];
                            String font = itemData.getFont();
                            if (!StringUtils2.isEmpty(font)
                                    && !font.equalsIgnoreCase("system font")
                                    && !font.equalsIgnoreCase("System")) {
                                if (fontNames.containsValue(font)) {
                                    Logger.d("fontNameMap存在重复字体 不添加进入:" + font);
                                } else {
                                    // Worked example: element 0 is Text "A", element 1 is Time
                                    // "A", and element 2 is a Table whose cells use "B" then "C".
                                    // fontNames gets 0→A, skips element 1 as a duplicate, and gets
                                    // 2→B. Key 2 is then taken, so C goes under -2-1 = -3. Because
                                    // the map's size only grows, each negative key is new and can
                                    // never clash with a non-negative element index. result ends
                                    // as (0,A),(1,A),(2,B),(2,C).
                                    fontNames.put(fontNames.containsKey(i) ? -fontNames.size() - 1 : i, font);
                                }
                                result.add(new AbstractMap.SimpleEntry<>(i, font));
                            }

                            Template.TableViewData.TableViewItemData mergeText = itemData.getMergeText();
                            if (mergeText != null) {
                                String mergeFont = mergeText.getFont();
                                if (!StringUtils2.isEmpty(mergeFont)
                                        && !mergeFont.equalsIgnoreCase("system font")
                                        && !mergeFont.equalsIgnoreCase("System")) {
                                    if (fontNames.containsValue(mergeFont)) {
                                        Logger.d("fontNameMap存在重复字体 不添加进入:" + mergeFont);
                                    } else {
                                        // Uses the same key rule as the cell font above, so a
                                        // merged text font in an already-keyed table also gets a
                                        // fresh negative key.
                                        fontNames.put(fontNames.containsKey(i) ? -fontNames.size() - 1 : i, mergeFont);
                                    }
                                    result.add(new AbstractMap.SimpleEntry<>(i, mergeFont));
                                }
                            }
                        }
                    }
                }
            } else if (ribbonData.getType() == Ribbon.Serial.getValue()) {
                Template.SerialData serialData = (Template.SerialData) ribbonData.getDataBean();
                String fontType = serialData.getFont();
                if (!StringUtils2.isEmpty(fontType)
                        && !fontType.equalsIgnoreCase("system font")
                        && !fontType.equalsIgnoreCase("System")) {
                    if (fontNames.containsValue(fontType)) {
                        Logger.d("fontNameMap存在重复字体 不添加进入:" + fontType);
                    } else {
                        fontNames.put(i, fontType);
                    }


                    result.add(new AbstractMap.SimpleEntry<>(i, fontType));
                }
            }
        }

        Logger.d("fontNameMap.size():" + fontNames.size() + "\nfontNameMap:" + fontNames.toString());

        // onDownloadFontStart is a hook that runs before any download starts. With no custom
        // fonts, the paper goes straight on.
        if (fontNames.size() > 0) {
            onDownloadFontStart();
            downloadFonts(fontNames, result, paperInfo, finish);
        } else {
            proceedWithPaper(paperInfo, finish);
        }
    }

    /**
     * Blanks the font of each listed element so it renders in system font, then continues to
     * spreadsheet resolution. Each changed bean is re-serialised with the shared Gson into the
     * element's data string, keeping the stored JSON in step with the bean. Only Text, Time and
     * Serial elements are rewritten. An index listed twice is simply blanked again.
     */
    public final void clearFontsAndProceed(List<Integer> indexList, PaperInfo paperInfo, boolean finish) {
        // The indices come from the result pairs built over this same element list, so they are
        // real element positions.
        List<Template.RibbonData> ribbonDatas = paperInfo.getTemplate().getRibbonDatas();
        Gson gson = GsonHolder.getSingletonGson();
        if (indexList.size() > 0) {
            for (int j = 0; j < indexList.size(); j++) {
                Template.RibbonData ribbonData = ribbonDatas.get(indexList.get(j));
                int type = ribbonData.getType();
                if (type == Ribbon.Text.getValue()) {
                    Template.TextData textData = (Template.TextData) ribbonData.getDataBean();
                    textData.setFont("");
                    ribbonData.setData(gson.toJson(textData));
                } else if (type == Ribbon.Time.getValue()) {
                    Template.TimeData timeData = (Template.TimeData) ribbonData.getDataBean();
                    timeData.setFont("");
                    ribbonData.setData(gson.toJson(timeData));
                } else if (type == Ribbon.Serial.getValue()) {
                    Template.SerialData serialData = (Template.SerialData) ribbonData.getDataBean();
                    serialData.setFont("");
                    ribbonData.setData(gson.toJson(serialData));
                }
            }
        }
        proceedWithPaper(paperInfo, finish);
    }

    public final void showFontReplaceDialog(List<Integer> indexList, PaperInfo paperInfo, boolean finish) {
        // With no context, or with a finishing Activity, showing a window would fail, so the
        // method only logs and returns without showing the dialog.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            Logger.w("下载字体失败 回调状态时Activity已经关闭 " + "Unable to add window BadTokenException" + "mContext == null:" + (context == null));
            return;
        }

        BottomDialog replaceFontDialog = new BottomDialog(context);
        replaceFontDialog.setContentView(com.talranex.app.common.R.layout.dialog_replace_font);
        replaceFontDialog.findViewById(com.talranex.app.common.R.id.dialog_replace_font_tv).setOnClickListener(view -> {
            replaceFontDialog.setOnDismissListener(null);
            replaceFontDialog.dismiss();
            clearFontsAndProceed(indexList, paperInfo, finish);
        });
        replaceFontDialog.findViewById(com.talranex.app.common.R.id.dialog_replace_cancel_tv).setOnClickListener(view ->
                replaceFontDialog.dismiss());
        // Cancel ends the flow through this listener; replace removes it first, because
        // proceeding ends the flow itself, so onComplete runs exactly once either way.
        replaceFontDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onComplete();
            }
        });
        replaceFontDialog.show();
    }

    /**
     * Every font path reaches spreadsheet resolution through this single forwarding step.
     */
    public final void proceedWithPaper(PaperInfo paperInfo, boolean finish) {
        resolveExcelFile(paperInfo, finish);
    }

    /**
     * 逐个下载字体，全部返回后统一处理结果；取消下载时直接按系统字体继续
     */
    public final void downloadFonts(HashMap<Integer, String> fontNames, List<Map.Entry<Integer, String>> entryList,
            PaperInfo paperInfo, boolean finish) {
        // Starts one download per distinct font. The key, either an element index or a negative
        // key, travels into the FontDownload as ribbonDataIndex, but results are matched back by
        // font name.
        Iterator<Map.Entry<Integer, String>> iterator = fontNames.entrySet().iterator();
        // Download callbacks may arrive on other threads, so the results go into a copy-on-write
        // list and the cancel flag is atomic.
        List<FontDownload> results = new CopyOnWriteArrayList<>();
        // The first cancel sets this flag, and any finish arriving after it is dropped, so the
        // paper proceeds only once.
        AtomicBoolean proceeded = new AtomicBoolean(false);
        // The loading dialog goes up before the downloads start. A font already cached reports
        // onFinish synchronously inside this loop, so when every font is cached, fontProcessFinish
        // runs before this method returns.
        compileLoading();
        while (iterator.hasNext()) {
            Map.Entry<Integer, String> entry = iterator.next();
            Integer key = entry.getKey();
            downloadFontTtf(entry.getValue(), key, new FontDownloadListener() {
                @Override
                public void onFinish(FontDownload data) {
                    if (proceeded.get()) {
                        return;
                    }
                    results.add(data);
                    // Completion is counted rather than tracked per font. Once as many results as
                    // distinct fonts have arrived, successes and errors alike, they are checked.
                    // For example, with three fonts and one error, the third callback triggers the
                    // check, and the errored font, having no path, leads to the replace dialog.
                    if (results.size() == fontNames.size()) {
                        fontProcessFinish(results, entryList, paperInfo, finish);
                    }
                }

                @Override
                public void onSystemDefault(FontDownload data) {
                    // compareAndSet lets only the first cancel continue. The paper then goes on
                    // with its font names unchanged and never reaches the replace dialog.
                    if (!proceeded.compareAndSet(false, true)) {
                        return;
                    }
                    results.add(data);
                    dismissLoading();
                    proceedWithPaper(paperInfo, finish);
                }
            });
        }
    }

    /**
     * Reports fontName through the listener. It reports immediately if a stored record under the
     * encoded name exists and its TTF file is on disk; otherwise it reports after a download shown
     * in a progress dialog. Successes carry ttfPath, while errors and cancels carry an errorMsg
     * and no path.
     */
    public final void downloadFontTtf(String fontName, int ribbonDataPos, FontDownloadListener downloadListener) {
        // The stored FontListItem supplies the font id. A record whose file is missing falls
        // through to a fresh download.
        if (PreferenceStore.getInstance().contains(SafeFileNameCodec.encodeTTF(fontName))) {
            FontListItem fontListItem = PreferenceStore.getInstance().decodeParcelable(SafeFileNameCodec.encodeTTF(fontName), FontListItem.class);
            if (fontListItem != null) {
                File ttfFile = FontManager.getInstance(context).isTTFDownloadNew(fontName);
                int id = fontListItem.getId();
                if (ttfFile != null && ttfFile.exists() && downloadListener != null) {
                    downloadListener.onFinish(FontDownload
                            .builder()
                            .fontId(id)
                            .fontName(fontName)
                            .ttfPath(ttfFile.getAbsolutePath())
                            .ribbonDataIndex(ribbonDataPos)
                            .build());
                    return;
                }
            }
        }

        FontManager fontManager = FontManager.getInstance(context);
        FontDownloadDialog fontDownloadDialog = new FontDownloadDialog(context);
        fontDownloadDialog.setOnCancelListener(new FontDownloadDialog.OnCancelListener() {
            @Override
            public void onCancel(Dialog dialog, int id) {
                // Cancel releases the font manager's current font and cancels the HTTP request for
                // its download URL. It then reports onSystemDefault, so downloadFonts proceeds
                // without waiting for the other fonts.
                if (fontManager != null) {
                    fontManager.releaseFont();
                    String downloadUrl = fontManager.getDownloadUrl();
                    if (!StringUtils2.isEmpty(downloadUrl)) {
                        Logger.d("OnEditorOpenCallBack", "downloadUrl = " + downloadUrl);
                        AppHttp.getAppRequest().cancelRequest(downloadUrl);
                    }
                }
                if (downloadListener != null) {
                    downloadListener.onSystemDefault(FontDownload.builder()
                            .fontId(id)
                            .fontName(fontName)
                            .ribbonDataIndex(ribbonDataPos)
                            .errorMsg(context.getString(R.string.str_cancel_download))
                            .build());
                }
                dialog.dismiss();
            }
        });
        // Back cannot close the dialog; only its cancel listener can stop the download.
        fontDownloadDialog.setCancelable(false);
        // The dialog is shown only on a live Activity, or unconditionally for other contexts. The
        // download below starts in either case.
        if (context instanceof Activity) {

            if (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()) {
                Logger.w("Activity 已经关闭");
            } else {
                fontDownloadDialog.show();
            }
        } else {
            fontDownloadDialog.show();
        }
        fontManager.downloadFontTTF(fontName, new TransferCallback() {
            @Override
            public void onProgress(int taskId, int progress) {

            }

            @Override
            public void onProgress(int id, int progress, long totalSize, long currentSize) {
                Logger.d("OnEditorOpenCallBack", "progress = " + progress + " , totalSize = " + totalSize + " , currentSize" + currentSize);

                fontDownloadDialog.updateProgress(id, progress, currentSize, totalSize);
            }

            @Override
            public void onError(int taskId, String errorMsg) {
                // An error is reported as a finished result without ttfPath, which
                // fontProcessFinish counts as a failed font. The task id is used as the font id.
                downloadListener.onFinish(FontDownload.builder()
                        .fontId(taskId)
                        .fontName(fontName)
                        .ribbonDataIndex(ribbonDataPos)
                        .errorMsg(errorMsg)
                        .build());
                fontDownloadDialog.cancelDialog();
            }

            @Override
            public void onSuccess(int fontId, String filePath) {
                downloadListener.onFinish(FontDownload.builder()
                        .fontId(fontId)
                        .fontName(fontName)
                        .ttfPath(filePath)
                        .ribbonDataIndex(ribbonDataPos)
                        .build());
                fontDownloadDialog.cancelDialog();
            }
        });
    }

    /**
     * Finds the spreadsheet linked to the template and passes its local path to useExcelPath. For
     * local templates, the search order is the per-user import directory (when logged in), the
     * shared import directory, the backup directory, and finally the server list. Online templates
     * go straight to the server. A template with no linked file opens with no path.
     */
    public final void resolveExcelFile(PaperInfo paperInfo, boolean finish) {
        String excelFileName = findExcelFileName(paperInfo);
        if (!StringUtils.isBlank(excelFileName)) {
            if (!paperInfo.getTemplate().isOnlineTemplate()) {
                //本地模板 如果Excel 不上云
                String pathImport = UriFileHelper.dirExcelImport;
                if (UserManager.getInstance(ContextUtils.getContext()).isLogin()) {
                    String concat = File.separator;
                    // When logged in, the import path becomes a per-user subdirectory named by the
                    // user's id. Otherwise the shared import directory is used for the first
                    // lookup too.
                    pathImport = concat + UriFileHelper.dirExcelImport + concat + UserManager.getInstance(ContextUtils.getContext()).getUserBean().getId();
                }
                String excelLocalFile = UriFileHelper.getFileDirPath(context, pathImport) + File.separator + excelFileName;
                File localExcelFile = new File(excelLocalFile);

                // This second lookup covers files kept in the shared import directory rather than
                // under a user's directory.
                String excelLocalNotOwnerFile = UriFileHelper.getFileDirPath(context, UriFileHelper.dirExcelImport) + File.separator + excelFileName;
                Logger.d("本地模板 Excel不上云"
                        + "pathImport:" + excelLocalFile, "exits:" + localExcelFile.exists(),
                        "无主Excel文件是否存在:" + excelLocalNotOwnerFile + "\t\texits:" + new File(excelLocalNotOwnerFile).exists()
                );

                if (localExcelFile.exists()) {
                    useExcelPath(paperInfo, excelLocalFile, finish);
                } else if (new File(excelLocalNotOwnerFile).exists()) {
                    useExcelPath(paperInfo, excelLocalNotOwnerFile, finish);
                } else {
                    Logger.e("本地模板 文件不存在 无法打开模板 localExcelPath:%s" +
                            "\nlocalExcelPath 是否存在:%b" +
                            "\nexcelLocalNotOwnerFile:%s" +
                            "\nexcelLocalNotOwnerFile是否存在:%b", excelLocalFile, localExcelFile.exists(), excelLocalNotOwnerFile, new File(excelLocalNotOwnerFile).exists());
                    Logger.d("导致此问题的原因是 源文件已经在ExcelImport文件中被删除 补偿的方法是 将删除的文件备份到ExcelImportBackup中");

                    if (!localExcelFile.exists() && !new File(excelLocalNotOwnerFile).exists()) {
                        // The backup lookup uses only the file name, so a backed-up copy is found
                        // wherever it was originally stored.
                        String excelLocalBackFile = UriFileHelper.getFileDirPath(context, UriFileHelper.dirExcelImportBackup) + File.separator + FilenameUtils.getName(excelLocalFile);
                        String excelLocalNotOwnerBackupFile = UriFileHelper.getFileDirPath(context, UriFileHelper.dirExcelImportBackup) + File.separator + FilenameUtils.getName(excelLocalFile);
                        Logger.w("文件备份到ExcelImportBackup中 是否存在excelLocalBackFile:%s" +
                                        "\nexcelLocalBackFile:%s" +
                                        "\nexcelLocalBackFile exit:%b" +
                                        "\nexcelLocalNotOwnerBackupFile exit:%b",
                                excelLocalBackFile,
                                excelLocalNotOwnerBackupFile,
                                new File(excelLocalBackFile).exists(),
                                new File(excelLocalNotOwnerBackupFile).exists()
                        );
                        if (new File(excelLocalBackFile).exists()) {
                            useExcelPath(paperInfo, excelLocalBackFile, finish);
                        } else if (new File(excelLocalNotOwnerBackupFile).exists()) {
                            useExcelPath(paperInfo, excelLocalNotOwnerBackupFile, finish);
                        } else {
                            Logger.e("备份文件夹也找不到excelFileName:%s", excelFileName);
                            // This is the last resort. If the server has no such file, the paper
                            // still opens, without a spreadsheet.
                            downloadExcelFromServer(paperInfo, excelFileName, finish);
                        }
                    }
                }
            } else {
                downloadExcelFromServer(paperInfo, excelFileName, finish);
            }
        } else {
            // With no linked spreadsheet, the paper opens with its spreadsheet path untouched.
            useExcelPath(paperInfo, "", finish);
        }
    }

    /**
     * With finish true the editor is started here; otherwise the caller receives paperInfo through
     * onComplete(PaperInfo) and decides what to do.
     */
    public final void finishOpen(PaperInfo paperInfo, boolean finish) {
        if (finish) {
            EditorActivity.entryEditWithPaperInfo(context, paperInfo);
            onComplete();
        } else {
            onComplete(paperInfo);
        }
    }

    public final void useExcelPath(PaperInfo paperInfo, String localExcelPath, boolean finish) {
        Logger.d("localExcelPath:" + localExcelPath);
        // A blank path leaves any spreadsheet path already on paperInfo in place rather than
        // clearing it; opening continues either way.
        if (!StringUtils.isBlank(localExcelPath)) {
            paperInfo.setExcelFilePath(localExcelPath);
        }
        finishOpen(paperInfo, finish);
    }


    /**
     * Merges the chosen label data into paperInfo. When a template exists, it copies the paper
     * code, name, size, paper type, output direction, cable and tail settings and background into
     * that template. It then restarts the whole open flow through openEditor.
     */
    public final void applyTagData(PaperInfo paperInfo, LabelPaperListItem paperTagData) {
        paperInfo.conversionTagData(paperTagData);
        if (paperInfo.isHadTemplateData()) {
            Template template = paperInfo.getTemplate();
            template.setPaperCode(paperInfo.getPaperCode());
            template.setName(paperInfo.getLabelName());

            // The label's own device list takes priority, and otherwise the template keeps its
            // existing one. Only when both are empty is the connected device's name used; with no
            // device, the field stays empty.
            if (!StringUtils2.isEmpty(paperInfo.getLabelDevices())) {
                template.setSupportDevices(paperInfo.getLabelDevices());
            } else if (StringUtils2.isEmpty(template.getSupportDevices())) {
                Devices devices = DeviceManager.getInstance(context).getDevices();
                if (devices != null) {
                    template.setSupportDevices(devices.getDevicesName());
                }
            }
            template.setPaperType(paperInfo.getPaperType());
            template.setOutPutDirection(paperInfo.getOutPutDirection());
            template.setWidth(paperInfo.getTempWidth());
            template.setHeight(paperInfo.getTempHeight());
            template.setCable(paperInfo.isCable());
            template.setTailDirection(paperInfo.getTailDirection());
            template.setTailLength(paperInfo.getTailLength());
            template.setHasPaperBg(paperInfo.isHasPaperBg());
            template.setPaperBg(paperInfo.getPaperBg());
        }
        openEditor(paperInfo);
    }

    public final void downloadExcelFromServer(PaperInfo paperInfo, String excelFileName, boolean finish) {
        // Page 1 with a page size of Integer.MAX_VALUE asks for the whole list in one call, so a
        // single scan can find the file.
        ExcelTransfer.getInstance().getTemplateExcelList(1, Integer.MAX_VALUE, new ExcelTransfer.ExcelListCallback() {
            @Override
            public void onData(ExcelListDto list) {
                int downloadIndex = -1;
                // The match is on the original upload name, and the first match wins. No match
                // opens the paper without a spreadsheet.
                for (int i = 0; i < list.getTotal(); i++) {
                    if (StringUtils.equals(list.getRows().get(i).getOriginalName(), excelFileName)) {
                        downloadIndex = i;
                        break;
                    }
                }
                if (downloadIndex < 0) {
                    Logger.e("找不到excelFileName:" + excelFileName);
                    useExcelPath(paperInfo, "", finish);
                    return;
                }

                String fileName = list.getRows().get(downloadIndex).getFileName();
                String excelKey = list.getRows().get(downloadIndex).getCode();
                long size = list.getRows().get(downloadIndex).getSize();
                // The local copy is looked up by the server-side file name, so a later open reuses
                // an earlier download instead of fetching again.
                String excelFilePath = UriFileHelper.getFileDirPath(context, UriFileHelper.dirExcelDownload) + File.separator + fileName;
                File excelFile = new File(excelFilePath);
                Logger.d("excelFileName exists:" + excelFile.exists());
                if (!excelFile.exists()) {
                    // The context must be a BaseActivity here, since it is cast for the download
                    // call.
                    ExcelTransfer.getInstance().downloadExcel((BaseActivity) context,
                            fileName, excelKey, size, new ExcelTransfer.DownloadCallback() {
                                @Override
                                public void onError(String errorMsg) {
                                    Logger.e("onError:" + errorMsg);
                                    // Any download failure still opens the paper, just without a
                                    // spreadsheet.
                                    useExcelPath(paperInfo, "", finish);
                                }

                                @Override
                                public void onSuccess(String excelLocalPath) {
                                    Logger.d("onSuccess excelLocalPath:" + excelLocalPath);
                                    useExcelPath(paperInfo, excelLocalPath, finish);
                                }
                            });
                } else {
                    Logger.d("Excel已经存在于本地:" + excelFilePath);
                    useExcelPath(paperInfo, excelFilePath, finish);

                }
            }

            @Override
            public void onError() {
                Logger.w("onError");
                useExcelPath(paperInfo, "", finish);
            }
        });
    }

    /**
     * Returns the first non-blank spreadsheet name among Text, Barcode and QrCode elements, in
     * element order, ignoring other element types. For example, elements [Barcode without a name,
     * Text "a.xlsx"] give "a.xlsx". With no template or no match, the result is blank.
     */
    public final String findExcelFileName(PaperInfo paperInfo) {
        String excelFileName = "";
        Template template = paperInfo.getTemplate();
        if (template == null || template.getRibbonDatas() == null) {
            return excelFileName;
        }

        List<Template.RibbonData> ribbonDataList = template.getRibbonDatas();
        for (int i = 0; i < ribbonDataList.size(); i++) {
            Template.RibbonData ribbonData = ribbonDataList.get(i);
            if (ribbonData.getType() == Ribbon.Text.getValue()) {
                Template.TextData textData = (Template.TextData) ribbonData.getDataBean();
                excelFileName = textData.getExcelFileName();
                if (!StringUtils.isBlank(excelFileName)) {
                    return excelFileName;
                }
            } else if (ribbonData.getType() == Ribbon.Barcode.getValue()) {
                Template.BarcodeData barcodeData = (Template.BarcodeData) ribbonData.getDataBean();
                excelFileName = barcodeData.getExcelFileName();
                if (!StringUtils.isBlank(excelFileName)) {
                    return excelFileName;
                }
            } else if (ribbonData.getType() == Ribbon.QrCode.getValue()) {
                Template.QrCodeData qrCodeData = (Template.QrCodeData) ribbonData.getDataBean();
                excelFileName = qrCodeData.getExcelFileName();
                if (!StringUtils.isBlank(excelFileName)) {
                    return excelFileName;
                }
            }
        }
        // The value here may be the blank or null name of the last element checked. Callers test
        // it with isBlank, so both cases mean no spreadsheet.
        return excelFileName;
    }

    /**
     * Volatile, so the join point built under the lock is seen fully initialised by any thread
     * that reads it outside the lock.
     */
    private volatile aop.AopJoinPoint compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField;

    /**
     * Builds the join point once per instance with double-checked locking. It names this method,
     * the compileLoading$$…$$AndroidAOP method and CompileLoadingInvoker. Every call then goes
     * through joinPointExecute with no arguments.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "compileLoading")
    public void compileLoading() {
        if (compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField == null) {
            synchronized (this) {
                if (compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("callback.CompileLoadingInvoker", OnEditorOpenCallBack.class, "compileLoading", "compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new callback.CompileLoadingInvoker(), false);
                    compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField = joinPoint;
                }
            }
        }
        compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Shows the activity's message dialog as the loading indicator. The top activity from
     * ActivityStack is preferred over the context, and the cast assumes it is a BaseActivity.
     * Nothing is shown if a dialog is already up, so repeated calls do not stack dialogs.
     */
    @annotations.AopAnnotation(keepName = "compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOP")
    public void compileLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOP() {
        BaseActivity currentActivity;
        if (ActivityStack.getInstance().getCurrentActivity() != null) {
            currentActivity = (BaseActivity) ActivityStack.getInstance().getCurrentActivity();
        } else if (context instanceof BaseActivity) {
            currentActivity = (BaseActivity) context;
        } else {
            currentActivity = null;
        }
        if (currentActivity != null && !currentActivity.isShowDialog()) {
            Logger.e("弹窗..");
            currentActivity.showMessageDialog();
        }
    }

    /**
     * Hook that runs when all font results have arrived, before the loading dialog is dismissed.
     */
    public void onDownloadFontSuccess() {
    }

    private volatile aop.AopJoinPoint dismissLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField;

    /**
     * Uses the same lazy, double-checked join point setup as compileLoading, routed to
     * DismissLoadingInvoker and the dismissLoading$$…$$AndroidAOP method.
     */
    @MainThread
    @annotations.AopAnnotation(keepName = "dismissLoading")
    public void dismissLoading() {
        if (dismissLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField == null) {
            synchronized (this) {
                if (dismissLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("callback.DismissLoadingInvoker", OnEditorOpenCallBack.class, "dismissLoading", "dismissLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{});
                    joinPoint.setParamNames(new String[]{});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new callback.DismissLoadingInvoker(), false);
                    dismissLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField = joinPoint;
                }
            }
        }
        dismissLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOPField.joinPointExecute(null, null);
    }

    /**
     * Picks the activity the same way as the show step, and dismisses only when that activity
     * reports a dialog showing.
     */
    @annotations.AopAnnotation(keepName = "dismissLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOP")
    public void dismissLoading$$0416c297e9e5d21a4e75cbe6b9d2dc5f$$AndroidAOP() {
        BaseActivity currentActivity;
        if (ActivityStack.getInstance().getCurrentActivity() != null) {
            currentActivity = (BaseActivity) ActivityStack.getInstance().getCurrentActivity();
        } else if (context instanceof BaseActivity) {
            currentActivity = (BaseActivity) context;
        } else {
            currentActivity = null;
        }
        if (currentActivity != null && currentActivity.isShowDialog()) {
            currentActivity.dismissMessageDialog();
        }
    }

    private volatile aop.AopJoinPoint fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOPField;

    /**
     * Uses the same lazy join point setup, here passing the four arguments in declaration order to
     * FontProcessFinishInvoker.
     */
    @MainThread
    @SuppressLint("NewApi")
    @annotations.AopAnnotation(keepName = "fontProcessFinish")
    public void fontProcessFinish(List<FontDownload> checkResultList, List<Map.Entry<Integer, String>> list, PaperInfo paperInfo, boolean finish) {
        if (fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOPField == null) {
            synchronized (this) {
                if (fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOPField == null) {
                    aop.AopJoinPoint joinPoint = new aop.AopJoinPoint("callback.FontProcessFinishInvoker", OnEditorOpenCallBack.class, "fontProcessFinish", "fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOP", false, this);
                    joinPoint.setCutMatchClassNames(new String[0]);
                    joinPoint.setArgClasses(new Class[]{List.class, List.class, PaperInfo.class, boolean.class});
                    joinPoint.setParamNames(new String[]{"checkResultList", "list", "paperInfo", "finish"});
                    joinPoint.setReturnClass(void.class);
                    joinPoint.setInvokeMethod(new callback.FontProcessFinishInvoker(), false);
                    fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOPField = joinPoint;
                }
            }
        }
        fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOPField.joinPointExecute(new Object[]{checkResultList, list, paperInfo, finish}, null);
    }

    /**
     * Groups the result pairs by font name, mapping each font to every element index that uses it.
     * A FontDownload without ttfPath marks a failed font, and all of that font's indices go into
     * indexList. Example: A is used at [0,1] and B at [2]; if A fails, indexList is [0,1] and the
     * replace dialog appears; if nothing fails, the paper proceeds.
     */
    @annotations.AopAnnotation(keepName = "fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOP")
    public void fontProcessFinish$$24529465c2a8295fd2d5afc8757ef398$$AndroidAOP(List<FontDownload> checkResultList, List<Map.Entry<Integer, String>> list, PaperInfo paperInfo, boolean finish) {
        onDownloadFontSuccess();
        dismissLoading();

        Map<String, List<Integer>> fontIndexMap = new HashMap<>();
        for (Map.Entry<Integer, String> entry : list) {
            Integer index = entry.getKey();
            String font = entry.getValue();
            fontIndexMap.computeIfAbsent(font, this::newIndexList).add(index);
        }
        List<Integer> indexList = new ArrayList<>();
        for (FontDownload fontDownload : checkResultList) {
            String font = fontDownload.getFontName();
            if (fontDownload.getTtfPath() == null && font != null) {
                List<Integer> toClean = fontIndexMap.get(font);
                if (toClean != null && !toClean.isEmpty()) {
                    indexList.addAll(toClean);
                }
            }
        }
        if (indexList.isEmpty()) {
            proceedWithPaper(paperInfo, finish);
        } else {
            showFontReplaceDialog(indexList, paperInfo, finish);
        }
    }

    /**
     * Gives each new font its own empty index list when computeIfAbsent first meets it.
     */
    private List<Integer> newIndexList(String font) {
        return new ArrayList<>();
    }

    /**
     * Called when a flow ends without handing back a paper. The body has no lasting effect, so a
     * subclass overrides it to react.
     */
    public void onComplete() {
        System.currentTimeMillis();
    }

    /**
     * Called with the prepared paper when finish is false, instead of starting the editor. The
     * body has no lasting effect, so a subclass overrides it to receive the paper.
     */
    public void onComplete(PaperInfo paperInfo) {
        System.currentTimeMillis();
    }

}
