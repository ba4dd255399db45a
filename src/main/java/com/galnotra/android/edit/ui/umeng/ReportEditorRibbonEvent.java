/*
 * Builds an analytics report event that adds one integer, operate_module_type, to the fields of
 * BaseReportEvent. Callers get a builder from builder(), chain operate_module_type(...), then call
 * build(). The constructor takes the value only if the builder flagged it as set, and otherwise
 * uses 1. getMap extends the parent's map with that value, plus report_id when the
 * StatisticsManager document reporter id is positive. equals and hashCode defer to the parent
 * first, then add the module type.
 */
package com.galnotra.android.edit.ui.umeng;

import app.analytics.StatisticsManager;

import java.util.Map;

/**
 * 编辑界面Ribbon区域
 */
public class ReportEditorRibbonEvent extends BaseReportEvent {
    /**
     * 操作模块类型
     */
    public int operate_module_type;
    public final static String label_Opera_area = "label_Opera_area";
    public final static String label_next_print = "print_label_next_print";

    @Override
    public Map<String, Object> getMap() {
        // Entries are added to the map the parent returns, so a parent entry named
        // operate_module_type or report_id would be overwritten here.
        Map<String, Object> reportEditorRibbonEvent = super.getMap();
        reportEditorRibbonEvent.put("operate_module_type", getOperate_module_type());
        // Only a positive id is reported; zero or a negative id leaves report_id out of the map
        // entirely.
        if (StatisticsManager.getInstance().getDocumentReporterId() > 0L) {
            reportEditorRibbonEvent.put("report_id",StatisticsManager.getInstance().getDocumentReporterId());
        }
        return reportEditorRibbonEvent;
    }

    /**
     * Used only when the builder never called operate_module_type, so an explicit 0 passed to the
     * builder is kept while an untouched builder yields 1.
     */
    public static int defaultOperateModuleType() {
        return 1;
    }

    @SuppressWarnings({"java:S112", "java:S3776"})
    @Override
    public int hashCode() {
        // Folds the module type into the parent's hash by multiplying by 59 and adding; for
        // example, parent hash 7 and type 1 give 7*59+1 = 414. Int overflow simply wraps.
        final int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + this.getOperate_module_type();
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ReportEditorRibbonEvent)) {
            return false;
        } else {
            ReportEditorRibbonEvent other = (ReportEditorRibbonEvent) o;
            // Asking the other object's canEqual lets a subclass that narrows canEqual refuse the
            // match, so equality stays symmetric across the hierarchy.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else {
                return this.getOperate_module_type() == other.getOperate_module_type();
            }
        }
    }

    @Override
    public boolean canEqual(final Object other) {
        return other instanceof ReportEditorRibbonEvent;
    }

    public static ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder<?, ?> builder() {
        return new ReportEditorRibbonEvent.ReportEditorRibbonEventBuilderImpl();
    }

    public int getOperate_module_type() {
        return this.operate_module_type;
    }

    public void setOperate_module_type(final int operate_module_type) {
        this.operate_module_type = operate_module_type;
    }

    @Override
    public String toString() {
        return "ReportEditorRibbonEvent(operate_module_type=" + this.getOperate_module_type() + ")";
    }

    public ReportEditorRibbonEvent(final ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder<?, ?> b) {
        super(b);
        // The set flag, not the value, decides: an unset builder holds 0, but the event still gets
        // the default 1.
        this.operate_module_type = ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder.isOperateModuleTypeSet(b) ? ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder.getOperateModuleTypeValue(b) : defaultOperateModuleType();
    }

    public static final class ReportEditorRibbonEventBuilderImpl extends ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder<ReportEditorRibbonEvent, ReportEditorRibbonEvent.ReportEditorRibbonEventBuilderImpl> {
        public ReportEditorRibbonEventBuilderImpl() {
        }

        @Override
        public ReportEditorRibbonEvent build() {
            return new ReportEditorRibbonEvent(this);
        }

        @Override
        public ReportEditorRibbonEvent.ReportEditorRibbonEventBuilderImpl self() {
            return this;
        }
    }

    public abstract static class ReportEditorRibbonEventBuilder<C extends ReportEditorRibbonEvent, B extends ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder<C, B>> extends BaseReportEvent.BaseReportEventBuilder<C, B> {
        public int operateModuleTypeValue;
        /**
         * Becomes true on the first operate_module_type call and is never reset; it tells an
         * explicit value apart from the int default 0.
         */
        public boolean operateModuleTypeSet;

        public ReportEditorRibbonEventBuilder() {
        }

        public static boolean isOperateModuleTypeSet(ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder b) {
            return b.operateModuleTypeSet;
        }

        public static int getOperateModuleTypeValue(ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder b) {
            return b.operateModuleTypeValue;
        }

        public B operate_module_type(final int operate_module_type) {
            this.operateModuleTypeValue = operate_module_type;
            this.operateModuleTypeSet = true;
            return this.self();
        }

        @Override
        public abstract B self();

        @Override
        public abstract C build();

        @Override
        public String toString() {
            // Prints the stored value even when unset, so an untouched builder shows 0 although
            // the built event will hold 1.
            return "ReportEditorRibbonEvent.ReportEditorRibbonEventBuilder(super=" + super.toString() + ", operate_module_type$value=" + this.operateModuleTypeValue + ")";
        }
    }
}
