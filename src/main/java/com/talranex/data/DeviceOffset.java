/*
 * A Room entity in table deviceOffset that holds a printer's horizontal and vertical offsets under
 * a key. Offsets are kept as strings: the float constructor and setters write them with
 * String.valueOf, and the float getters parse them back, returning 0 when a value is null.
 */
package com.talranex.data;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 打印机偏移量
 */
@Getter
@Setter
@NoArgsConstructor
@Entity(tableName = "deviceOffset")
public class DeviceOffset extends BaseModel implements Serializable {
    /**
     * autoGenerate lets Room assign the id on insert when it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private int id;
    @ColumnInfo(name = "devicesName")
    private String devicesName;//打印机名字
    @ColumnInfo(name = "offsetKey")
    private String offsetKey;//key
    @ColumnInfo(name = "horizontalOffset")
    private String horizontalOffset;//横向偏移量
    @ColumnInfo(name = "verticalOffset")
    private String verticalOffset;//纵向偏移量

    @Ignore
    public DeviceOffset(String devicesName, String offsetKey, float horizontalOffset, float verticalOffset) {
        this.devicesName = devicesName;
        this.offsetKey = offsetKey;
        this.horizontalOffset =   String.valueOf(horizontalOffset);
        this.verticalOffset =    String.valueOf(verticalOffset);
    }

    /**
     * Float.valueOf throws NumberFormatException on text that is not a number.
     */
    public float getFloatHorizontalOffset(){
        if(horizontalOffset!=null){
            return Float.valueOf(horizontalOffset);
        }
        return  0;
    }

    public float getFloatVerticalOffset(){
        if(verticalOffset!=null){
            return Float.valueOf(verticalOffset);
        }
        return  0;
    }

    /**
     * Stores 1.5f as "1.5", the form the float getters read back.
     */
    public void setFloatHorizontalOffset(float horizontalOffset) {
        this.horizontalOffset = String.valueOf(horizontalOffset);
    }

    public void setFloatVerticalOffset(float verticalOffset) {
        this.verticalOffset = String.valueOf(verticalOffset);
    }

    @Override
    public String toString() {
        // A separator is written before verticalOffset.
        return "DeviceOffset{" +
                "id=" + id +
                ", devicesName=" + devicesName +
                ", offsetKey=" + offsetKey +
                ", horizontalOffset=" + horizontalOffset +
                ", verticalOffset=" + verticalOffset +
                '}';
    }
}
