/*
 * Holds one gallery image with three path strings, a position and a checked flag, and is passed
 * between components as a Parcelable or Serializable and copied with clone or deepCopy. Identity
 * is the source path alone: equals and hashCode ignore the other paths, the index and the checked
 * state, so hash-based collections treat entries with the same source path as one. writeToParcel,
 * the Parcel constructor and readFromParcel share one field order.
 */
package com.galnotra.android.edit.ui.bean;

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

public class GalleryModel implements Serializable, Cloneable, Parcelable {

    private int index = 0;
    private boolean isChecked = false;
    private String defaultPath;
    private String sourcePath;
    private String operatePath;

    public GalleryModel(Parcel in) {
        this.defaultPath = in.readString();
        this.sourcePath = in.readString();
        this.operatePath = in.readString();
        this.index = in.readInt();
        this.isChecked = in.readByte() != 0;
    }

    /**
     * Copies a list by writing it to an in-memory object stream and reading it back, so the
     * elements are rebuilt rather than shared; every element must be Serializable, or writeObject
     * throws NotSerializableException. A null list comes back as null, and an empty list comes
     * back empty.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream objectOut = new ObjectOutputStream(byteOut);
        objectOut.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream objectIn = new ObjectInputStream(byteIn);
        // The cast checks only that the result is a List; the element type T is not verified at
        // runtime.
        List<T> dest = (List<T>) objectIn.readObject();
        return dest;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means an instance of any subclass never
        // equals a plain GalleryModel.
        if (o == null || getClass() != o.getClass()) return false;
        GalleryModel that = (GalleryModel) o;
        // Only the source path decides equality; two entries with the same source but a different
        // index or checked state are equal.
        return Objects.equals(sourcePath, that.sourcePath);
    }

    public String getDefaultPath() {
        return defaultPath;
    }

    public int getIndex() {
        return index;
    }

    public String getOperatePath() {
        return operatePath;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal models share a hash.
        return Objects.hash(sourcePath);
    }

    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order written here, three paths, then the index, then the checked flag as one byte, must
     * match both readers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.defaultPath);
        dest.writeString(this.sourcePath);
        dest.writeString(this.operatePath);
        dest.writeInt(this.index);
        dest.writeByte(isChecked ? (byte) 1 : (byte) 0);
    }

    public void readFromParcel(Parcel source) {
        this.defaultPath = source.readString();
        this.sourcePath = source.readString();
        this.operatePath = source.readString();
        this.index = source.readInt();
        this.isChecked = source.readByte() != 0;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDefaultPath(String defaultPath) {
        this.defaultPath = defaultPath;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setOperatePath(String operatePath) {
        this.operatePath = operatePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    @Override
    public String toString() {
        return "GalleryModel{" +
                "defaultPath='" + defaultPath + '\'' +
                ", sourcePath='" + sourcePath + '\'' +
                ", operatePath='" + operatePath + '\'' +
                ", index=" + index +
                ", isChecked=" + isChecked +
                '}';
    }

    /**
     * Applies every builder value through the setters; fields left unset on the builder arrive as
     * null, 0 or false.
     */
    private GalleryModel(Builder builder) {
        setDefaultPath(builder.defaultPath);
        setSourcePath(builder.sourcePath);
        setOperatePath(builder.operatePath);
        setIndex(builder.index);
        setChecked(builder.isChecked);
    }


    /**
     * Fluent builder whose setters return the same instance; reusing it keeps the earlier values
     * for fields that are not set again.
     */
    public static final class Builder {
        private String defaultPath;
        private String sourcePath;
        private String operatePath;
        private int index;
        private boolean isChecked;


        public Builder() {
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

        public Builder index(int val) {
            index = val;
            return this;
        }

        public Builder isChecked(boolean val) {
            isChecked = val;
            return this;
        }

        public GalleryModel build() {
            return new GalleryModel(this);
        }
    }

    /**
     * Object.clone makes a shallow copy: the new model refers to the same String objects and
     * copies the index and the flag.
     */
    @Override
    public GalleryModel clone() {
        try {
            GalleryModel clone = (GalleryModel) super.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            // Cannot be reached in practice, because the class implements Cloneable and
            // Object.clone therefore does not throw.
            throw new AssertionError();
        }
    }


    /**
     * Android uses this to rebuild models from a Parcel through the Parcel constructor; newArray
     * only allocates an empty array.
     */
    public static final Parcelable.Creator<GalleryModel> CREATOR = new Parcelable.Creator<GalleryModel>() {
        @Override
        public GalleryModel createFromParcel(Parcel source) {
            return new GalleryModel(source);
        }

        @Override
        public GalleryModel[] newArray(int size) {
            return new GalleryModel[size];
        }
    };
}
