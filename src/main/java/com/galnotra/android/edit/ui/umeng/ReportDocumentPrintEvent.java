/*
 * Models a document print-finish report event and flattens it into a key/value map for reporting.
 * Instances come from a self-typed builder that stores, for each field, a value and a "given"
 * flag. The constructor uses the flag to fall back to the static default methods for any field
 * never set. getMap starts from the parent's map and adds each field under a snake_case key. It
 * also turns each per-file info object into Gson JSON, then compresses and hex-encodes it through
 * compressJson. equals and hashCode combine the parent's result with every field here; toString
 * lists only this class's fields.
 */
package com.galnotra.android.edit.ui.umeng;

import compress.ZipUtils;
import com.talranex.uitils.HexUtils;
import app.json.GsonHolder;

import java.util.List;
import java.util.Map;

/**
 * Adds document print fields to the base print event. Every field has a getter and a setter, and
 * each field except the file list gets a default when the builder leaves it unset.
 */
public class ReportDocumentPrintEvent extends ReportPrintEvent {

    public static final String DOCUMENT_PRINT_FINISH_EVENT = "print_document_process_finish";

    private int page_file;//原始识别页数
    private int print_page;//实际打印页数
    /**
     * Held as an int flag rather than a boolean; it defaults to 1 when the builder does not set
     * it.
     */
    private int exit_reco_file;//本地是否有识别文件的缓存

    /**
     * Defaults to an empty string, so it is null only if null is passed explicitly to the builder
     * or setter.
     */
    private String paper_name;//纸张大小名称

    /**
     * Width, height and gap are floats that default to 0, and equals compares them with
     * Float.compare.
     */
    private float paper_width;//打印纸宽
    private float paper_height;//打印纸长

    private float gap_size;//切纸线间隔
    private int paper_type;//纸张类型 是哪种卷纸还是A4纸
    //是否只打印指定页
    private int is_custom;
    //是否自动清除最近打印记录
    private int auto_clear;
    //自动清除配置
    private int clear_number;

    //每个文件对应一条文件信息
    private List<FileInfoEvent> fileInfoEvents;

    /**
     * Defaults to the string "10000" when the builder does not supply one.
     */
    private String print_result_error_code;//打印任务最终结果errorCode

    /**
     * 压缩
     */
    public String compressJson(String str) {
        // Takes str.getBytes() in the platform default charset, compresses it with ZipUtils.zip
        // and converts the bytes with HexUtils.bytes2HexString. A null str throws
        // NullPointerException at getBytes. unZipJsonArray runs the same three steps in reverse
        // and also decodes with the default charset, so a round trip depends on both sides using
        // the same charset.
        return HexUtils.bytes2HexString(ZipUtils.zip(str.getBytes(), 9));
    }

    /**
     * 解压缩json
     */
    public String unZipJsonArray(String str) {
        //十六进制字符串转换成字节数组
        byte[] bytes = HexUtils.hexString2Bytes(str);
        //字符串解压缩
        byte[] decompress = ZipUtils.unzip(bytes);
        //把数组格式转换成字符串
        return new String(decompress);
    }

    /**
     * 属性名为key,属性取值为value
     */
    @Override
    public Map<String, Object> getMap() {
        // Starts from the parent's map so base event keys travel with these. Each put below
        // replaces any parent entry that has the same key.
        Map<String, Object> map = super.getMap();
        map.put("page_file", getPage_file());
        map.put("print_page", getPrint_page());
        map.put("paper_name", getPaper_name());
        map.put("paper_width", getPaper_width());
        map.put("paper_height", getPaper_height());
        map.put("paper_type", getPaper_type());
        map.put("is_custom", getIs_custom());
        // The key is "gap", not "gap_size" like the field, so readers of the report must look it
        // up under this name.
        map.put("gap", getGap_size());
        map.put("auto_clear", getAuto_clear());
        map.put("clear_number", getClear_number());
        // With a null or empty list, neither file_info_count nor any file_info_N key is written.
        if (fileInfoEvents != null && !fileInfoEvents.isEmpty()) {
            // Tells readers how many indexed keys follow. For example, three files give
            // file_info_count=3 plus the keys file_info_0, file_info_1 and file_info_2.
            map.put("file_info_count", fileInfoEvents.size());
            for (int i = 0; i < fileInfoEvents.size(); i++) {
                FileInfoEvent fileInfoEvent = fileInfoEvents.get(i);
                // Each entry is serialized with the shared Gson instance before compression, so
                // the map value becomes readable JSON only after unZipJsonArray reverses it.
                String json = GsonHolder.getSingletonGson().toJson(fileInfoEvent);
                map.put("file_info_" + i, compressJson(json));
            }
        }
        // These two keys are written whether or not any file entries exist.
        map.put("exit_reco_file", getExit_reco_file());
        map.put("print_result_error_code", getPrint_result_error_code());
        return map;
    }

    protected ReportDocumentPrintEvent(ReportDocumentPrintEventBuilder<?, ?> b) {
        super(b);
        // Each field takes the builder value only if its setter was called; otherwise the matching
        // default method supplies it. For example, page_file(0) keeps 0, while leaving page_file
        // unset yields 1, a difference a plain zero check could not detect.
        this.page_file = b.pageFileGiven ? b.pageFileValue : defaultPageFile();
        this.print_page = b.printPageGiven ? b.printPageValue : defaultPrintPage();
        this.exit_reco_file = b.exitRecoFileGiven ? b.exitRecoFileValue : defaultExitRecoFile();
        this.paper_name = b.paperNameGiven ? b.paperNameValue : defaultPaperName();
        this.paper_width = b.paperWidthGiven ? b.paperWidthValue : defaultPaperWidth();
        this.paper_height = b.paperHeightGiven ? b.paperHeightValue : defaultPaperHeight();
        this.gap_size = b.gapSizeGiven ? b.gapSizeValue : defaultGapSize();
        this.paper_type = b.paperTypeGiven ? b.paperTypeValue : defaultPaperType();
        this.is_custom = b.isCustomGiven ? b.isCustomValue : defaultIsCustom();
        this.auto_clear = b.autoClearGiven ? b.autoClearValue : defaultAutoClear();
        this.clear_number = b.clearNumberGiven ? b.clearNumberValue : defaultClearNumber();
        // The list has no given flag, so it stays null when never set. The field holds the same
        // list object the builder holds.
        this.fileInfoEvents = b.fileInfoEvents;
        this.print_result_error_code = b.printResultErrorCodeGiven ? b.printResultErrorCodeValue : defaultPrintResultErrorCode();
    }

    /**
     * Entry point for building an event: chain the setters on the returned builder, then call
     * build().
     */
    public static ReportDocumentPrintEventBuilder<?, ?> builder() {
        return new ReportDocumentPrintEvent.ReportDocumentPrintEventBuilderImpl();
    }

    /**
     * Self-typed generic builder: C is the event type being built and B is the concrete builder.
     * Each setter returns B through self(), so subclass builders can keep chaining their own
     * methods after the inherited ones.
     */
    public static abstract class ReportDocumentPrintEventBuilder<C extends ReportDocumentPrintEvent, B extends ReportDocumentPrintEventBuilder<C, B>> extends ReportPrintEventBuilder<C, B> {
        /**
         * Each field pairs a Value with a Given flag, and the flag, not the value, decides whether
         * the constructor uses a default.
         */
        private int pageFileValue;
        private boolean pageFileGiven;
        private int printPageValue;
        private boolean printPageGiven;
        private int exitRecoFileValue;
        private boolean exitRecoFileGiven;
        private String paperNameValue;
        private boolean paperNameGiven;
        private float paperWidthValue;
        private boolean paperWidthGiven;
        private float paperHeightValue;
        private boolean paperHeightGiven;
        private float gapSizeValue;
        private boolean gapSizeGiven;
        private int paperTypeValue;
        private boolean paperTypeGiven;
        private int isCustomValue;
        private boolean isCustomGiven;
        private int autoClearValue;
        private boolean autoClearGiven;
        private int clearNumberValue;
        private boolean clearNumberGiven;
        /**
         * Unlike the other fields, the list has no flag; null means it was not set.
         */
        private List<FileInfoEvent> fileInfoEvents;
        private String printResultErrorCodeValue;
        private boolean printResultErrorCodeGiven;

        /**
         * Every flagged setter stores the value, marks it as given and returns self() for
         * chaining. Calling a setter twice keeps the last value.
         */
        public B page_file(int page_file) {
            this.pageFileValue = page_file;
            this.pageFileGiven = true;
            return this.self();
        }

        public B print_page(int print_page) {
            this.printPageValue = print_page;
            this.printPageGiven = true;
            return this.self();
        }

        public B exit_reco_file(int exit_reco_file) {
            this.exitRecoFileValue = exit_reco_file;
            this.exitRecoFileGiven = true;
            return this.self();
        }

        public B paper_name(String paper_name) {
            this.paperNameValue = paper_name;
            this.paperNameGiven = true;
            return this.self();
        }

        public B paper_width(float paper_width) {
            this.paperWidthValue = paper_width;
            this.paperWidthGiven = true;
            return this.self();
        }

        public B paper_height(float paper_height) {
            this.paperHeightValue = paper_height;
            this.paperHeightGiven = true;
            return this.self();
        }

        public B gap_size(float gap_size) {
            this.gapSizeValue = gap_size;
            this.gapSizeGiven = true;
            return this.self();
        }

        public B paper_type(int paper_type) {
            this.paperTypeValue = paper_type;
            this.paperTypeGiven = true;
            return this.self();
        }

        public B is_custom(int is_custom) {
            this.isCustomValue = is_custom;
            this.isCustomGiven = true;
            return this.self();
        }

        public B auto_clear(int auto_clear) {
            this.autoClearValue = auto_clear;
            this.autoClearGiven = true;
            return this.self();
        }

        public B clear_number(int clear_number) {
            this.clearNumberValue = clear_number;
            this.clearNumberGiven = true;
            return this.self();
        }

        /**
         * The only setter that sets no flag; the constructor takes this reference as-is.
         */
        public B fileInfoEvents(List<FileInfoEvent> fileInfoEvents) {
            this.fileInfoEvents = fileInfoEvents;
            return this.self();
        }

        public B print_result_error_code(String print_result_error_code) {
            this.printResultErrorCodeValue = print_result_error_code;
            this.printResultErrorCodeGiven = true;
            return this.self();
        }

        @Override
        public abstract B self();

        @Override
        public abstract C build();

        @Override
        public String toString() {
            // Prints the raw Value fields, so unset fields show 0, 0.0 or null rather than the
            // defaults the constructor would apply.
            return "ReportDocumentPrintEvent.ReportDocumentPrintEventBuilder(super=" + super.toString() + ", page_file$value=" + this.pageFileValue + ", print_page$value=" + this.printPageValue + ", exit_reco_file$value=" + this.exitRecoFileValue + ", paper_name$value=" + this.paperNameValue + ", paper_width$value=" + this.paperWidthValue + ", paper_height$value=" + this.paperHeightValue + ", gap_size$value=" + this.gapSizeValue + ", paper_type$value=" + this.paperTypeValue + ", is_custom$value=" + this.isCustomValue + ", auto_clear$value=" + this.autoClearValue + ", clear_number$value=" + this.clearNumberValue + ", fileInfoEvents=" + this.fileInfoEvents + ", print_result_error_code$value=" + this.printResultErrorCodeValue + ")";
        }
    }

    /**
     * The only concrete builder here. Its private constructor means instances come only from
     * builder().
     */
    private static final class ReportDocumentPrintEventBuilderImpl extends ReportDocumentPrintEventBuilder<ReportDocumentPrintEvent, ReportDocumentPrintEventBuilderImpl> {
        private ReportDocumentPrintEventBuilderImpl() {
        }

        @Override
        public ReportDocumentPrintEventBuilderImpl self() {
            return this;
        }

        @Override
        public ReportDocumentPrintEvent build() {
            // Hands this builder to the protected constructor, which reads its fields directly.
            return new ReportDocumentPrintEvent(this);
        }
    }


    /**
     * Used when page_file was never given. print_page, exit_reco_file, paper_type, is_custom and
     * auto_clear also default to 1.
     */
    private static int defaultPageFile() {
        return 1;
    }

    private static int defaultPrintPage() {
        return 1;
    }

    private static int defaultExitRecoFile() {
        return 1;
    }

    /**
     * An empty string rather than null, so getMap reports "" for an unset paper name.
     */
    private static String defaultPaperName() {
        return "";
    }

    private static float defaultPaperWidth() {
        return 0F;
    }

    private static float defaultPaperHeight() {
        return 0F;
    }

    private static float defaultGapSize() {
        return 0F;
    }

    private static int defaultPaperType() {
        return 1;
    }

    private static int defaultIsCustom() {
        return 1;
    }

    private static int defaultAutoClear() {
        return 1;
    }

    private static int defaultClearNumber() {
        // The only int field here whose default is 0.
        return 0;
    }

    private static String defaultPrintResultErrorCode() {
        // The error code reported when none was set on the builder.
        return "10000";
    }


    public int getPage_file() {
        return this.page_file;
    }

    public int getPrint_page() {
        return this.print_page;
    }

    public int getExit_reco_file() {
        return this.exit_reco_file;
    }

    public String getPaper_name() {
        return this.paper_name;
    }

    public float getPaper_width() {
        return this.paper_width;
    }

    public float getPaper_height() {
        return this.paper_height;
    }

    public float getGap_size() {
        return this.gap_size;
    }

    public int getPaper_type() {
        return this.paper_type;
    }

    public int getIs_custom() {
        return this.is_custom;
    }

    public int getAuto_clear() {
        return this.auto_clear;
    }

    public int getClear_number() {
        return this.clear_number;
    }

    public List<FileInfoEvent> getFileInfoEvents() {
        return this.fileInfoEvents;
    }

    public String getPrint_result_error_code() {
        return this.print_result_error_code;
    }

    /**
     * Setters change fields that equals and hashCode read, so changing an event also changes its
     * hash.
     */
    public void setPage_file(final int page_file) {
        this.page_file = page_file;
    }

    public void setPrint_page(final int print_page) {
        this.print_page = print_page;
    }

    public void setExit_reco_file(final int exit_reco_file) {
        this.exit_reco_file = exit_reco_file;
    }

    public void setPaper_name(final String paper_name) {
        this.paper_name = paper_name;
    }

    public void setPaper_width(final float paper_width) {
        this.paper_width = paper_width;
    }

    public void setPaper_height(final float paper_height) {
        this.paper_height = paper_height;
    }

    public void setGap_size(final float gap_size) {
        this.gap_size = gap_size;
    }

    public void setPaper_type(final int paper_type) {
        this.paper_type = paper_type;
    }

    public void setIs_custom(final int is_custom) {
        this.is_custom = is_custom;
    }

    public void setAuto_clear(final int auto_clear) {
        this.auto_clear = auto_clear;
    }

    public void setClear_number(final int clear_number) {
        this.clear_number = clear_number;
    }

    /**
     * Stores the reference as given, so later changes to the passed list appear in getMap.
     */
    public void setFileInfoEvents(final List<FileInfoEvent> fileInfoEvents) {
        this.fileInfoEvents = fileInfoEvents;
    }

    public void setPrint_result_error_code(final String print_result_error_code) {
        this.print_result_error_code = print_result_error_code;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof ReportDocumentPrintEvent)) {
            return false;
        } else {
            ReportDocumentPrintEvent other = (ReportDocumentPrintEvent) o;
            // canEqual is asked of the other object, so equality holds only when both sides agree
            // they can be compared.
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else if (this.getPage_file() != other.getPage_file()) {
                return false;
            } else if (this.getPrint_page() != other.getPrint_page()) {
                return false;
            } else if (this.getExit_reco_file() != other.getExit_reco_file()) {
                return false;
            } else if (Float.compare(this.getPaper_width(), other.getPaper_width()) != 0) {
                return false;
            } else if (Float.compare(this.getPaper_height(), other.getPaper_height()) != 0) {
                return false;
            } else if (Float.compare(this.getGap_size(), other.getGap_size()) != 0) {
                return false;
            } else if (this.getPaper_type() != other.getPaper_type()) {
                return false;
            } else if (this.getIs_custom() != other.getIs_custom()) {
                return false;
            } else if (this.getAuto_clear() != other.getAuto_clear()) {
                return false;
            } else if (this.getClear_number() != other.getClear_number()) {
                return false;
            } else {
                String this$paper_name = this.getPaper_name();
                String other$paper_name = other.getPaper_name();
                // Null-tolerant comparison: two nulls are equal, but null and non-null are not.
                // The list and the error code follow the same pattern.
                if (this$paper_name == null) {
                    if (other$paper_name != null) {
                        return false;
                    }
                } else if (!this$paper_name.equals(other$paper_name)) {
                    return false;
                }

                List<FileInfoEvent> this$fileInfoEvents = this.getFileInfoEvents();
                List<FileInfoEvent> other$fileInfoEvents = other.getFileInfoEvents();
                if (this$fileInfoEvents == null) {
                    if (other$fileInfoEvents != null) {
                        return false;
                    }
                } else if (!this$fileInfoEvents.equals(other$fileInfoEvents)) {
                    return false;
                }

                String this$print_result_error_code = this.getPrint_result_error_code();
                String other$print_result_error_code = other.getPrint_result_error_code();
                if (this$print_result_error_code == null) {
                    if (other$print_result_error_code != null) {
                        return false;
                    }
                } else if (!this$print_result_error_code.equals(other$print_result_error_code)) {
                    return false;
                }

                return true;
            }
        }
    }

    @Override
    public boolean canEqual(final Object other) {
        // Returns true for this class and any subclass; equals calls it on the other object.
        return other instanceof ReportDocumentPrintEvent;
    }

    @Override
    public int hashCode() {
        // Starts from the parent hash and folds in each field with multiplier 59. For example, a
        // parent hash h and page_file 1 give h*59+1 before print_page is added.
        int result = super.hashCode();
        result = result * 59 + this.getPage_file();
        result = result * 59 + this.getPrint_page();
        result = result * 59 + this.getExit_reco_file();
        // floatToIntBits gives NaN a single bit pattern and keeps 0.0 distinct from -0.0, matching
        // Float.compare in equals.
        result = result * 59 + Float.floatToIntBits(this.getPaper_width());
        result = result * 59 + Float.floatToIntBits(this.getPaper_height());
        result = result * 59 + Float.floatToIntBits(this.getGap_size());
        result = result * 59 + this.getPaper_type();
        result = result * 59 + this.getIs_custom();
        result = result * 59 + this.getAuto_clear();
        result = result * 59 + this.getClear_number();
        String $paper_name = this.getPaper_name();
        // A null field adds the constant 43 in place of a hash.
        result = result * 59 + ($paper_name == null ? 43 : $paper_name.hashCode());
        List<FileInfoEvent> $fileInfoEvents = this.getFileInfoEvents();
        result = result * 59 + ($fileInfoEvents == null ? 43 : $fileInfoEvents.hashCode());
        String $print_result_error_code = this.getPrint_result_error_code();
        result = result * 59 + ($print_result_error_code == null ? 43 : $print_result_error_code.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Does not call super.toString, so parent state is absent from this text.
        return "ReportDocumentPrintEvent(page_file=" + this.getPage_file() + ", print_page=" + this.getPrint_page() + ", exit_reco_file=" + this.getExit_reco_file() + ", paper_name=" + this.getPaper_name() + ", paper_width=" + this.getPaper_width() + ", paper_height=" + this.getPaper_height() + ", gap_size=" + this.getGap_size() + ", paper_type=" + this.getPaper_type() + ", is_custom=" + this.getIs_custom() + ", auto_clear=" + this.getAuto_clear() + ", clear_number=" + this.getClear_number() + ", fileInfoEvents=" + this.getFileInfoEvents() + ", print_result_error_code=" + this.getPrint_result_error_code() + ")";
    }
}
