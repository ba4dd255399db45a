/*
 * A deprecated picture selection entry that adds a rotation angle to the SelectedItem item text
 * and checked state. Instances are made only through the nested Builder, whose build() passes
 * item, checked flag and angle to the private constructor. clone() returns a field-by-field copy,
 * and the static deepCopy helper copies a whole list by serializing it.
 */
package com.galnotra.android.edit.ui.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

@Deprecated
public class SelectedPictureItem extends SelectedItem implements Cloneable {


    /**
     * 角度
     */
    private int angle;

    public int getAngle() {
        return angle;
    }

    // 实现深拷贝
    public static <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Round-trips src through Java serialization in memory, so the list and every element must
        // be Serializable or writeObject throws. The returned list holds newly deserialized
        // objects, not the originals.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }


    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * Item and checked state go through the parent's setters, while angle is assigned directly.
     */
    private SelectedPictureItem(Builder builder) {
        setItem(builder.item);
        setChecked(builder.isChecked);
        angle = builder.angle;
    }

    /**
     * 实现自己的clone()方法 测试和拷贝的对象，比较他们的内存地址和hashcode值:拷贝的对象与当前对象是不同的对象
     */
    @Override
    public SelectedPictureItem clone() {
        try {
            // Object.clone copies each field. Because the class declares Cloneable, the catch is
            // not expected to run, and the AssertionError marks that case.
            return (SelectedPictureItem) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        // 此处抛出一个AssertionError错误。
        throw new AssertionError();
    }

    public static final class Builder {
        private String item;
        private boolean isChecked;
        private int angle;

        public Builder() {
        }

        public Builder item(String val) {
            item = val;
            return this;
        }

        public Builder isChecked(boolean val) {
            isChecked = val;
            return this;
        }

        public Builder angle(int val) {
            angle = val;
            return this;
        }

        public SelectedPictureItem build() {
            return new SelectedPictureItem(this);
        }
    }
}
