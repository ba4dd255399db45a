/*
 * Holds one font entry from a JSON API, read through Gson keys, that is also a Room row in table
 * FontList and can be passed between Android components by Java serialization or as a Parcelable.
 * Instances come from the constructors used by Gson or Room, from a Parcel through CREATOR, or
 * from builder(). The builder's generic self type lets subclass builders chain these setters and
 * still build their own type. The selection flag is view state: Room skips it, but equals,
 * hashCode, toString and the Parcel form all include it. Parcel writing and both Parcel readers
 * must keep one field order.
 */
package com.galnotra.android.edit.ui.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 获取字体列表对象
 */
@Entity(tableName = "FontList")
public class FontListItem implements Serializable, Parcelable {
    /**
     * Fixed so that instances serialized earlier still load after compatible changes to the class;
     * changing it makes those stored objects fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1477609349345966117L;

    /**
     * Local row key; Room generates it on insert when the value is 0, and it is separate from the
     * server id below.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "localId")
    private int localId;

    /**
     * Server-side identifier read from the JSON key "id"; it is not the table key.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("attachment")
    private String attachment;

    @SerializedName("attachmentUrl")
    private String attachmentUrl;

    @SerializedName("code")
    private String code;

    @SerializedName("image")
    private String image;

    /**
     * Not a column in the FontList table, so the selection state is not kept through a database
     * round trip.
     */
    @Ignore
    private boolean isSelected;

    /**
     * All-field constructor; the arguments follow the field order, and the caller supplies the
     * selection flag directly instead of getting the default.
     */
    public FontListItem(final int localId, final int id, final String name, final String attachment,
            final String attachmentUrl, final String code, final String image, final boolean isSelected) {
        this.localId = localId;
        this.id = id;
        this.name = name;
        this.attachment = attachment;
        this.attachmentUrl = attachmentUrl;
        this.code = code;
        this.image = image;
        this.isSelected = isSelected;
    }

    /**
     * No-arg constructor, suited to reflection-based creators such as Gson; every field is null or
     * 0 except the selection flag, which takes the same default as the builder.
     */
    public FontListItem() {
        this.isSelected = $default$isSelected();
    }

    /**
     * Copies every builder field; the selection flag takes the builder's value only when
     * isSelected(...) was called, otherwise the default, so an untouched builder gives false.
     */
    public FontListItem(final FontListItemBuilder<?, ?> b) {
        this.localId = b.localId;
        this.id = b.id;
        this.name = b.name;
        this.attachment = b.attachment;
        this.attachmentUrl = b.attachmentUrl;
        this.code = b.code;
        this.image = b.image;
        this.isSelected = b.isSelected$set ? b.isSelected$value : $default$isSelected();
    }

    private static boolean $default$isSelected() {
        return false;
    }

    /**
     * Entry point for building; e.g. builder().id(3).name("A").build() gives id 3, localId 0, null
     * strings for the rest and selected false.
     */
    public static FontListItemBuilder<?, ?> builder() {
        return new FontListItemBuilderImpl();
    }

    public int getLocalId() {
        return this.localId;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getAttachment() {
        return this.attachment;
    }

    public String getAttachmentUrl() {
        return this.attachmentUrl;
    }

    public String getCode() {
        return this.code;
    }

    public String getImage() {
        return this.image;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setLocalId(final int localId) {
        this.localId = localId;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setAttachment(final String attachment) {
        this.attachment = attachment;
    }

    public void setAttachmentUrl(final String attachmentUrl) {
        this.attachmentUrl = attachmentUrl;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public void setImage(final String image) {
        this.image = image;
    }

    public void setSelected(final boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String toString() {
        return "FontListItem(localId=" + this.getLocalId() + ", id=" + this.getId() + ", name=" + this.getName() + ", attachment=" + this.getAttachment() + ", attachmentUrl=" + this.getAttachmentUrl() + ", code=" + this.getCode() + ", image=" + this.getImage() + ", isSelected=" + this.isSelected() + ")";
    }

    /**
     * Lets a subclass refuse equality with this class; equals calls it on the other object so that
     * comparisons stay symmetric across the hierarchy.
     */
    public boolean canEqual(final Object other) {
        return other instanceof FontListItem;
    }

    /**
     * Compares every field, including localId and the selection flag, so the same server font held
     * twice with a different localId or selection state is not equal; strings compare null-safely,
     * and two nulls count as a match.
     */
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        } else if (!(o instanceof FontListItem)) {
            return false;
        } else {
            FontListItem other = (FontListItem)o;
            // Asking the other side keeps a.equals(b) in step with b.equals(a): a FontListItem
            // checked against a FontListItemAdapterModel fails here, because the subclass canEqual
            // rejects a plain FontListItem.
            if (!other.canEqual(this)) {
                return false;
            } else if (this.getLocalId() != other.getLocalId()) {
                return false;
            } else if (this.getId() != other.getId()) {
                return false;
            } else if (this.isSelected() != other.isSelected()) {
                return false;
            } else {
                // Each labelled block breaks out when the two strings match (both null, or equals
                // returns true) and otherwise falls through to return false.
                nameCheck: {
                    Object this$name = this.getName();
                    Object other$name = other.getName();
                    if (this$name == null) {
                        if (other$name == null) {
                            break nameCheck;
                        }
                    } else if (this$name.equals(other$name)) {
                        break nameCheck;
                    }

                    return false;
                }

                attachmentCheck: {
                    Object this$attachment = this.getAttachment();
                    Object other$attachment = other.getAttachment();
                    if (this$attachment == null) {
                        if (other$attachment == null) {
                            break attachmentCheck;
                        }
                    } else if (this$attachment.equals(other$attachment)) {
                        break attachmentCheck;
                    }

                    return false;
                }

                attachmentUrlCheck: {
                    Object this$attachmentUrl = this.getAttachmentUrl();
                    Object other$attachmentUrl = other.getAttachmentUrl();
                    if (this$attachmentUrl == null) {
                        if (other$attachmentUrl == null) {
                            break attachmentUrlCheck;
                        }
                    } else if (this$attachmentUrl.equals(other$attachmentUrl)) {
                        break attachmentUrlCheck;
                    }

                    return false;
                }

                codeCheck: {
                    Object this$code = this.getCode();
                    Object other$code = other.getCode();
                    if (this$code == null) {
                        if (other$code == null) {
                            break codeCheck;
                        }
                    } else if (this$code.equals(other$code)) {
                        break codeCheck;
                    }

                    return false;
                }

                Object this$image = this.getImage();
                Object other$image = other.getImage();
                if (this$image == null) {
                    if (other$image != null) {
                        return false;
                    }
                } else if (!this$image.equals(other$image)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Mixes the same fields that equals checks, so equal items hash alike; each step multiplies by
     * 59 and adds the field's code, with 79/97 for true/false and 43 for null; e.g. localId 0 and
     * id 0 give 1*59+0 = 59, then 59*59+0 = 3481.
     */
    public int hashCode() {
        int result = 1;
        result = result * 59 + this.getLocalId();
        result = result * 59 + this.getId();
        result = result * 59 + (this.isSelected() ? 79 : 97);
        Object $name = this.getName();
        result = result * 59 + ($name == null ? 43 : $name.hashCode());
        Object $attachment = this.getAttachment();
        result = result * 59 + ($attachment == null ? 43 : $attachment.hashCode());
        Object $attachmentUrl = this.getAttachmentUrl();
        result = result * 59 + ($attachmentUrl == null ? 43 : $attachmentUrl.hashCode());
        Object $code = this.getCode();
        result = result * 59 + ($code == null ? 43 : $code.hashCode());
        Object $image = this.getImage();
        result = result * 59 + ($image == null ? 43 : $image.hashCode());
        return result;
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor and readFromParcel read back
     * in the same order; changing one without the others shifts every later field. The boolean
     * goes as a single byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(localId);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(attachment);
        dest.writeString(attachmentUrl);
        dest.writeString(code);
        dest.writeString(image);
        dest.writeByte(isSelected ? (byte) 1 : 0);
    }

    /**
     * Refills an existing instance from a Parcel positioned at data written by writeToParcel,
     * reading the same sequence as the Parcel constructor.
     */
    public void readFromParcel(Parcel source) {
        localId = source.readInt();
        id = source.readInt();
        name = source.readString();
        attachment = source.readString();
        attachmentUrl = source.readString();
        code = source.readString();
        image = source.readString();
        // Any non-zero byte reads as true, which matches the 1 written for a selected item.
        isSelected = source.readByte() != 0;
    }

    public FontListItem(Parcel in) {
        localId = in.readInt();
        id = in.readInt();
        name = in.readString();
        attachment = in.readString();
        attachmentUrl = in.readString();
        code = in.readString();
        image = in.readString();
        isSelected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<FontListItem> CREATOR = new Creator<FontListItem>() {
        @Override
        public FontListItem createFromParcel(Parcel source) {
            return new FontListItem(source);
        }

        @Override
        public FontListItem[] newArray(int size) {
            return new FontListItem[size];
        }
    };

    /**
     * Base builder with two type parameters: C is the object built and B is the concrete builder,
     * so each setter returns self() typed as the subclass builder and a chain can still reach
     * setters that only the subclass has.
     */
    public abstract static class FontListItemBuilder<C extends FontListItem, B extends FontListItemBuilder<C, B>> {
        private int localId;
        private int id;
        private String name;
        private String attachment;
        private String attachmentUrl;
        private String code;
        private String image;
        /**
         * Records whether isSelected(...) was called, so the constructor can tell an explicit
         * false from an absent value and apply the default only for the latter.
         */
        private boolean isSelected$set;
        private boolean isSelected$value;

        public B localId(final int localId) {
            this.localId = localId;
            return this.self();
        }

        public B id(final int id) {
            this.id = id;
            return this.self();
        }

        public B name(final String name) {
            this.name = name;
            return this.self();
        }

        public B attachment(final String attachment) {
            this.attachment = attachment;
            return this.self();
        }

        public B attachmentUrl(final String attachmentUrl) {
            this.attachmentUrl = attachmentUrl;
            return this.self();
        }

        public B code(final String code) {
            this.code = code;
            return this.self();
        }

        public B image(final String image) {
            this.image = image;
            return this.self();
        }

        public B isSelected(final boolean isSelected) {
            this.isSelected$value = isSelected;
            this.isSelected$set = true;
            return this.self();
        }

        /**
         * The concrete builder implements this by passing itself to the matching constructor.
         */
        public abstract C build();

        public abstract B self();

        public String toString() {
            return "FontListItem.FontListItemBuilder(localId=" + this.localId + ", id=" + this.id + ", name=" + this.name + ", attachment=" + this.attachment + ", attachmentUrl=" + this.attachmentUrl + ", code=" + this.code + ", image=" + this.image + ", isSelected$value=" + this.isSelected$value + ")";
        }
    }

    /**
     * Concrete builder handed out by builder(); its constructor is private, so that factory is the
     * only way to reach it.
     */
    public static final class FontListItemBuilderImpl extends FontListItemBuilder<FontListItem, FontListItemBuilderImpl> {
        private FontListItemBuilderImpl() {
        }

        public FontListItemBuilderImpl self() {
            return this;
        }

        public FontListItem build() {
            return new FontListItem(this);
        }
    }
}
