/*
 * Extends a font list entry with per-row display state: whether the font is local, whether a
 * delete control shows, download progress, selection, last access time and a loading flag.
 * Instances come from builder(), whose concrete builder passes itself to the constructor. The
 * constructor hands the builder to the parent and then copies the six extra fields. Equality and
 * hashing combine the parent's result with all six fields, and the class doubles as a Comparator
 * that orders entries by access time.
 */
package com.talranex.data;


import java.util.Comparator;

/**
 * compare never reads this, so any instance can be handed to a sort as the comparator; all six
 * fields have setters and feed equals and hashCode, so those results change whenever a setter
 * runs.
 */
public class FontListItemAdapterModel extends FontListItem implements Comparator<FontListItemAdapterModel> {
    private boolean isDownloadLocal;
    private boolean isShowDelete;
    private int progress;
    private boolean isSelected;
    private long accessFileMills;
    private boolean isLoading;


    /**
     * super(b) must come first as Java requires; the nested builder's private fields are directly
     * readable from the enclosing class, so the six values are copied without getters.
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

    /**
     * Lets a subclass refuse equality with this type: equals asks the other object too, so both
     * sides must accept each other before any field is compared.
     */
    @Override
    public boolean canEqual(final Object other) {
        return other instanceof FontListItemAdapterModel;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof FontListItemAdapterModel)) return false;
        final FontListItemAdapterModel other = (FontListItemAdapterModel) o;
        // Checking the reverse direction keeps equals symmetric when a subclass overrides canEqual
        // to accept only its own kind.
        if (!other.canEqual((Object) this)) return false;
        if (!super.equals(o)) return false;
        if (this.isDownloadLocal() != other.isDownloadLocal()) return false;
        if (this.isShowDelete() != other.isShowDelete()) return false;
        if (this.getProgress() != other.getProgress()) return false;
        if (this.isSelected() != other.isSelected()) return false;
        if (this.getAccessFileMills() != other.getAccessFileMills()) return false;
        if (this.isLoading() != other.isLoading()) return false;
        return true;
    }

    public long getAccessFileMills() {
        return this.accessFileMills;
    }

    public int getProgress() {
        return this.progress;
    }

    @Override
    public int hashCode() {
        // Each boolean contributes 79 when true and 97 when false, and each step multiplies the
        // running value by 59 before adding, so field order changes the result and int overflow
        // simply wraps.
        final int PRIME = 59;
        int result = super.hashCode();
        result = result * PRIME + (this.isDownloadLocal() ? 79 : 97);
        result = result * PRIME + (this.isShowDelete() ? 79 : 97);
        result = result * PRIME + this.getProgress();
        result = result * PRIME + (this.isSelected() ? 79 : 97);
        final long $accessFileMills = this.getAccessFileMills();
        // Folds the 64-bit time into 32 bits by XORing its high half into its low half: for
        // 0x1_0000_0002 the shift gives 0x1, the XOR gives 0x1_0000_0003, and the int cast keeps
        // 3.
        result = result * PRIME + (int) ($accessFileMills >>> 32 ^ $accessFileMills);
        result = result * PRIME + (this.isLoading() ? 79 : 97);
        return result;
    }

    public boolean isDownloadLocal() {
        return this.isDownloadLocal;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    /**
     * Overrides the parent's accessor, so a read of selection through a parent-typed reference
     * still returns this class's field.
     */
    @Override
    public boolean isSelected() {
        return this.isSelected;
    }

    public boolean isShowDelete() {
        return this.isShowDelete;
    }

    public void setAccessFileMills(final long accessFileMills) {
        this.accessFileMills = accessFileMills;
    }

    public void setDownloadLocal(final boolean isDownloadLocal) {
        this.isDownloadLocal = isDownloadLocal;
    }

    public void setLoading(final boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setProgress(final int progress) {
        this.progress = progress;
    }

    @Override
    public void setSelected(final boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setShowDelete(final boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
    }

    @Override
    public String toString() {
        return "FontListItemAdapterModel(super=" + super.toString() + ", isDownloadLocal=" + this.isDownloadLocal() + ", isShowDelete=" + this.isShowDelete() + ", progress=" + this.getProgress() + ", isSelected=" + this.isSelected() + ", accessFileMills=" + this.getAccessFileMills() + ", isLoading=" + this.isLoading() + ")";
    }

    /**
     * Ascending by access time via Long.compare, which cannot overflow as a subtraction could:
     * times 100 and 200 give a negative result, so the older entry sorts first.
     */
    @Override
    public int compare(FontListItemAdapterModel list1, FontListItemAdapterModel list2) {
        return Long.compare(list1.getAccessFileMills(), list2.getAccessFileMills());
    }

    /**
     * C is the type build() returns and B is the concrete builder type, so each chained setter
     * returns self() typed as the most derived builder, and parent and child setters can be mixed
     * in one chain.
     */
    public static abstract class FontListItemAdapterModelBuilder<C extends FontListItemAdapterModel, B extends FontListItemAdapterModelBuilder<C, B>>
            extends FontListItem.FontListItemBuilder<C, B> {
        private boolean isDownloadLocal;
        private boolean isShowDelete;
        private int progress;
        private boolean isSelected;
        private long accessFileMills;
        private boolean isLoading;

        public B accessFileMills(final long accessFileMills) {
            this.accessFileMills = accessFileMills;
            return self();
        }

        public B isDownloadLocal(final boolean isDownloadLocal) {
            this.isDownloadLocal = isDownloadLocal;
            return self();
        }

        public B isLoading(final boolean isLoading) {
            this.isLoading = isLoading;
            return self();
        }

        public B isShowDelete(final boolean isShowDelete) {
            this.isShowDelete = isShowDelete;
            return self();
        }

        public B progress(final int progress) {
            this.progress = progress;
            return self();
        }

        @Override
        public abstract C build();

        @Override
        public abstract B self();

        @Override
        public String toString() {
            return "FontListItemAdapterModel.FontListItemAdapterModelBuilder(super=" + super.toString() + ", isDownloadLocal=" + this.isDownloadLocal + ", isShowDelete=" + this.isShowDelete + ", progress=" + this.progress + ", isSelected=" + this.isSelected + ", accessFileMills=" + this.accessFileMills + ", isLoading=" + this.isLoading + ")";
        }

        /**
         * Overrides the parent builder's setter so the value lands in this builder's field, which
         * the constructor reads; this override does not pass the value on to the parent builder.
         */
        @Override
        public B isSelected(final boolean isSelected) {
            this.isSelected = isSelected;
            return self();
        }
    }

    /**
     * The private constructor leaves builder() as the only way to obtain this builder.
     */
    public static final class FontListItemAdapterModelBuilderImpl extends FontListItemAdapterModelBuilder<FontListItemAdapterModel, FontListItemAdapterModelBuilderImpl> {
        private FontListItemAdapterModelBuilderImpl() {
        }

        @Override
        public FontListItemAdapterModel build() {
            return new FontListItemAdapterModel(this);
        }

        @Override
        public FontListItemAdapterModelBuilderImpl self() {
            return this;
        }
    }
}
