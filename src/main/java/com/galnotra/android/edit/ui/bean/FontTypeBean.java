/*
 * Describes one font category from JSON, with id and name mapped by Gson keys, plus two view
 * flags: whether it is selected and whether it may be selected. Instances come from the all-field
 * constructor, the no-arg constructor or the builder; the last two apply the same defaults,
 * unselected and enabled. equals and hashCode cover all four fields, so toggling a flag changes
 * both results.
 */
package com.galnotra.android.edit.ui.bean;

import androidx.room.Ignore;

import com.google.gson.annotations.SerializedName;

public class FontTypeBean {
    @SerializedName("id")
    private int id;
    @SerializedName("name")

    private String name;
    @Ignore
    private boolean selected;
    //是否可以选中
    @Ignore
    private boolean enable;

    /**
     * Takes every field as given and skips the defaults, so callers must pass enable explicitly;
     * passing false makes the category unselectable.
     */
    public FontTypeBean(final int id, final String name, final boolean selected, final boolean enable) {
        this.id = id;
        this.name = name;
        this.selected = selected;
        this.enable = enable;
    }

    /**
     * Sets the same defaults as the builder so that both creation paths agree: selected false,
     * enable true, id 0 and name null.
     */
    public FontTypeBean() {
        this.selected = $default$selected();
        this.enable = $default$enable();
    }

    private static boolean $default$selected() {
        return false;
    }

    /**
     * Categories can be selected unless told otherwise.
     */
    private static boolean $default$enable() {
        return true;
    }

    public static FontTypeBean.FontTypeBeanBuilder builder() {
        return new FontTypeBean.FontTypeBeanBuilder();
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public boolean isEnable() {
        return this.enable;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public void setEnable(final boolean enable) {
        this.enable = enable;
    }

    public String toString() {
        return "FontTypeBean(id=" + this.getId() + ", name=" + this.getName() + ", selected=" + this.isSelected() + ", enable=" + this.isEnable() + ")";
    }

    public boolean canEqual(final Object other) {
        return other instanceof FontTypeBean;
    }

    /**
     * Uses the same symmetric pattern as the font item: other.canEqual(this) must pass, then id
     * and both flags are compared, then the name is checked null-safely.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FontTypeBean)) {
            return false;
        } else {
            FontTypeBean other = (FontTypeBean)o;
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.isSelected() != other.isSelected()) {
                return false;
            } else if (this.isEnable() != other.isEnable()) {
                return false;
            } else {
                Object this$name = this.getName();
                Object other$name = other.getName();
                if (this$name == null) {
                    if (other$name != null) {
                        return false;
                    }
                } else if (!this$name.equals(other$name)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Each step multiplies by 59 and adds the field's code; e.g. id 0, unselected, enabled and a
     * null name give 1 → 59 → 3578 → 211181 → 12459722.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getId();
        result = result * 59 + (this.isSelected() ? 79 : 97);
        result = result * 59 + (this.isEnable() ? 79 : 97);
        Object $name = this.getName();
        result = result * 59 + ($name == null ? 43 : $name.hashCode());
        return result;
    }

    public static class FontTypeBeanBuilder {
        private int id;
        private String name;
        /**
         * The $set flags tell an explicit false from an unset value, which matters for enable: an
         * unset enable builds as true, while enable(false) builds as false.
         */
        private boolean selected$set;
        private boolean selected$value;
        private boolean enable$set;
        private boolean enable$value;

        public FontTypeBeanBuilder() {
        }

        public FontTypeBean.FontTypeBeanBuilder id(final int id) {
            this.id = id;
            return this;
        }

        public FontTypeBean.FontTypeBeanBuilder name(final String name) {
            this.name = name;
            return this;
        }

        public FontTypeBeanBuilder selected(final boolean selected) {
            this.selected$value = selected;
            this.selected$set = true;
            return this;
        }

        public FontTypeBeanBuilder enable(final boolean enable) {
            this.enable$value = enable;
            this.enable$set = true;
            return this;
        }

        /**
         * Resolves each flag from its setter or its default before calling the all-field
         * constructor; e.g. builder().id(2).build() yields selected false and enable true.
         */
        public FontTypeBean build() {
            boolean selected$value = this.selected$value;
            if (!this.selected$set) {
                selected$value = FontTypeBean.$default$selected();
            }

            boolean enable$value = this.enable$value;
            if (!this.enable$set) {
                enable$value = FontTypeBean.$default$enable();
            }

            return new FontTypeBean(this.id, this.name, selected$value, enable$value);
        }

        public String toString() {
            return "FontTypeBean.FontTypeBeanBuilder(id=" + this.id + ", name=" + this.name + ", selected$value=" + this.selected$value + ", enable$value=" + this.enable$value + ")";
        }
    }
}
