package com.galnotra.android.edit.ui.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签式模版，设置页边距参数集合
 */
public class PaperTableMarginBean {
    private float topOffset = 8f;//上内边距
    private float leftOffset = 4f;//左内边距
    private float rightOffset = 4f;//右内边距
    private float bottomOffset = 8f;//下内边距

    private float horizontalSpace = 4f; //横向间距
    private float verticalSpace = 4f; //纵向间距
    private int paperWidth = 210;//纸张宽
    private int paperHeight = 297;//纸张高度
    private int horizontalNumber;//横向数量
    private int verticalNumber;//纵向数量
    /**
     * The builder only accepts an int for this, so the preset entries can correct only by whole
     * units. The setter takes any float.
     */
    private float lastBottomOffset = 0f;//为【标签模板】纠正出现的误差
    /**
     * y轴误差值
     */
    private float yOffset = 0f;

    /**
     * Preset layouts, added once when the class loads and in the order shown, so each layout's
     * position in the list stays fixed. The list is public and mutable, so a caller that changes
     * an entry changes it for every later reader.
     */
    public static List<PaperTableMarginBean> list = new ArrayList<PaperTableMarginBean>();

    static {
        // This is the only preset with a y correction; every other entry leaves yOffset at 0.
        PaperTableMarginBean paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(8f)//上内边距
                .leftOffset(4f)//左内边距
                .rightOffset(4f)//右内边距
                .bottomOffset(8f)//下内边距
                .horizontalSpace(4f) //横向间距
                .verticalSpace(4f) //纵向间距
                .paperWidth(216)//纸张宽
                .paperHeight(279)//纸张高度
                .horizontalNumber(2)//横向数量
                .verticalNumber(3)//纵向数量
                .yOffset(4f)// 误差
                .build();
        list.add(paperTableMarginBean);

        // Across the sheet, the margins (7.75 + 7.75) and two gaps of 2 take 19.5 of the 210
        // width, leaving 190.5, which is 63.5 per column.
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(15.2f)//上内边距
                .leftOffset(7.75f)//左内边距
                .rightOffset(7.75f)//右内边距
                .bottomOffset(15.2f)//下内边距
                .horizontalSpace(2f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(3)//横向数量
                .verticalNumber(7)//纵向数量
                .build();
        list.add(paperTableMarginBean);
        // Across, the margins and two gaps take 4.875 × 4 = 19.5 of the 210 width, leaving 190.5
        // for three columns. Down, 297 − 25.8 leaves 271.2, which is 33.9 per row.
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(12.9f)//上内边距
                .leftOffset(4.875f)//左内边距
                .rightOffset(4.875f)//右内边距
                .bottomOffset(12.9f)//下内边距
                .horizontalSpace(4.875f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(3)//横向数量
                .verticalNumber(8)//纵向数量
                .build();
        list.add(paperTableMarginBean);
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(12.9f)//上内边距
                .leftOffset(3f)//左内边距
                .rightOffset(3f)//右内边距
                .bottomOffset(12.9f)//下内边距
                .horizontalSpace(3f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(3)//横向数量
                .verticalNumber(8)//纵向数量
                .build();
        list.add(paperTableMarginBean);
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(8.5f)//上内边距
                .leftOffset(6f)//左内边距
                .rightOffset(6f)//右内边距
                .bottomOffset(8.5f)//下内边距
                .horizontalSpace(0f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(3)//横向数量
                .verticalNumber(8)//纵向数量
                .build();
        list.add(paperTableMarginBean);
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(4.5f)//上内边距
                .leftOffset(0f)//左内边距
                .rightOffset(0f)//右内边距
                .bottomOffset(4.5f)//下内边距
                .horizontalSpace(0f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(3)//横向数量
                .verticalNumber(8)//纵向数量
                .build();
        list.add(paperTableMarginBean);
        // This preset has no margins or gaps, so 297 split over 8 rows is 37.125 each.
        // lastBottomOffset is the only value that differs from zero here.
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(0f)//上内边距
                .leftOffset(0f)//左内边距
                .rightOffset(0f)//右内边距
                .bottomOffset(0f)//下内边距
                .horizontalSpace(0f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(3)//横向数量
                .verticalNumber(8)//纵向数量
                .lastBottomOffset(1)//为【标签模板】纠正出现的误差
                .build();
        list.add(paperTableMarginBean);
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(15.3f)//上内边距
                .leftOffset(9.75f)//左内边距
                .rightOffset(9.75f)//右内边距
                .bottomOffset(15.3f)//下内边距
                .horizontalSpace(0f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(3)//横向数量
                .verticalNumber(9)//纵向数量
                .build();
        list.add(paperTableMarginBean);
        // This preset uses the 216 × 279 sheet. Across, 9.524 of margins and 6.35 of gaps leave
        // 200.126 for three columns. Down, 279 − 25.4 leaves 253.6, which is 25.36 per row.
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(12.7f)//上内边距
                .leftOffset(4.762f)//左内边距
                .rightOffset(4.762f)//右内边距
                .bottomOffset(12.7f)//下内边距
                .horizontalSpace(3.175f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(216)//纸张宽
                .paperHeight(279)//纸张高度
                .horizontalNumber(3)//横向数量
                .verticalNumber(10)//纵向数量
                .build();
        list.add(paperTableMarginBean);


        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(0f)//上内边距
                .leftOffset(0f)//左内边距
                .rightOffset(0f)//右内边距
                .bottomOffset(0f)//下内边距
                .horizontalSpace(0f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(4)//横向数量
                .verticalNumber(10)//纵向数量
                .build();
        list.add(paperTableMarginBean);
        paperTableMarginBean = PaperTableMarginBean.builder()
                .topOffset(8.8f)//上内边距
                .leftOffset(8f)//左内边距
                .rightOffset(8f)//右内边距
                .bottomOffset(8.8f)//下内边距
                .horizontalSpace(0f) //横向间距
                .verticalSpace(0f) //纵向间距
                .paperWidth(210)//纸张宽
                .paperHeight(297)//纸张高度
                .horizontalNumber(4)//横向数量
                .verticalNumber(11)//纵向数量
                .build();
        list.add(paperTableMarginBean);
    }

    /**
     * Creates builder to build {@link PaperTableMarginBean}.
     *
     * @return created builder
     */
    public static Builder builder() {
        return new Builder();
    }

    public float getBottomOffset() {
        return bottomOffset;
    }

    public int getHorizontalNumber() {
        return horizontalNumber;
    }

    public float getHorizontalSpace() {
        return horizontalSpace;
    }

    public float getLastBottomOffset() {
        return lastBottomOffset;
    }

    public float getLeftOffset() {
        return leftOffset;
    }

    public int getPaperHeight() {
        return paperHeight;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public float getRightOffset() {
        return rightOffset;
    }

    public float getTopOffset() {
        return topOffset;
    }

    public int getVerticalNumber() {
        return verticalNumber;
    }

    public float getVerticalSpace() {
        return verticalSpace;
    }

    /**
     * 获取y误差
     *
     * @return y误差
     */
    public float getyOffset() {
        return yOffset;
    }

    public void setBottomOffset(float bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    public void setHorizontalNumber(int horizontalNumber) {
        this.horizontalNumber = horizontalNumber;
    }

    public void setHorizontalSpace(float horizontalSpace) {
        this.horizontalSpace = horizontalSpace;
    }

    public void setLastBottomOffset(float lastBottomOffset) {
        this.lastBottomOffset = lastBottomOffset;
    }

    public void setLeftOffset(float leftOffset) {
        this.leftOffset = leftOffset;
    }

    public void setPaperHeight(int paperHeight) {
        this.paperHeight = paperHeight;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public void setRightOffset(float rightOffset) {
        this.rightOffset = rightOffset;
    }

    public void setTopOffset(float topOffset) {
        this.topOffset = topOffset;
    }

    public void setVerticalNumber(int verticalNumber) {
        this.verticalNumber = verticalNumber;
    }

    public void setVerticalSpace(float verticalSpace) {
        this.verticalSpace = verticalSpace;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public String toString() {
        return "PaperTableMarginBean{" +
                "topOffset=" + topOffset +
                ", leftOffset=" + leftOffset +
                ", rightOffset=" + rightOffset +
                ", bottomOffset=" + bottomOffset +
                ", horizontalSpace=" + horizontalSpace +
                ", verticalSpace=" + verticalSpace +
                ", paperWidth=" + paperWidth +
                ", paperHeight=" + paperHeight +
                ", horizontalNumber=" + horizontalNumber +
                ", verticalNumber=" + verticalNumber +
                ", lastBottomOffset=" + lastBottomOffset +
                ", yOffset=" + yOffset +
                '}';
    }

    /**
     * Copies every builder value, including the zeros for anything not set, which overwrites the
     * field initializers.
     */
    private PaperTableMarginBean(Builder builder) {
        setTopOffset(builder.topOffset);
        setLeftOffset(builder.leftOffset);
        setRightOffset(builder.rightOffset);
        setBottomOffset(builder.bottomOffset);
        setHorizontalSpace(builder.horizontalSpace);
        setVerticalSpace(builder.verticalSpace);
        setPaperWidth(builder.paperWidth);
        setPaperHeight(builder.paperHeight);
        setHorizontalNumber(builder.horizontalNumber);
        setVerticalNumber(builder.verticalNumber);
        setLastBottomOffset(builder.lastBottomOffset);
        setyOffset(builder.yOffset);
    }


    /**
     * {@code PaperTableMarginBean} builder static inner class.
     */
    public static final class Builder {
        private float topOffset;
        private float leftOffset;
        private float rightOffset;
        private float bottomOffset;
        private float horizontalSpace;
        private float verticalSpace;
        private int paperWidth;
        private int paperHeight;
        private int horizontalNumber;
        private int verticalNumber;
        private float lastBottomOffset;
        private float yOffset;

        public Builder() {
        }

        /**
         * Sets the {@code bottomOffset} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code bottomOffset} to set
         * @return a reference to this Builder
         */
        public Builder bottomOffset(float val) {
            bottomOffset = val;
            return this;
        }

        /**
         * Returns a {@code PaperTableMarginBean} built from the parameters previously set.
         *
         * @return a {@code PaperTableMarginBean} built with parameters of this {@code PaperTableMarginBean.Builder}
         */
        public PaperTableMarginBean build() {
            return new PaperTableMarginBean(this);
        }

        /**
         * Sets the {@code horizontalNumber} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code horizontalNumber} to set
         * @return a reference to this Builder
         */
        public Builder horizontalNumber(int val) {
            horizontalNumber = val;
            return this;
        }

        /**
         * Sets the {@code horizontalSpace} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code horizontalSpace} to set
         * @return a reference to this Builder
         */
        public Builder horizontalSpace(float val) {
            horizontalSpace = val;
            return this;
        }

        /**
         * Sets the {@code lastBottomOffset} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code lastBottomOffset} to set
         * @return a reference to this Builder
         */
        public Builder lastBottomOffset(int val) {
            lastBottomOffset = val;
            return this;
        }

        /**
         * Sets the {@code leftOffset} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code leftOffset} to set
         * @return a reference to this Builder
         */
        public Builder leftOffset(float val) {
            leftOffset = val;
            return this;
        }

        /**
         * Sets the {@code paperHeight} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code paperHeight} to set
         * @return a reference to this Builder
         */
        public Builder paperHeight(int val) {
            paperHeight = val;
            return this;
        }

        /**
         * Sets the {@code paperWidth} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code paperWidth} to set
         * @return a reference to this Builder
         */
        public Builder paperWidth(int val) {
            paperWidth = val;
            return this;
        }

        /**
         * Sets the {@code rightOffset} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code rightOffset} to set
         * @return a reference to this Builder
         */
        public Builder rightOffset(float val) {
            rightOffset = val;
            return this;
        }

        /**
         * Sets the {@code topOffset} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code topOffset} to set
         * @return a reference to this Builder
         */
        public Builder topOffset(float val) {
            topOffset = val;
            return this;
        }

        /**
         * Sets the {@code verticalNumber} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code verticalNumber} to set
         * @return a reference to this Builder
         */
        public Builder verticalNumber(int val) {
            verticalNumber = val;
            return this;
        }

        /**
         * Sets the {@code verticalSpace} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code verticalSpace} to set
         * @return a reference to this Builder
         */
        public Builder verticalSpace(float val) {
            verticalSpace = val;
            return this;
        }

        /**
         * Sets the {@code yOffset} and returns a reference to this Builder so that the methods can be chained together.
         *
         * @param val the {@code yOffset} to set
         * @return a reference to this Builder
         */
        public Builder yOffset(float val) {
            yOffset = val;
            return this;
        }
    }
}
