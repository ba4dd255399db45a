/*
 * Holds one activity record: display fields such as title, image, link and the confirm button
 * text, plus numeric fields for counts and intervals, all read and written through plain
 * accessors. Two enums map activity kinds and dialog layouts to fixed integer codes. The record
 * itself keeps type as a raw int, so matching it to an enum goes through getValue(). The class is
 * Serializable, and toString lists every field.
 */
package com.talranex.data;

import java.io.Serializable;
import java.util.List;

public class ActivityInfo implements Serializable {


    /**
     * Codes start at 1, not 0, so getValue() and ordinal() differ: App_Launcher has ordinal 1 but
     * value 2.
     */
    public enum ActivityType {


        App_Print_Success(1),
        App_Launcher(2),
        Printer_First_Connected(3),

        /**
         * The lone semicolon closes the constant list after the trailing comma, which Java allows.
         */
        ;
        int value;

        ActivityType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
    /**
     * Here the codes happen to match declaration order, TEXT_PICTURE 0 through PICTURE 2, but only
     * getValue() stays correct if the constants are reordered.
     */
    public enum ActivityDialogType{
        TEXT_PICTURE(0),
        TEXT(1),
        PICTURE(2),
        ;
        int value;

        ActivityDialogType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private String confirmButton;
    private int    confirmType;
    /**
     * int fields default to 0 until set, so an unset confirmedNeverShow reads the same as an
     * explicit 0.
     */
    private int    confirmedNeverShow;
    private int    dailyShowNum;
    private String devId;
    private int    id;
    private String image;
    private int    intervals;
    private String link;
    /**
     * printNum and printNumList are stored separately; neither setter updates the other, so a
     * caller that needs both must set both.
     */
    private String printNum;
    private String remark;
    private int    showNum;
    private String title;
    private int    type;
    /**
     * Integer elements are Serializable, so this list survives Java serialization when its own
     * implementation is serializable, as ArrayList is.
     */
    private List<Integer> printNumList;

    public String getConfirmButton() {
        return confirmButton;
    }

    public int getConfirmType() {
        return confirmType;
    }

    public int getConfirmedNeverShow() {
        return confirmedNeverShow;
    }

    public int getDailyShowNum() {
        return dailyShowNum;
    }

    public String getDevId() {
        return devId;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIntervals() {
        return intervals;
    }

    public String getLink() {
        return link;
    }

    public String getPrintNum() {
        return printNum;
    }

    public String getRemark() {
        return remark;
    }

    public int getShowNum() {
        return showNum;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setConfirmButton(String confirmButton) {
        this.confirmButton = confirmButton;
    }

    public void setConfirmType(int confirmType) {
        this.confirmType = confirmType;
    }

    public void setConfirmedNeverShow(int confirmedNeverShow) {
        this.confirmedNeverShow = confirmedNeverShow;
    }

    public void setDailyShowNum(int dailyShowNum) {
        this.dailyShowNum = dailyShowNum;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntervals(int intervals) {
        this.intervals = intervals;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setPrintNum(String printNum) {
        this.printNum = printNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns the stored list rather than a copy, so edits by the caller change this record.
     */
    public List<Integer> getPrintNumList() {
        return printNumList;
    }

    public void setPrintNumList(List<Integer> printNumList) {
        this.printNumList = printNumList;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes even when null, so a missing title prints as
        // title='null'; the list prints through its own toString, for example printNumList=[1, 5].
        return "ActivityInfo{" +
                "confirmButton='" + confirmButton + '\'' +
                ", confirmType=" + confirmType +
                ", confirmedNeverShow=" + confirmedNeverShow +
                ", dailyShowNum=" + dailyShowNum +
                ", devId='" + devId + '\'' +
                ", id=" + id +
                ", image='" + image + '\'' +
                ", intervals=" + intervals +
                ", link='" + link + '\'' +
                ", printNum='" + printNum + '\'' +
                ", remark='" + remark + '\'' +
                ", showNum=" + showNum +
                ", title='" + title + '\'' +
                ", type=" + type +
                ", printNumList=" + printNumList +
                '}';
    }
}
