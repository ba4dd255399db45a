/*
 * Extends the font entry with per-row display state for a list: whether the font file is local,
 * the delete control, download progress, loading, selection and last access time. It is built only
 * through its builder, which inherits the base font setters and adds these fields, and compare
 * orders models by last access time. The subclass keeps its own selection field, and its
 * isSelected and setSelected override the base versions, so reads and writes through this type use
 * that field. Equality extends the base comparison with every added field.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.Comparator;

public class FontListItemAdapterModel extends FontListItem implements Comparator<FontListItemAdapterModel>{
    /**
     * 是否 下载到本地了
     */
    private boolean isDownloadLocal = false;

    /**
     * true:显示delete
     */
    private boolean isShowDelete = false;

    /**
     * 下载过的的字体文件，进度
     */
    private int progress = 0;

    /**
     * 字体是否被选中
     */
    private boolean isSelected = false;

    /**
     * 最后访问时间
     */
    private long accessFileMills = 0;

    private boolean isLoading = false;


    /**
     * Orders by last access time, ascending, using Long.compare rather than subtraction so a large
     * gap cannot overflow an int; e.g. 100 against 200 gives a negative result, so the model
     * accessed at 100 sorts first. The receiver is not read, so any instance can serve as the
     * comparator.
     */
    @Override
    public int compare(FontListItemAdapterModel o1, FontListItemAdapterModel o2) {
        return Long.compare(o1.getAccessFileMills(), o2.getAccessFileMills());
    }

    /**
     * Calls the base constructor first to copy the shared font fields, then copies the display
     * fields; any field never set on the builder arrives as false or 0.
     */
    public FontListItemAdapterModel(final FontListItemAdapterModelBuilder<?, ?> b) {
        super(b);
        this.isDownloadLocal = b.isDownloadLocal;
        this.isShowDelete = b.isShowDelete;
        this.progress = b.progress;
        this.isSelected = b.isSelected;
        this.accessFileMills = b.accessFileMills;
        this.isLoading = b.isLoading;
    }

    public static FontListItemAdapterModelBuilder<?, ?> builder() {
        return new FontListItemAdapterModelBuilderImpl();
    }

    public boolean isDownloadLocal() {
        return this.isDownloadLocal;
    }

    public boolean isShowDelete() {
        return this.isShowDelete;
    }

    public int getProgress() {
        return this.progress;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public long getAccessFileMills() {
        return this.accessFileMills;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public void setDownloadLocal(final boolean isDownloadLocal) {
        this.isDownloadLocal = isDownloadLocal;
    }

    public void setShowDelete(final boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
    }

    public void setSelected(final boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setAccessFileMills(final long accessFileMills) {
        this.accessFileMills = accessFileMills;
    }

    public void setLoading(final boolean isLoading) {
        this.isLoading = isLoading;
    }

    public String toString() {
        return "FontListItemAdapterModel(super=" + super.toString() + ", isDownloadLocal=" + this.isDownloadLocal() + ", isShowDelete=" + this.isShowDelete() + ", progress=" + this.getProgress() + ", isSelected=" + this.isSelected() + ", accessFileMills=" + this.getAccessFileMills() + ", isLoading=" + this.isLoading() + ")";
    }

    public boolean canEqual(final Object other) {
        return other instanceof FontListItemAdapterModel;
    }

    /**
     * Requires the other object to be this type and to accept this one, then runs the base
     * comparison over all font fields, then checks each display field in turn; the first mismatch
     * returns false.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FontListItemAdapterModel)) {
            return false;
        } else {
            FontListItemAdapterModel other = (FontListItemAdapterModel)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (!super.equals(o)) {
                return false;
            } else if (this.isDownloadLocal() != other.isDownloadLocal()) {
                return false;
            } else if (this.isShowDelete() != other.isShowDelete()) {
                return false;
            } else if (this.getProgress() != other.getProgress()) {
                return false;
            } else if (this.isSelected() != other.isSelected()) {
                return false;
            } else if (this.getAccessFileMills() != other.getAccessFileMills()) {
                return false;
            } else {
                return this.isLoading() == other.isLoading();
            }
        }
    }

    /**
     * Starts from the base hash so the inherited fields count, then folds in each added field with
     * the same 59 multiplier and 79/97 codes for booleans.
     */
    public int hashCode() {
        int result1 = super.hashCode();
        result1 = result1 * 59 + (this.isDownloadLocal() ? 79 : 97);
        result1 = result1 * 59 + (this.isShowDelete() ? 79 : 97);
        result1 = result1 * 59 + this.getProgress();
        result1 = result1 * 59 + (this.isSelected() ? 79 : 97);
        long $accessFileMills = this.getAccessFileMills();
        // Folds the 64-bit time into an int by XORing its high and low halves; e.g. 4294967301
        // (2^32+5) has high half 1, and 1 XOR 4294967301 keeps 4 in its low 32 bits.
        result1 = result1 * 59 + (int)($accessFileMills >>> 32 ^ $accessFileMills);
        result1 = result1 * 59 + (this.isLoading() ? 79 : 97);
        return result1;
    }

    public static final class FontListItemAdapterModelBuilderImpl extends FontListItemAdapterModelBuilder<FontListItemAdapterModel, FontListItemAdapterModelBuilderImpl> {
        private FontListItemAdapterModelBuilderImpl() {
        }

        public FontListItemAdapterModelBuilderImpl self() {
            return this;
        }

        public FontListItemAdapterModel build() {
            return new FontListItemAdapterModel(this);
        }
    }

    /**
     * Builder for the adapter model; extending the base builder keeps setters such as id(...)
     * returning B, so they chain with the display setters below.
     */
    public abstract static class FontListItemAdapterModelBuilder<C extends FontListItemAdapterModel, B extends FontListItemAdapterModelBuilder<C, B>> extends FontListItemBuilder<C, B> {
        private boolean isDownloadLocal;
        private boolean isShowDelete;
        private int progress;
        private boolean isSelected;
        private long accessFileMills;
        private boolean isLoading;

        public FontListItemAdapterModelBuilder() {
        }

        public B isDownloadLocal(final boolean isDownloadLocal) {
            this.isDownloadLocal = isDownloadLocal;
            return this.self();
        }

        public B isShowDelete(final boolean isShowDelete) {
            this.isShowDelete = isShowDelete;
            return this.self();
        }

        public B progress(final int progress) {
            this.progress = progress;
            return this.self();
        }

        /**
         * Stores the flag only in this builder's own field, which the adapter model constructor
         * then copies into its own selection field.
         */
        @Override
        public B isSelected(final boolean isSelected) {
            this.isSelected = isSelected;
            return this.self();
        }

        public B accessFileMills(final long accessFileMills) {
            this.accessFileMills = accessFileMills;
            return this.self();
        }

        public B isLoading(final boolean isLoading) {
            this.isLoading = isLoading;
            return this.self();
        }

        public String toString() {
            return "FontListItemAdapterModel.FontListItemAdapterModelBuilder(super=" + super.toString() + ", isDownloadLocal=" + this.isDownloadLocal + ", isShowDelete=" + this.isShowDelete + ", progress=" + this.progress + ", isSelected=" + this.isSelected + ", accessFileMills=" + this.accessFileMills + ", isLoading=" + this.isLoading + ")";
        }
    }
}
