/*
 * A process-wide singleton that assembles label-editor analytics and sends them to Umeng through
 * MobclickAgent.onEventObject. The paper item stored by injectionPaperInfo feeds the print action
 * and both paper reports. Those reports build a paper template event and keep it.
 * injectionPrintAction builds a pending print event, and reportPrintResult later completes it,
 * merges in the kept paper data and sends it, so reportPrintResult sends nothing until
 * injectionPrintAction has run at least once. The click handlers turn ranges of StatisticInfo keys
 * into event names or module numbers.
 */
package com.galnotra.android.edit.ui.umeng;

import com.talranex.app.common.aop.statistic.StatisticInfo;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;
import com.talranex.uitils.JsonUtils;
import com.galnotra.android.edit.ui.bean.LabelPaperListItem;
import com.galnotra.android.edit.ui.bean.paper.PaperInfo;
import com.galnotra.android.edit.ui.utils.ClickConstants;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import log.Logger;

public class LabelPrintEventReporter {


    public static final String PRINT_LABEL_PROCESS_FINISH = "print_label_process_finish";
    /**
     * The volatile modifier is what makes the double-checked locking in getInstance work: without
     * it, another thread could read a reference to a partly constructed instance.
     */
    public volatile static LabelPrintEventReporter instance;
    /**
     * Holds the last values passed to setFrameId and setLogoId; each of those calls also sends its
     * own event.
     */
    public int logoId;
    public int frameId;
    public int logoReplaceOrAdd;


    /**
     * Creates the instance on first use; the second null check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static LabelPrintEventReporter getInstance() {
        if (instance == null) {
            synchronized (LabelPrintEventReporter.class) {
                if (instance == null) {
                    instance = new LabelPrintEventReporter();
                }
            }
        }
        return instance;
    }

    public ReportEditorPrintEvent getEditorPrintEvent() {
        return editorPrintEvent;
    }

    public int getFrameId() {
        return frameId;
    }

    public LabelPaperListItem getItem() {
        return item;
    }

    public int getLogoId() {
        return logoId;
    }

    public int getLogoReplaceOrAdd() {
        return logoReplaceOrAdd;
    }

    public ReportEditorPaperTemplateEvent getReportEditorPaperTemplateEvent() {
        return reportEditorPaperTemplateEvent;
    }

    /**
     * Null until injectionPrintAction runs; reportPrintResult then updates this same object in
     * place on every call rather than building a new one.
     */
    public ReportEditorPrintEvent editorPrintEvent;


    /**
     * The last paper event built by reportChangePaperEvent or reportEntryEditorEvent;
     * reportPrintResult merges its paper map into the print result when it is present.
     */
    public ReportEditorPaperTemplateEvent reportEditorPaperTemplateEvent;
    /**
     * The paper the user selected; it can be null, and each reader checks for that and falls back
     * to other values.
     */
    public LabelPaperListItem item;

    /**
     * Only the reference is stored, so changes to the item after this call show up in later
     * reports.
     */
    public void injectionPaperInfo(LabelPaperListItem item) {
        this.item = item;
    }


    public void injectionPrintAction(int printMode, int printNum, int density) {
        // Paper type 1 is used when no paper item has been injected.
        int paperType = 1;
        if (getItem() != null) {
            paperType = getItem().getType();
        }
        // The timestamp taken here is replaced when the result is reported; next_print and
        // print_button are always 1 for this event.
        editorPrintEvent = ReportEditorPrintEvent.builder().ts(System.currentTimeMillis())
                .next_print(1)
                .print_button(1)
                .print_density(density)
                .print_num(printNum)
                .print_paper_type(paperType)
                .module_type("label_print")
                .print_mode(printMode).build();

    }


    /**
     * Width and height come from the PaperInfo, while template name, cable flag and template id
     * are set only when a paper item was injected.
     */
    public void reportChangePaperEvent(PaperInfo info) {
        ReportEditorPaperTemplateEvent.ReportEditorPaperTemplateEventBuilder<?, ?> builder = ReportEditorPaperTemplateEvent.builder();
        builder.print_paper_width(info.getPaperWidth());
        builder.print_paper_height(info.getPaperLength());
        if (getItem() != null) {
            builder.print_paper_template_name(
                    getItem().getName());
            builder.cable_labels_are(getItem().getIsCable());
            builder.print_paper_template_id(getItem().getId());
            Logger.d(getItem().toString());
        }
        builder.print_paper_toward(info.getOutPutDirection());
        builder.print_paper_type(info.getPaperType());
        ReportEditorPaperTemplateEvent templateEvent = builder.build();
        // The event is stored before it is sent so that a later print result can carry the same
        // paper data.
        setReportEditorPaperTemplateEvent(templateEvent);
        Logger.d(templateEvent.getMap());
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_label_editor_paper_info", templateEvent.getMap());
    }

    /**
     * Builder calls made later replace earlier ones, so the final name and code depend on which
     * branches run.
     */
    public void reportEntryEditorEvent(PaperInfo info) {
        ReportEditorPaperTemplateEvent.ReportEditorPaperTemplateEventBuilder<?, ?> builder = ReportEditorPaperTemplateEvent.builder();
        if (info.getTemplate() != null) {
            // With a template, the name set here is replaced two lines down by the label name, and
            // the gap comes from the PaperInfo.
            builder.print_paper_name(info.getTemplate().getName()); //模板名称
            builder.print_paper_width(info.getTemplate().getWidth());
            builder.print_paper_height(info.getTemplate().getHeight());
            builder.print_paper_name( info.getLabelName());
            builder.print_paper_gap(info.getGap());
            builder.print_paper_template_name(info.getTemplate().getName());
        } else {
            // Without a template, the template name falls back to the "new label" string resource,
            // and the gap is taken from the paper item if there is one.
            builder.print_paper_width(info.getPaperWidth());
            builder.print_paper_height(info.getPaperLength());
            builder.print_paper_name( info.getLabelName());
            builder.print_paper_code(info.getPaperCode());
            builder.print_paper_template_name(ContextUtils.getString(R.string.str_new_label));
            if (getItem() != null) {
                builder.print_paper_gap(getItem().getGap());
            }
        }


        // When a paper item exists, its name and code replace whatever the branches above set; for
        // example, the label name chosen earlier gives way to the item name.
        if (getItem() != null) {
            builder.cable_labels_are(getItem().getIsCable());
            builder.print_paper_template_id(getItem().getId());
            builder.print_paper_code(getItem().getCode());
            builder.print_paper_name( getItem().getName());
            Logger.d(getItem().toString());
        }

        builder.print_paper_toward(info.getOutPutDirection());
        builder.print_paper_type(info.getPaperType());
        ReportEditorPaperTemplateEvent templateEvent = builder.build();
        setReportEditorPaperTemplateEvent(templateEvent);
        Logger.d(templateEvent.getMap());
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_label_editor_paper_info", templateEvent.getMap());
    }


    public void reportExitEditorEvent() {
        // The exit event always has exit_reco_file set to 1 and module type "label_print".
        ReportEditorExitEvent editorExitEvent = ReportEditorExitEvent.builder().exit_reco_file(1).module_type("label_print").build();

        Map<String, Object> map = editorExitEvent.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_editor_exit_record_file", map);
    }

    public void reportImageSize(List<String> filePath) {
        List<Long> longs = new ArrayList<>();
        // Paths whose files do not exist are skipped, so the list of sizes can be shorter than the
        // list of paths.
        for (String detailPath : filePath) {
            File file = new File(detailPath);
            if (file.exists()) {
                longs.add(new File(detailPath).length());
            }

        }
        ReportEditorMenuEvent build = ReportEditorMenuEvent.builder().build();
        Map<String, Object> map = build.getMap();
        // For sizes 1200 and 3400 this gives "[1200, 3400]", which the substring below trims to
        // "1200, 3400".
        String s = Arrays.toString(longs.toArray());
        // An empty list prints as "[]", which is 2 characters long, so image_size is added only
        // when at least one file was found; the event is still sent without it.
        if (s.length() > 2) {
            s = s.substring(1, s.length() - 1);
            map.put("image_size", s);
        }
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_label_ribbon_label_Opera_area_photo", map);
    }


    /**
     * 打印结果上报
     */
    public void reportPrintResult(int state, String error) {
        // The stored print event is mutated, so repeated calls resend one object with a new
        // result, timestamp and error code.
        if (getEditorPrintEvent() != null) {
            getEditorPrintEvent().setPrint_result(state);
            getEditorPrintEvent().setTs(System.currentTimeMillis());
            getEditorPrintEvent().setPrint_result_error_code(error);
            Map<String, Object> printMap = getEditorPrintEvent().getMap();
            if (getReportEditorPaperTemplateEvent() != null) {
                // The paper fields are combined with the print fields through JsonUtils.mergeMap,
                // so one event carries both.
                printMap = JsonUtils.mergeMap(printMap, getReportEditorPaperTemplateEvent().getPaperMap());
            }
            MobclickAgent.onEventObject(ContextUtils.getContext(), PRINT_LABEL_PROCESS_FINISH, printMap);
        }
    }

    /**
     * 处理上报Ribbon模板事件(5001-5002)
     */
    public void sendHandleRibbonTemplateEvent(StatisticInfo info) {
        
        // The module number is the key minus 5000; for example, a key of 5002 becomes 2.
        if (info.getKey() >= ClickConstants.RIBBON_SAVE_TEMPLATE_CLICK && info.getKey() <= ClickConstants.RIBBON_TEMPLATE_PRINT_CLICK) {
            Logger.d("sendHandleRibbonTemplateEvent:" + info.toString());
            ReportEditorRibbonEvent event = ReportEditorRibbonEvent.builder().operate_module_type((info.getKey() - 5000)).build();
            Map<String, Object> map = event.getMap();
            MobclickAgent.onEventObject(ContextUtils.getContext(), "print_label_next_print", map);
        }
    }

    /**
     * 处理上报Menu
     */
    public void sendMenuEvent(StatisticInfo info) {
        if (info.getKey() >= ClickConstants.MENU_DEFAULT_CLICK && info.getKey() <= ClickConstants.MENU_TIDY_CLICK) {
            int key = info.getKey();
            String str;
            // The default and text menu keys share the text event name. A key inside the range
            // with no matching case gets an empty name, and the event is still sent under that
            // name.
            switch (key) {
                case ClickConstants.MENU_DEFAULT_CLICK:
                case ClickConstants.MENU_TEXT_CLICK:
                    str = "print_label_ribbon_label_Opera_area_text";
                    break;
                case ClickConstants.MENU_BARCODE_CLICK:
                    str = "print_label_ribbon_label_Opera_area_onecode";
                    break;
                case ClickConstants.MENU_QRCODE_CLICK:
                    str = "print_label_ribbon_label_Opera_area_twocode";
                    break;
                case ClickConstants.MENU_LOGO_CLICK:
                    str = "print_label_ribbon_label_Opera_area_pattern";
                    break;
                case ClickConstants.MENU_PICTURE_CLICK:
                    str = "print_label_ribbon_label_Opera_area_photo";
                    break;
                case ClickConstants.MENU_TIME_CLICK:
                    str = "print_label_ribbon_label_Opera_area_time";
                    break;
                case ClickConstants.MENU_FRAME_CLICK:
                    str = "print_label_ribbon_label_Opera_area_box";
                    break;
                case ClickConstants.MENU_TABLE_CLICK:
                    str = "print_label_ribbon_label_Opera_area_table";
                    break;
                case ClickConstants.MENU_SHAPE_CLICK:
                    str = "print_label_ribbon_label_label_Opera_area_shape";
                    break;
                case ClickConstants.MENU_LINE_CLICK:
                    str = "print_label_ribbon_label_Opera_area_line";
                    break;
                case ClickConstants.MENU_SERIAL_CLICK:
                    str = "print_label_ribbon_label_Opera_area_no";
                    break;
                case ClickConstants.MENU_GRAFFITI_CLICK:
                    str = "print_label_ribbon_label_label_Opera_area_draw";
                    break;
                case ClickConstants.MENU_SCAN_CLICK:
                    str = "print_label_ribbon_label_Opera_area_scan";
                    break;
                case ClickConstants.MENU_DOC_SCAN_CLICK:
                    str = "print_label_ribbon_label_Opera_area_filescan";
                    break;
                case ClickConstants.MENU_ASR_CLICK:
                    str = "print_label_ribbon_label_label_Opera_area_voiceident";
                    break;
                default:
                    str = "";
                    break;
            }
            // Menu events carry only the base fields of an empty ReportEditorMenuEvent; the event
            // name alone tells which button was pressed.
            Map<String, Object> map = ReportEditorMenuEvent.builder().build().getMap();
            Logger.d(map);
            MobclickAgent.onEventObject(ContextUtils.getContext(), str, map);
        }
    }

    public final void reportRibbonEvent(int key) {
        // The module number is the key minus 4000; for example, a key of 4003 becomes 3, sent
        // under "label_Opera_area".
        if (key >= ClickConstants.RIBBON_REVERSE_CLICK && key <= ClickConstants.RIBBON_CLEAR_CLICK) {
            ReportEditorRibbonEvent event = ReportEditorRibbonEvent.builder().operate_module_type((key - 4000)).build();
            Map<String, Object> map = event.getMap();
            MobclickAgent.onEventObject(ContextUtils.getContext(), "label_Opera_area", map);
        }

    }

    /**
     * 处理上报Ribbon(4001 -4014)
     */
    public void sendRibbonEvent(StatisticInfo info) {
        // reportRibbonEvent checks the same range itself, so keys outside it are ignored either
        // way.
        if (info.getKey() >= ClickConstants.RIBBON_REVERSE_CLICK && info.getKey() <= ClickConstants.RIBBON_CLEAR_CLICK) {
            reportRibbonEvent(info.getKey());
        }
    }

    /**
     * Every call sends an event immediately, so calling this only to restore a stored value also
     * reports a frame selection.
     */
    public void setFrameId(int frameId) {
        this.frameId = frameId;
        Map<String, Object> map = ReportEditorMenuEvent.builder().build().getMap();
        map.put("frameId", getFrameId());
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_label_ribbon_label_Opera_area_box", map);
    }

    public void setLogoId(int logoId, boolean add) {
        this.logoId = logoId;
        // The add flag is stored and reported as 1 for add and 0 for replace, under the keys
        // "LogoId" and "LogoAdd".
        setLogoReplaceOrAdd(add ? 1 : 0);
        Map<String, Object> map = ReportEditorMenuEvent.builder().build().getMap();
        map.put("LogoId", getLogoId());
        map.put("LogoAdd", getLogoReplaceOrAdd());
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_label_ribbon_label_Opera_area_pattern", map);

    }

    /**
     * Called by both paper report methods, so the newest paper event replaces any earlier one.
     */
    public void setReportEditorPaperTemplateEvent(ReportEditorPaperTemplateEvent reportEditorPaperTemplateEvent) {
        this.reportEditorPaperTemplateEvent = reportEditorPaperTemplateEvent;
    }

    public final void setLogoReplaceOrAdd(int logoReplaceOrAdd) {
        this.logoReplaceOrAdd = logoReplaceOrAdd;
    }
}
