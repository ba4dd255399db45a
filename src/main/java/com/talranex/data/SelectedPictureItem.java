package com.talranex.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

@Deprecated
public class SelectedPictureItem extends SelectedItem
        implements Cloneable {
    private int angle;


    /**
     * Copies a list by writing it to an in-memory object stream and reading it back, so the list
     * and each element must be Serializable or writeObject throws NotSerializableException.
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> deepCopy(List<T> src)
            throws IOException, ClassNotFoundException {
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        // The cast is unchecked; a wrong element type only fails later, where an element is used
        // as T.
        return (List<T>) in.readObject();
    }

    /**
     * Shallow copy: the item string and angle are shared or copied by value, which is enough
     * because the fields are a String and primitives.
     */
    @Override
    public SelectedPictureItem clone() {
        try {
            return (SelectedPictureItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, since this class implements Cloneable.
            throw new AssertionError();
        }
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }


    /**
     * The only constructor is private, so instances come only from Builder; unset builder fields
     * leave item null, isChecked false and angle 0.
     */
    private SelectedPictureItem(Builder builder) {
        setItem(builder.item);
        setChecked(builder.isChecked);
        angle = builder.angle;
    }

    /**
     * {@code SelectedPictureItem} builder static inner class.
     */
    public static final class Builder {
        private String item;
        private boolean isChecked;
        private int angle;

        public Builder() {
        }

        /**
         * Sets the {@code item} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code item} to set
         * @return a reference to this Builder
         */
        public Builder item(String val) {
            item = val;
            return this;
        }

        /**
         * Sets the {@code isChecked} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code isChecked} to set
         * @return a reference to this Builder
         */
        public Builder isChecked(boolean val) {
            isChecked = val;
            return this;
        }

        /**
         * Sets the {@code angle} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code angle} to set
         * @return a reference to this Builder
         */
        public Builder angle(int val) {
            angle = val;
            return this;
        }

        /**
         * Returns a {@code SelectedPictureItem} built from the parameters previously set.
         *
         * @return a {@code SelectedPictureItem} built with parameters of this {@code SelectedPictureItem.Builder}
         */
        public SelectedPictureItem build() {
            return new SelectedPictureItem(this);
        }
    }
}
