/*
 * Describes one gallery image through three paths (default, original source and intermediate
 * working copy), its position index and checked, enhanced and low-resolution flags. Objects are
 * made through Builder, copied field by field by clone, and copied as whole lists by deepCopy
 * through Java serialization. They also pass between Android components as a Parcel. Identity
 * rests on sourcePath alone, so two models with the same source but different working paths or
 * flags are equal and hash alike.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class GalleryModel implements Serializable, Cloneable, Parcelable {
    // 获取默认返回机器图片
    private String defaultPath;
    // 真实原始图片
    private String sourcePath;
    /**
     * 操作过程中出现的中间图片
     */
    private String operatePath;
    /**
     * 用于标注当前图片的序号
     */
    private long index = 0;

    /**
     * Lombok drops the is prefix for boolean fields, so the generated accessors are isChecked()
     * and setChecked(), which the constructor below relies on; the same holds for the other two
     * flags.
     */
    private boolean isChecked = false;

    private boolean isEnhanced = false;

    private boolean isLowResolution = false;


    private GalleryModel(Builder builder) {
        setDefaultPath(builder.defaultPath);
        setSourcePath(builder.sourcePath);
        setOperatePath(builder.operatePath);
        setIndex(builder.index);
        setChecked(builder.isChecked);
        setEnhanced(builder.isEnhanced);
        setLowResolution(builder.isLowResolution);
    }

    /**
     * A field-by-field copy; every field is a String or primitive, and Strings are immutable, so
     * the copy shares no changeable state. Because the class implements Cloneable the checked
     * exception cannot occur, and it is turned into an AssertionError.
     */
    @Override
    public GalleryModel clone() {
        try {
            return (GalleryModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError();
        }
    }

    /**
     * Writes the whole list to an in-memory byte stream and reads it back, yielding a new list
     * whose elements are rebuilt from bytes. The list and every element must be Serializable, or
     * writeObject throws NotSerializableException, an IOException; the cast is unchecked because
     * readObject returns Object.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    @Override
    public int describeContents() {
        // Zero means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof, so a subclass instance never equals a plain
        // GalleryModel; Objects.equals treats two null sourcePaths as equal.
        if (o == null || getClass() != o.getClass()) return false;
        GalleryModel that = (GalleryModel) o;
        return Objects.equals(this.sourcePath, that.sourcePath);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.sourcePath);
    }

    @Override
    public String toString() {
        return "GalleryModel{defaultPath='" + defaultPath + "', sourcePath='" + sourcePath + "', operatePath='"
                + operatePath + "', index=" + index + ", isChecked=" + isChecked + ", isEnhanced=" + isEnhanced
                + ", isLowResolution=" + isLowResolution + "}";
    }

    /**
     * Each boolean is stored as one byte, 1 or 0, and read back as true for any nonzero byte; the
     * order here is the order both readers below must follow.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.defaultPath);
        dest.writeString(this.sourcePath);
        dest.writeString(this.operatePath);
        dest.writeLong(this.index);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isEnhanced ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLowResolution ? (byte) 1 : (byte) 0);
    }

    /**
     * Overwrites every field of an existing object from the Parcel, in the order writeToParcel
     * wrote them.
     */
    public void readFromParcel(Parcel source) {
        this.defaultPath = source.readString();
        this.sourcePath = source.readString();
        this.operatePath = source.readString();
        this.index = source.readLong();
        this.isChecked = source.readByte() != 0;
        this.isEnhanced = source.readByte() != 0;
        this.isLowResolution = source.readByte() != 0;
    }

    /**
     * Same read sequence as readFromParcel; both must change together with writeToParcel.
     */
    public GalleryModel(Parcel in) {
        this.defaultPath = in.readString();
        this.sourcePath = in.readString();
        this.operatePath = in.readString();
        this.index = in.readLong();
        this.isChecked = in.readByte() != 0;
        this.isEnhanced = in.readByte() != 0;
        this.isLowResolution = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild single objects and arrays when reading a
     * Parcel.
     */
    public static final Creator<GalleryModel> CREATOR = new Creator<GalleryModel>() {
        @Override
        public GalleryModel createFromParcel(Parcel source) {
            return new GalleryModel(source);
        }

        @Override
        public GalleryModel[] newArray(int size) {
            return new GalleryModel[size];
        }
    };

    /**
     * Fields left unset stay null, 0 or false, and build() copies them through the setters as they
     * are.
     */
    public static final class Builder {
        private String defaultPath;
        private String sourcePath;
        private String operatePath;
        private long index;
        private boolean isChecked;
        private boolean isEnhanced;
        private boolean isLowResolution;

        public Builder() {
            isEnhanced = false;
            isLowResolution = false;
        }

        public Builder defaultPath(String val) {
            defaultPath = val;
            return this;
        }

        public Builder sourcePath(String val) {
            sourcePath = val;
            return this;
        }

        public Builder operatePath(String val) {
            operatePath = val;
            return this;
        }

        public Builder index(long val) {
            index = val;
            return this;
        }

        public Builder isChecked(boolean val) {
            isChecked = val;
            return this;
        }

        public Builder enhanced(boolean val) {
            isEnhanced = val;
            return this;
        }

        public Builder lowResolution(boolean val) {
            isLowResolution = val;
            return this;
        }

        public GalleryModel build() {
            return new GalleryModel(this);
        }
    }
}
