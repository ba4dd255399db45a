/*
 * Builds an analytics report event for printing that holds seven integers (paper type, next print,
 * density, count, mode, button, result) on top of BaseReportEvent. A builder stores each value
 * beside its own set flag, and the constructor replaces every unset field with 1 from the matching
 * default method. getMap adds report_id when the StatisticsManager document reporter id is
 * positive, then six of the fields. print_paper_type is kept and compared but not written to the
 * map, and print_mode is sent through getPrintMode, which recodes the raw CmdConstant mode into a
 * number from 0 to 6. equals and hashCode cover all seven fields after the parent's state.
 */
package com.galnotra.android.edit.ui.umeng;

import app.analytics.StatisticsManager;
import com.talranex.data.constant.CmdConstant;

import java.util.Map;

/**
 * 打印界面触发事件
 */
public class ReportPrintEvent extends BaseReportEvent {

    /**
     * 打印纸类型
     */
    public int print_paper_type;
    /**
     * 下次打印
     */
    public int next_print;
    /**
     * 打印密度
     */
    public int print_density;
    /**
     * 打印数量
     */
    public int print_num;
    /**
     * 打印方式
     */
    public int print_mode;
    /**
     * 打印按钮
     */
    public int print_button;
    /**
     * 打印结果
     */
    public int print_result;

    /**
     * 打印方式
     */
    public static int defaultPrintMode() {
        // Raw mode default. Because getMap reports the mode through getPrintMode, a default event
        // sends 0 unless one of the CmdConstant case values equals 1.
        return 1;
    }

    public static int defaultPrintNum() {
        return 1;
    }

    public static int defaultPrintButton() {
        return 1;
    }

    public static int defaultPrintResult() {
        return 1;
    }

    @Override
    public Map<String, Object> getMap() {
        // The parent's map is extended in place, so any parent entry with one of the keys below is
        // overwritten.
        Map<String, Object> reportPrintEvent = super.getMap();

        // Zero or a negative id leaves report_id out of the map entirely.
        if (StatisticsManager.getInstance().getDocumentReporterId() > 0L) {
            reportPrintEvent.put("report_id",StatisticsManager.getInstance().getDocumentReporterId());
        }

        reportPrintEvent.put("next_print", getNext_print());
        reportPrintEvent.put("print_density", getPrint_density());
        reportPrintEvent.put("print_num", getPrint_num());
        // The recoded value from getPrintMode is sent, not the raw print_mode field that equals
        // and hashCode use. Two events whose raw modes both fall into the default branch therefore
        // both report 0.
        reportPrintEvent.put("print_mode", getPrintMode());
        reportPrintEvent.put("print_button", getPrint_button());
        reportPrintEvent.put("print_result", getPrint_result());
        return reportPrintEvent;
    }

    /**
     * Private, unlike the other defaults; only the constructor below calls it.
     */
    private static int defaultPrintPaperType() {
        return 1;
    }

    public static int defaultPrintDensity() {
        return 1;
    }

    public static int defaultNextPrint() {
        return 1;
    }

    @SuppressWarnings({"java:S112", "java:S3776"})
    @Override
    public int hashCode() {
        // Folds the fields in declaration order by multiplying by 59 and adding. From parent hash
        // h and paper type p the running value is h*59+p, then (h*59+p)*59+next_print, and so on
        // through print_result, with int overflow wrapping. It reads the same fields equals
        // compares, so equal events hash alike.
        final int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + this.getPrint_paper_type();
        result = result * PRIME + this.getNext_print();
        result = result * PRIME + this.getPrint_density();
        result = result * PRIME + this.getPrint_num();
        result = result * PRIME + this.getPrint_mode();
        result = result * PRIME + this.getPrint_button();
        result = result * PRIME + this.getPrint_result();
        return result;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ReportPrintEvent)) {
            return false;
        } else {
            ReportPrintEvent other = (ReportPrintEvent) o;
            // Asking the other object's canEqual lets a subclass that narrows it refuse the match,
            // keeping equality symmetric across the hierarchy.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else if (this.getPrint_paper_type() != other.getPrint_paper_type()) {
                return false;
            } else if (this.getNext_print() != other.getNext_print()) {
                return false;
            } else if (this.getPrint_density() != other.getPrint_density()) {
                return false;
            } else if (this.getPrint_num() != other.getPrint_num()) {
                return false;
            } else if (this.getPrint_mode() != other.getPrint_mode()) {
                return false;
            } else if (this.getPrint_button() != other.getPrint_button()) {
                return false;
            } else {
                return this.getPrint_result() == other.getPrint_result();
            }
        }
    }

    @Override
    protected boolean canEqual(final Object other) {
        return other instanceof ReportPrintEvent;
    }

    public static ReportPrintEvent.ReportPrintEventBuilder<?, ?> builder() {
        return new ReportPrintEvent.ReportPrintEventBuilderImpl();
    }

    public int getPrint_paper_type() {
        return this.print_paper_type;
    }

    public int getNext_print() {
        return this.next_print;
    }

    public int getPrint_density() {
        return this.print_density;
    }

    public int getPrint_num() {
        return this.print_num;
    }

    public int getPrint_mode() {
        return this.print_mode;
    }

    /**
     * Maps the raw print_mode to the number reported in getMap: LABEL gives 2, IMAGE 1, ORIGINAL
     * 3, GRAY 4, PocketMode.FAST 5, PocketMode.PHOTO 6, and 1003 or any other value 0. Java
     * requires the case labels to be distinct constants, so each raw value reaches exactly one
     * branch. The default branch sits in the middle of the switch but ends in break, so its
     * position changes nothing. An unmapped raw value and 1003 are indistinguishable in the
     * report.
     */
    public int getPrintMode() {
        int val;
        switch (this.getPrint_mode()) {
            case CmdConstant.BitmapProcessingMode.LABEL:
                val = 2;
                break;
            case CmdConstant.BitmapProcessingMode.IMAGE:
                val = 1;
                break;
            case 1003:
            default:
                val = 0;
                break;
            case CmdConstant.BitmapProcessingMode.ORIGINAL:
                val = 3;
                break;
            case CmdConstant.BitmapProcessingMode.GRAY:
                val = 4;
                break;
            case CmdConstant.PocketMode.FAST:
                val = 5;
                break;
            case CmdConstant.PocketMode.PHOTO:
                // This is the last branch of the switch, so the missing break lets nothing fall
                // through.
                val = 6;
        }

        return val;
    }

    public int getPrint_button() {
        return this.print_button;
    }

    public int getPrint_result() {
        return this.print_result;
    }

    /**
     * Each field takes the builder's value only when its flag is set, and otherwise its default of
     * 1. For example, builder().print_num(3).print_result(0).build() gives print_num 3 and
     * print_result 0, while the other five fields become 1.
     */
    public ReportPrintEvent(final ReportPrintEvent.ReportPrintEventBuilder<?, ?> b) {
        super(b);
        this.print_paper_type = ReportPrintEvent.ReportPrintEventBuilder.isPrintPaperTypeSet(b) ? ReportPrintEvent.ReportPrintEventBuilder.getPrintPaperTypeValue(b) : defaultPrintPaperType();
        this.next_print = ReportPrintEvent.ReportPrintEventBuilder.isNextPrintSet(b) ? ReportPrintEvent.ReportPrintEventBuilder.getNextPrintValue(b) : defaultNextPrint();
        this.print_density = ReportPrintEvent.ReportPrintEventBuilder.isPrintDensitySet(b) ? ReportPrintEvent.ReportPrintEventBuilder.getPrintDensityValue(b) : defaultPrintDensity();
        this.print_num = ReportPrintEvent.ReportPrintEventBuilder.isPrintNumSet(b) ? ReportPrintEvent.ReportPrintEventBuilder.getPrintNumValue(b) : defaultPrintNum();
        this.print_mode = ReportPrintEvent.ReportPrintEventBuilder.isPrintModeSet(b) ? ReportPrintEvent.ReportPrintEventBuilder.getPrintModeValue(b) : defaultPrintMode();
        this.print_button = ReportPrintEvent.ReportPrintEventBuilder.isPrintButtonSet(b) ? ReportPrintEvent.ReportPrintEventBuilder.getPrintButtonValue(b) : defaultPrintButton();
        this.print_result = ReportPrintEvent.ReportPrintEventBuilder.isPrintResultSet(b) ? ReportPrintEvent.ReportPrintEventBuilder.getPrintResultValue(b) : defaultPrintResult();
    }

    public void setPrint_paper_type(final int print_paper_type) {
        this.print_paper_type = print_paper_type;
    }

    public void setNext_print(final int next_print) {
        this.next_print = next_print;
    }

    public void setPrint_density(final int print_density) {
        this.print_density = print_density;
    }

    public void setPrint_num(final int print_num) {
        this.print_num = print_num;
    }

    public void setPrint_mode(final int print_mode) {
        this.print_mode = print_mode;
    }

    public void setPrint_button(final int print_button) {
        this.print_button = print_button;
    }

    public void setPrint_result(final int print_result) {
        this.print_result = print_result;
    }

    @Override
    public String toString() {
        return "ReportPrintEvent(print_paper_type=" + this.getPrint_paper_type() + ", next_print=" + this.getNext_print() + ", print_density=" + this.getPrint_density() + ", print_num=" + this.getPrint_num() + ", print_mode=" + this.getPrint_mode() + ", print_button=" + this.getPrint_button() + ", print_result=" + this.getPrint_result() + ")";
    }

    /**
     * Concrete builder that binds both type parameters to this class, so self() returns it and
     * build() passes its recorded state to the constructor above.
     */
    public static final class ReportPrintEventBuilderImpl extends ReportPrintEvent.ReportPrintEventBuilder<ReportPrintEvent, ReportPrintEvent.ReportPrintEventBuilderImpl> {
        public ReportPrintEventBuilderImpl() {
        }

        @Override
        public ReportPrintEvent.ReportPrintEventBuilderImpl self() {
            return this;
        }

        @Override
        public ReportPrintEvent build() {
            return new ReportPrintEvent(this);
        }
    }

    /**
     * Builder layer that is generic in C, the event built, and B, the concrete builder. Setters
     * return B, so chained calls keep subclass setters reachable. Each field is a value plus a
     * flag that tells an explicit value apart from the int default 0.
     */
    public abstract static class ReportPrintEventBuilder<C extends ReportPrintEvent, B extends ReportPrintEvent.ReportPrintEventBuilder<C, B>> extends BaseReportEvent.BaseReportEventBuilder<C, B> {
        public int printPaperTypeValue;
        public boolean printPaperTypeSet;
        public int nextPrintValue;
        public boolean nextPrintSet;
        public int printDensityValue;
        public boolean printDensitySet;
        public int printNumValue;
        public boolean printNumSet;
        public int printModeValue;
        public boolean printModeSet;
        public int printButtonValue;
        public boolean printButtonSet;
        public int printResultValue;
        public boolean printResultSet;

        public ReportPrintEventBuilder() {
        }

        /**
         * Static readers the event constructor uses to pull each flag and value out of a builder
         * with any type arguments.
         */
        public static boolean isPrintPaperTypeSet(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printPaperTypeSet;
        }

        public static int getPrintPaperTypeValue(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printPaperTypeValue;
        }

        public static boolean isNextPrintSet(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.nextPrintSet;
        }

        public static int getNextPrintValue(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.nextPrintValue;
        }

        public static boolean isPrintDensitySet(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printDensitySet;
        }

        public static int getPrintDensityValue(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printDensityValue;
        }

        public static boolean isPrintNumSet(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printNumSet;
        }

        public static int getPrintNumValue(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printNumValue;
        }

        public static boolean isPrintModeSet(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printModeSet;
        }

        public static int getPrintModeValue(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printModeValue;
        }

        public static boolean isPrintButtonSet(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printButtonSet;
        }

        public static int getPrintButtonValue(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printButtonValue;
        }

        public static boolean isPrintResultSet(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printResultSet;
        }

        public static int getPrintResultValue(ReportPrintEvent.ReportPrintEventBuilder b) {
            return b.printResultValue;
        }

        /**
         * Each setter stores the value, marks it set and returns self() for chaining. Calling one
         * twice keeps the later value, and a flag is never reset.
         */
        public B print_paper_type(final int print_paper_type) {
            this.printPaperTypeValue = print_paper_type;
            this.printPaperTypeSet = true;
            return this.self();
        }

        public B next_print(final int next_print) {
            this.nextPrintValue = next_print;
            this.nextPrintSet = true;
            return this.self();
        }

        public B print_density(final int print_density) {
            this.printDensityValue = print_density;
            this.printDensitySet = true;
            return this.self();
        }

        public B print_num(final int print_num) {
            this.printNumValue = print_num;
            this.printNumSet = true;
            return this.self();
        }

        public B print_mode(final int print_mode) {
            this.printModeValue = print_mode;
            this.printModeSet = true;
            return this.self();
        }

        public B print_button(final int print_button) {
            this.printButtonValue = print_button;
            this.printButtonSet = true;
            return this.self();
        }

        public B print_result(final int print_result) {
            this.printResultValue = print_result;
            this.printResultSet = true;
            return this.self();
        }

        /**
         * Implemented by the concrete builder to return itself, which gives the setters their B
         * return type.
         */
        @Override
        protected abstract B self();

        @Override
        public abstract C build();

        @Override
        public String toString() {
            // Shows stored values even when unset, so an untouched builder prints 0 for fields the
            // built event will hold as 1.
            return "ReportPrintEvent.ReportPrintEventBuilder(super=" + super.toString() + ", print_paper_type$value=" + this.printPaperTypeValue + ", next_print$value=" + this.nextPrintValue + ", print_density$value=" + this.printDensityValue + ", print_num$value=" + this.printNumValue + ", print_mode$value=" + this.printModeValue + ", print_button$value=" + this.printButtonValue + ", print_result$value=" + this.printResultValue + ")";
        }
    }
}
