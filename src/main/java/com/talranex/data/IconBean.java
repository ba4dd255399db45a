/*
 * Describes one icon entry by resource id, text, index and menu string. It moves between
 * components in three ways: as JSON through the shared Gson instance, through an Android Parcel,
 * and in order of index through Comparable. The Parcel constructor and readFromParcel both read
 * the four fields in the order writeToParcel writes them: resId, text, index, menu.
 */
package com.talranex.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.json.GsonHolder;

public class IconBean implements Comparable<IconBean>, Parcelable {
    private int resId;
    private String text;
    private int index;
    private String menu;

    /**
     * Leaves resId and index at 0 and text and menu null.
     */
    public IconBean() {
    }

    /**
     * Ignores the receiver's own fields and returns a new IconBean parsed from json, so any
     * instance can be used to call it.
     */
    public IconBean fromJson(String json) {
        return GsonHolder.getSingletonGson().fromJson(json, IconBean.class);
    }

    public int getIndex() {
        return index;
    }

    public String getMenu() {
        return menu;
    }

    public int getResId() {
        return resId;
    }

    public String getText() {
        return text;
    }

    /**
     * The read order must match writeToParcel exactly. Changing one method without the other
     * shifts every later field onto the wrong value.
     */
    public void readFromParcel(Parcel source) {
        resId = source.readInt();
        text = source.readString();
        index = source.readInt();
        menu = source.readString();
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String toJson() {
        return GsonHolder.getSingletonGson().toJson(this);
    }

    @Override
    public String toString() {
        return "IconBean{" +
                "resId=" + resId +
                ", text='" + text + '\'' +
                ", index=" + index +
                ", menu='" + menu + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(resId);
        dest.writeString(text);
        dest.writeInt(index);
        dest.writeString(menu);
    }

    public IconBean(Parcel in) {
        resId = in.readInt();
        text = in.readString();
        index = in.readInt();
        menu = in.readString();
    }

    public static final Creator<IconBean> CREATOR = new Creator<IconBean>() {

        @Override
        public IconBean createFromParcel(Parcel source) {
            return new IconBean(source);
        }

        @Override
        public IconBean[] newArray(int size) {
            return new IconBean[size];
        }
    };

    /**
     * Orders by index alone, so two beans with index 3 compare as 0 even when their text differs.
     * Index 2 against 5 gives -1.
     */
    @Override
    public int compareTo(IconBean another) {
        if (getIndex() < another.getIndex()) {
            return -1;
        } else if (getIndex() == another.getIndex()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
