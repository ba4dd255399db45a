/*
 * Holds a fixed catalog of sheet layouts, each a grid of horizontalNumber by verticalNumber cells
 * on a paperWidth by paperHeight sheet, with edge offsets and gaps between cells, measured in
 * millimetres per the field notes. The catalog is filled once, when the class is initialized, by
 * chaining the nested Builder and calling build. That is the only way to create an instance,
 * because the sole constructor is private and takes a Builder. Getters and setters come from
 * Lombok, apart from the hand-written yOffset pair.
 */
package com.talranex.data;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaperTableMarginBean {
    /**
     * Entries keep the order of the static block, so index 0 is the 2 by 3 layout on a 216 by 279
     * sheet and index 10 is the 4 by 11 layout. The list is public, mutable and shared by every
     * caller. For example, the 3 by 7 entry uses 7.75 + 7.75 + 2 × 2 = 19.5 of its 210 width on
     * the side offsets and the two gaps between three columns, leaving 190.5, or 63.5 per column.
     */
    public static List<PaperTableMarginBean> list = new ArrayList<>();
    static {
        //2×3
        list.add(new Builder().topOffset(8).leftOffset(4).rightOffset(4).bottomOffset(8)
                .horizontalSpace(4).verticalSpace(4).paperWidth(216).paperHeight(279)
                .horizontalNumber(2).verticalNumber(3).yOffset(4).build());
        //3x7
        list.add(new Builder().topOffset(15.2f).leftOffset(7.75f).rightOffset(7.75f).bottomOffset(15.2f)
                .horizontalSpace(2).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(3)
                .verticalNumber(7).build());
        //3x8
        list.add(new Builder().topOffset(12.9f).leftOffset(4.875f).rightOffset(4.875f).bottomOffset(12.9f)
                .horizontalSpace(4.875f).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(3)
                .verticalNumber(8).build());
        //3x8
        list.add(new Builder().topOffset(12.9f).leftOffset(3).rightOffset(3).bottomOffset(12.9f)
                .horizontalSpace(3).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(3)
                .verticalNumber(8).build());
        //3x8
        list.add(new Builder().topOffset(8.5f).leftOffset(6).rightOffset(6).bottomOffset(8.5f)
                .horizontalSpace(0).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(3)
                .verticalNumber(8).build());

        //3x8
        list.add(new Builder().topOffset(4.5f).leftOffset(0).rightOffset(0).bottomOffset(4.5f)
                .horizontalSpace(0).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(3)
                .verticalNumber(8).build());

        //3x8
        list.add(new Builder().topOffset(0).leftOffset(0).rightOffset(0).bottomOffset(0)
                .horizontalSpace(0).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(3)
                .verticalNumber(8).lastBottomOffset(1).build());

        //3x9
        list.add(new Builder().topOffset(15.3f).leftOffset(9.75f).rightOffset(9.75f).bottomOffset(15.3f)
                .horizontalSpace(0).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(3)
                .verticalNumber(9).build());

        //3x10
        list.add(new Builder().topOffset(12.7f).leftOffset(4.762f).rightOffset(4.762f).bottomOffset(12.7f)
                .horizontalSpace(3.175f).verticalSpace(0).paperWidth(216).paperHeight(279).horizontalNumber(3)
                .verticalNumber(10).build());
        //4x10
        list.add(new Builder().topOffset(0).leftOffset(0).rightOffset(0).bottomOffset(0)
                .horizontalSpace(0).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(4)
                .verticalNumber(10).build());
        //4x11
        list.add(new Builder().topOffset(8.8f).leftOffset(8).rightOffset(8).bottomOffset(8.8f)
                .horizontalSpace(0).verticalSpace(0).paperWidth(210).paperHeight(297).horizontalNumber(4)
                .verticalNumber(11).build());
    }

    /**
     * These initial values never survive construction, because the only constructor copies every
     * builder field over them. Builder fields left out of a chain stay 0, so the 3 by 7 entry ends
     * up with a yOffset and lastBottomOffset of 0.
     */
    private float topOffset = 8f;    //上偏移 单位mm
    private float leftOffset = 4f;   //左偏移 单位mm
    private float rightOffset=4f;   //右偏移
    private float bottomOffset=8f;  //下偏移
    private float horizontalSpace=4f; //水平间距
    private float verticalSpace=4f;   //垂直间距
    /**
     * Paper dimensions are whole numbers, unlike the fractional offsets and gaps.
     */
    private int paperWidth =210;    //纸张宽度
    private int paperHeight=297;    //纸张高度
    private int horizontalNumber;   //水平数量
    private int verticalNumber;     //垂直数量
    /**
     * Only the seventh catalog entry, a 3 by 8 layout with all margins at 0, sets this, to 1;
     * every other entry leaves it at 0.
     */
    private float lastBottomOffset =0;    //最后一行的底部偏移
    /**
     * Only the first catalog entry, the 2 by 3 layout, sets this, to 4.
     */
    private float yOffset=0;    //y偏移

    // Explicit accessors keep the lowercase "y" in getyOffset/setyOffset
    public float getyOffset() {
        return yOffset;
    }

    public void setyOffset(float yOffset) {
        this.yOffset = yOffset;
    }

    @Override
    public String toString() {
        return "PaperTableMarginBean{topOffset=" + topOffset + ", leftOffset=" + leftOffset + ", rightOffset="
                + rightOffset + ", bottomOffset=" + bottomOffset + ", horizontalSpace=" + horizontalSpace
                + ", verticalSpace=" + verticalSpace + ", paperWidth=" + paperWidth + ", paperHeight=" + paperHeight
                + ", horizontalNumber=" + horizontalNumber + ", verticalNumber=" + verticalNumber
                + ", lastBottomOffset=" + lastBottomOffset + ", yOffset=" + yOffset + "}";
    }

    /**
     * Assigns all twelve fields from the builder through their setters, setyOffset included; being
     * private, it is reached only through Builder.build.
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
     * Collects values through chained calls that each return the same builder, so one builder can
     * be reused and each build makes a new bean from its current values.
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

        public Builder topOffset(float val) {
            topOffset = val;
            return this;
        }

        public Builder leftOffset(float val) {
            leftOffset = val;
            return this;
        }

        public Builder rightOffset(float val) {
            rightOffset = val;
            return this;
        }

        public Builder bottomOffset(float val) {
            bottomOffset = val;
            return this;
        }

        public Builder horizontalSpace(float val) {
            horizontalSpace = val;
            return this;
        }

        public Builder verticalSpace(float val) {
            verticalSpace = val;
            return this;
        }

        public Builder paperWidth(int val) {
            paperWidth = val;
            return this;
        }

        public Builder paperHeight(int val) {
            paperHeight = val;
            return this;
        }

        public Builder horizontalNumber(int val) {
            horizontalNumber = val;
            return this;
        }

        public Builder verticalNumber(int val) {
            verticalNumber = val;
            return this;
        }

        /**
         * Accepts an int that is widened to float, so only whole values reach lastBottomOffset
         * through the builder.
         */
        public Builder lastBottomOffset(int val) {
            lastBottomOffset = val;
            return this;
        }

        public Builder yOffset(float val) {
            yOffset = val;
            return this;
        }

        /**
         * Each call returns a fresh instance, and the builder keeps its values, so later chained
         * calls do not change beans already built.
         */
        public PaperTableMarginBean build() {
            return new PaperTableMarginBean(this);
        }
    }
}
