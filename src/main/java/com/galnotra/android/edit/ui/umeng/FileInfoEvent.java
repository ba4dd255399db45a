/*
 * Carries one file's size, type and original name as an analytics event, serialized by Gson under
 * the keys "size", "type" and "name". Instances come from the nested builder, the three-argument
 * constructor or the no-argument constructor. The builder and the no-argument constructor fall
 * back to the same static defaults: size 0, type 6 and an empty name. Fields stay mutable through
 * setters, and equals, hashCode and toString all cover the three fields.
 */
package com.galnotra.android.edit.ui.umeng;

import com.google.gson.annotations.SerializedName;

public class FileInfoEvent {

    // 文件大小（B）暂填0
    @SerializedName("size")
    private long file_size;

    // 文件类型
    @SerializedName("type")
    private int file_type;

    // 原始文件名
    @SerializedName("name")
    private String file_origin_name;

    /**
     * {@code FileInfoEvent} 的传值构造器.
     */
    public static class FileInfoEventBuilder {
        /**
         * Each $set flag records whether its setter was called, so build can tell an explicit
         * value from an untouched one. A field left unset gets its static default rather than the
         * Java zero value.
         */
        public boolean file_size$set;
        public long file_size$value;
        public boolean file_type$set;
        public int file_type$value;
        public boolean file_origin_name$set;
        public String file_origin_name$value;

        public FileInfoEventBuilder() {
        }

        /**
         * For example, builder().file_size(10).build() yields size 10, type 6 and name "". By
         * contrast, file_origin_name(null) marks the name as set, so the built event keeps null
         * instead of "".
         */
        public FileInfoEvent build() {
            long file_size$value = this.file_size$value;
            if (!this.file_size$set) {
                file_size$value = FileInfoEvent.fileSizeDefault();
            }
            int file_type$value = this.file_type$value;
            if (!this.file_type$set) {
                file_type$value = FileInfoEvent.fileTypeDefault();
            }
            String file_origin_name$value = this.file_origin_name$value;
            if (!this.file_origin_name$set) {
                file_origin_name$value = FileInfoEvent.fileOriginNameDefault();
            }
            return new FileInfoEvent(file_size$value, file_type$value, file_origin_name$value);
        }

        /**
         * Setters return this so calls can be chained; calling one twice keeps the last value.
         */
        public FileInfoEvent.FileInfoEventBuilder file_origin_name(final String file_origin_name) {
            this.file_origin_name$value = file_origin_name;
            this.file_origin_name$set = true;
            return this;
        }

        public FileInfoEvent.FileInfoEventBuilder file_size(final long file_size) {
            this.file_size$value = file_size;
            this.file_size$set = true;
            return this;
        }

        public FileInfoEvent.FileInfoEventBuilder file_type(final int file_type) {
            this.file_type$value = file_type;
            this.file_type$set = true;
            return this;
        }

        /**
         * Prints the raw stored values, not the defaults, so an unset type shows 0 here even
         * though build would use 6.
         */
        public String toString() {
            return "FileInfoEvent.FileInfoEventBuilder(file_size$value=" + this.file_size$value + ", file_type$value=" + this.file_type$value + ", file_origin_name$value=" + this.file_origin_name$value + ")";
        }
    }

    /**
     * 创建 {@code FileInfoEvent} 的构造函数.
     */
    public FileInfoEvent(final long file_size, final int file_type, final String file_origin_name) {
        this.file_size = file_size;
        this.file_type = file_type;
        this.file_origin_name = file_origin_name;
    }

    public static FileInfoEvent.FileInfoEventBuilder builder() {
        return new FileInfoEvent.FileInfoEventBuilder();
    }

    public static long defaultFileSize() {
        return 0;
    }

    /**
     * The *Default methods only delegate to the default* methods. Changing defaultFileSize,
     * defaultFileType or defaultFileOriginName therefore changes both the builder and the
     * no-argument constructor.
     */
    public static int fileTypeDefault() {
        return defaultFileType();
    }

    public static long fileSizeDefault() {
        return defaultFileSize();
    }

    public static String defaultFileOriginName() {
        return "";
    }

    public static int defaultFileType() {
        return 6;
    }

    public static String fileOriginNameDefault() {
        return defaultFileOriginName();
    }

    /**
     * 创建{@code FileInfoEvent}的构造函数.
     */
    public FileInfoEvent() {
        this.file_size = defaultFileSize();
        this.file_type = defaultFileType();
        this.file_origin_name = defaultFileOriginName();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FileInfoEvent)) return false;
        final FileInfoEvent other = (FileInfoEvent) o;
        // Asking the other object's canEqual keeps equality symmetric when a subclass overrides
        // canEqual to reject plain FileInfoEvent instances.
        if (!other.canEqual((Object) this)) return false;
        if (this.getFile_size() != other.getFile_size()) return false;
        if (this.getFile_type() != other.getFile_type()) return false;
        final Object this$file_origin_name = this.getFile_origin_name();
        final Object other$file_origin_name = other.getFile_origin_name();
        // Null-safe comparison: two null names are equal, and a null name never equals a non-null
        // one.
        if (this$file_origin_name == null ? other$file_origin_name != null : !this$file_origin_name.equals(other$file_origin_name))
            return false;
        return true;
    }

    public String getFile_origin_name() {
        return this.file_origin_name;
    }

    public long getFile_size() {
        return this.file_size;
    }

    public int getFile_type() {
        return this.file_type;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final long $file_size = this.getFile_size();
        // Folds the 64-bit size into an int by XOR-ing its high and low halves, so sizes that
        // differ only above bit 31 still change the hash.
        result = result * PRIME + (int) ($file_size >>> 32 ^ $file_size);
        result = result * PRIME + this.getFile_type();
        final Object $file_origin_name = this.getFile_origin_name();
        // A null name contributes the constant 43, so hashing never dereferences null.
        result = result * PRIME + ($file_origin_name == null ? 43 : $file_origin_name.hashCode());
        return result;
    }

    public void setFile_origin_name(final String file_origin_name) {
        this.file_origin_name = file_origin_name;
    }

    public void setFile_size(final long file_size) {
        this.file_size = file_size;
    }

    public void setFile_type(final int file_type) {
        this.file_type = file_type;
    }

    @Override
    public String toString() {
        return "FileInfoEvent(file_size=" + this.getFile_size() + ", file_type=" + this.getFile_type() + ", file_origin_name=" + this.getFile_origin_name() + ")";
    }

    public boolean canEqual(final Object other) {
        return other instanceof FileInfoEvent;
    }
}
