/*
 * Models one table cell: its raw row height, column width and border width, each kept beside a
 * pixel value derived through the EditLayoutCalculator factor, plus total width and height, text
 * content and styling, and selection and merge state. The size setters update both forms and then
 * recompute the totals, so size should change only through them. A cell that absorbs neighbours
 * keeps their positions in mergeItemList and mergeItemIndexList and a child cell in mergeItemData.
 * convertToTemplate exports the cell and its child, and the parcel code serves both transport and
 * deepCopy.
 */
package com.galnotra.android.edit.ui.bean.edit.table;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.galnotra.android.base_lib.util.ArithUtil;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;
import com.galnotra.android.edit.ui.widget.edit.EditTextView;

import java.util.ArrayList;

public class TableItemData implements Parcelable {
    private float x;
    private float y;

    private float rowHeight; // 行高
    private float rowHeightValue; // 行高（转化成px）
    private float columnWidth; // 列宽
    private float columnWidthValue;// 列宽（转化成px）
    private float borderWidth; // 边线粗细
    private float borderWidthValue;// 边线粗细（转化成px）

    /**
     * Both totals are computed from the pixel values, not the raw ones.
     */
    private float width; // 宽（columnWidth + borderWidth * 2）
    private float height; // 高（rowHeight + borderWidth * 2）

    private boolean isSelect;
    private boolean isMergeSource; // 是否是可合并的源数据

    // 单元格内容属性
    private String content;
    private String textColor = "#000000";
    private float fontSize;
    private int textAlignment;
    private String font;
    private boolean isBold;
    private boolean isItalic;
    private boolean isUnderLine;
    private boolean isDeleteLine;
    private float lineSpacing;
    private float wordSpacing;

    /**
     * Used only to read the pixel factor; it is not parcelled, and both constructors take it from
     * the singleton.
     */
    @Expose
    private EditLayoutCalculator mEditLayoutCalculator;

    private ArrayList<MergeTableData> mergeItemList; // 需要合并的其他数据
    private TableItemData mergeItemData; // 需要合并其他数据
    /**
     * Derived from mergeItemList as [row, column] pairs; it is not written to the parcel.
     */
    @Expose
    private int[][] mergeItemIndexList;

    /**
     * The calculator must be set first because the size setters read it. Row height and column
     * width are set before the border, so their totals first use a border of 0, and setBorderWidth
     * then recomputes both. The border is 0.4 / 2 = 0.2, rounded to one decimal. With factor 10
     * this gives a 50 px row, a 150 px column, a 2 px border, width 154 and height 54. font is
     * left null here.
     */
    public TableItemData() {
        mEditLayoutCalculator = EditLayoutCalculator.getInstance();
        setRowHeight(TableConstant.ShellSize.ROW_HEIGHT.getValue());
        setColumnWidth(TableConstant.ShellSize.COLUMN_WIDTH.getValue());
        setBorderWidth(ArithUtil.divide(TableConstant.ShellSize.LINE_THICKNESS.getValue(), 2, 1));

        setContent("");
        setTextColor("#000000");
        setTextAlignment(EditTextView.GravityStyle.CENTER.getValue());
        setBold(true);
        setLineSpacing(TableConstant.ShellSize.TEXT_LINE_SPACE.getValue());
        setWordSpacing(TableConstant.ShellSize.TEXT_WORD_SPACE.getValue());
        setFontSize(TableConstant.ShellSize.FONT_SIZE.getValue());
    }

    public void calculateHeight() {
        // Height is two border widths plus the row height in pixels, e.g. 2 * 2 + 50 = 54.
        setHeight(ArithUtil.add(ArithUtil.multiply(borderWidthValue, 2), rowHeightValue));
    }

    public void calculateWidth() {
        setWidth(ArithUtil.add(ArithUtil.multiply(borderWidthValue, 2), columnWidthValue));
    }

    /**
     * Exports the raw sizes, not the pixel ones, as contentH and contentW. A merge parent also
     * exports its index pairs and its child, converted by this same method, so a chain of merge
     * children is exported recursively. Other cells get null for both.
     */
    public Template.TableViewData.TableViewItemData convertToTemplate() {
        Template.TableViewData.TableViewItemData itemData = new Template.TableViewData.TableViewItemData();
        itemData.setTextColor(getTextColor());
        itemData.setContent(getContent());
        itemData.setContentH(getRowHeight());
        itemData.setContentW(getColumnWidth());
        itemData.setFont(getFont());
        itemData.setFontSize(getFontSize());
        itemData.setWordSpacing(getWordSpacing());
        itemData.setLineSpacing(getLineSpacing());
        itemData.setTextAlignment(getTextAlignment());
        itemData.setBold(isBold());
        itemData.setObliqueness(isItalic());
        itemData.setStrikethrough(isDeleteLine());
        itemData.setUnderline(isUnderLine());

        if (isMergeDataParent()) {
            itemData.setJoinModelPosition(getMergeItemIndexList());
            itemData.setMergeText(getMergeItemData().convertToTemplate());
        } else {
            itemData.setJoinModelPosition(null);
            itemData.setMergeText(null);
        }
        return itemData;
    }

    /**
     * Copies every size field as stored, including width and height without recomputing them, and
     * also the text colour. Content, other styling, position and merge state stay as they were.
     */
    public void copySize(TableItemData data) {
        rowHeight = data.getRowHeight();
        rowHeightValue = data.getRowHeightValue();

        columnWidth = data.getColumnWidth();
        columnWidthValue = data.getColumnWidthValue();

        borderWidth = data.getBorderWidth();
        borderWidthValue = data.getBorderWidthValue();

        width = data.getWidth();
        height = data.getHeight();

        textColor = data.getTextColor();
    }

    /**
     * Clones by writing to a pooled Parcel, rewinding to position 0 so reading starts at the first
     * field, and reading back through CREATOR; the nested merge child is copied the same way.
     * mergeItemIndexList is rebuilt only from a non-empty mergeItemList, so an index array set
     * directly without a list is not carried over.
     */
    public TableItemData deepCopy() {
        Parcel p = Parcel.obtain();
        writeToParcel(p, 0);
        p.setDataPosition(0);
        TableItemData data = TableItemData.CREATOR.createFromParcel(p);
        p.recycle();
        return data;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public float getBorderWidthValue() {
        return borderWidthValue;
    }

    public float getColumnWidth() {
        return columnWidth;
    }

    public float getColumnWidthValue() {
        return columnWidthValue;
    }

    public String getContent() {
        return content;
    }

    public String getFont() {
        return font;
    }

    public float getFontSize() {
        return fontSize;
    }

    public float getHeight() {
        return height;
    }

    public float getLineSpacing() {
        return lineSpacing;
    }

    public TableItemData getMergeItemData() {
        return mergeItemData;
    }

    public int[][] getMergeItemIndexList() {
        return mergeItemIndexList;
    }

    public ArrayList<MergeTableData> getMergeItemList() {
        return mergeItemList;
    }

    public float getRowHeight() {
        return rowHeight;
    }

    public float getRowHeightValue() {
        return rowHeightValue;
    }

    public int getTextAlignment() {
        return textAlignment;
    }

    public String getTextColor() {
        return textColor;
    }

    public float getWidth() {
        return width;
    }

    public float getWordSpacing() {
        return wordSpacing;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public boolean isBold() {
        return isBold;
    }

    public boolean isDeleteLine() {
        return isDeleteLine;
    }

    public boolean isItalic() {
        return isItalic;
    }

    /**
     * True only when a merge child exists and either the merge list or the index array is
     * non-empty; a child with both null or empty does not count.
     */
    public boolean isMergeDataParent() {
        if (mergeItemData == null) {
            return false;
        }
        if (mergeItemList != null && mergeItemList.size() > 0) {
            return true;
        }

        if (mergeItemIndexList != null && mergeItemIndexList.length > 0) {
            return true;
        }
        return false;
    }

    public boolean isMergeSource() {
        return isMergeSource;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public boolean isUnderLine() {
        return isUnderLine;
    }

    /**
     * Must read in exactly the order writeToParcel writes. Each optional part is preceded by a
     * byte that is 0 for null.
     */
    public void readFromParcel(Parcel in) {
        this.x = in.readFloat();
        this.y = in.readFloat();
        this.rowHeight = in.readFloat();
        this.rowHeightValue = in.readFloat();
        this.columnWidth = in.readFloat();
        this.columnWidthValue = in.readFloat();
        this.borderWidth = in.readFloat();
        this.borderWidthValue = in.readFloat();
        this.width = in.readFloat();
        this.height = in.readFloat();
        this.isSelect = in.readByte() != 0;
        this.isMergeSource = in.readByte() != 0;
        this.content = in.readString();
        this.textColor = in.readString();
        this.fontSize = in.readFloat();
        this.textAlignment = in.readInt();
        this.font = in.readString();
        this.isBold = in.readByte() != 0;
        this.isItalic = in.readByte() != 0;
        this.isUnderLine = in.readByte() != 0;
        this.isDeleteLine = in.readByte() != 0;
        this.lineSpacing = in.readFloat();
        this.wordSpacing = in.readFloat();
        if (in.readByte() == 0) {
            mergeItemList = null;
        } else {
            // Going through the setter rebuilds mergeItemIndexList from the restored list.
            setMergeItemList(in.createTypedArrayList(MergeTableData.CREATOR));
        }
        if (in.readByte() == 0) {
            mergeItemData = null;
        } else {
            mergeItemData = in.readParcelable(TableItemData.class.getClassLoader());
        }
    }

    /**
     * Copies text content and styling only; sizes, position, selection and merge data are
     * untouched.
     */
    public void replaceContent(TableItemData copyData) {
        setContent(copyData.getContent());
        setTextColor(copyData.getTextColor());
        setFontSize(copyData.getFontSize());
        setTextAlignment(copyData.getTextAlignment());
        setFont(copyData.getFont());
        setBold(copyData.isBold());
        setItalic(copyData.isItalic());
        setUnderLine(copyData.isUnderLine());
        setDeleteLine(copyData.isDeleteLine());
        setLineSpacing(copyData.getLineSpacing());
        setWordSpacing(copyData.getWordSpacing());
    }

    /**
     * Restores the constructor's text defaults, except that font becomes an empty string rather
     * than null and italic, underline and strikethrough are cleared explicitly.
     */
    public void resetNormalData() {
        setContent("");
        setTextColor("#000000");
        setFontSize(TableConstant.ShellSize.FONT_SIZE.getValue());
        setTextAlignment(EditTextView.GravityStyle.CENTER.getValue());
        setFont("");
        setBold(true);
        setItalic(false);
        setUnderLine(false);
        setDeleteLine(false);
        setLineSpacing(TableConstant.ShellSize.TEXT_LINE_SPACE.getValue());
        setWordSpacing(TableConstant.ShellSize.TEXT_WORD_SPACE.getValue());
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    /**
     * The pixel value is updated only when the factor is positive and the width nonzero; otherwise
     * the old pixel value remains. Both totals are recomputed because the border adds to width and
     * height.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;

        float mmToPx1 = mEditLayoutCalculator.getMmToPx1();

        if (mmToPx1 > 0 && borderWidth != 0) {
                this.borderWidthValue = ArithUtil.multiply(borderWidth, mmToPx1);
        }

        calculateWidth();
        calculateHeight();
    }

    public void setBorderWidthValue(float borderWidthValue) {
        this.borderWidthValue = borderWidthValue;

        float mmToPx1 = mEditLayoutCalculator.getMmToPx1();

        if (mmToPx1 > 0 && borderWidthValue != 0) {
                // The raw width is the pixel value divided by the factor to two decimals, e.g. 3 /
                // 10 = 0.3.
                this.borderWidth = ArithUtil.divide(borderWidthValue, mmToPx1, 2);
        }

        calculateWidth();
        calculateHeight();
    }

    /**
     * The converted width is rounded up to a whole pixel, e.g. 15 * 2.75 = 41.25 becomes 42. Only
     * the width is recomputed, since height does not depend on the column.
     */
    public void setColumnWidth(float columnWidth) {
        this.columnWidth = columnWidth;

        float mmToPx1 = mEditLayoutCalculator.getMmToPx1();

        if (mmToPx1 > 0 && columnWidth != 0) {
                this.columnWidthValue = ArithUtil.multiply(columnWidth, mmToPx1);
                this.columnWidthValue = (float) Math.ceil(columnWidthValue); // 向上取整
        }

        calculateWidth();
    }

    /**
     * Rounds up before deriving the raw width, so the raw value follows the rounded pixels: 41.2
     * becomes 42, and 42 / 10 = 4.2.
     */
    public void setColumnWidthValue(float columnWidthValue) {
        // 向上取整
        this.columnWidthValue = (float) Math.ceil(columnWidthValue);

        float mmToPx1 = mEditLayoutCalculator.getMmToPx1();

        if (mmToPx1 > 0 && this.columnWidthValue != 0) {
                this.columnWidth = ArithUtil.divide(this.columnWidthValue, mmToPx1, 2);
        }

        calculateWidth();
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDeleteLine(boolean deleteLine) {
        isDeleteLine = deleteLine;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setMergeItemData(TableItemData data) {
        mergeItemData = data;
    }

    public void setMergeItemIndexList(int[][] mergeItemIndexList) {
        this.mergeItemIndexList = mergeItemIndexList;
    }

    /**
     * Each entry becomes a [row, column] pair in list order; entries at (0,1) and (1,1) give
     * {{0,1},{1,1}}. A null or empty list is stored but leaves mergeItemIndexList as it was.
     */
    public void setMergeItemList(ArrayList<MergeTableData> mergeItemList) {
        this.mergeItemList = mergeItemList;
        if (mergeItemList != null && mergeItemList.size() > 0) {
            int[][] indexList = new int[mergeItemList.size()][];
            for (int i = 0; i < mergeItemList.size(); i++) {
                int[] index = new int[2];
                MergeTableData data = mergeItemList.get(i);
                index[0] = data.getRowIndex();
                index[1] = data.getColumnIndex();
                indexList[i] = index;
            }
            mergeItemIndexList = indexList;
        }
    }

    public void setMergeSource(boolean mergeSource) {
        isMergeSource = mergeSource;
    }

    /**
     * Same rule as setColumnWidth: rounded up to whole pixels, and only the height is recomputed.
     */
    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;

        float mmToPx1 = mEditLayoutCalculator.getMmToPx1();

        if (mmToPx1 > 0 && rowHeight != 0) {
                this.rowHeightValue = ArithUtil.multiply(rowHeight, mmToPx1);
                this.rowHeightValue = (float) Math.ceil(rowHeightValue); // 向上取整
        }

        calculateHeight();
    }

    /**
     * Mirror of setColumnWidthValue for the row: round up, then derive the raw height to two
     * decimals.
     */
    public void setRowHeightValue(float rowHeightValue) {
        // 向上取整
        this.rowHeightValue = (float) Math.ceil(rowHeightValue);

        float mmToPx1 = mEditLayoutCalculator.getMmToPx1();

        if (mmToPx1 > 0 && this.rowHeightValue != 0) {
                this.rowHeight = ArithUtil.divide(this.rowHeightValue, mmToPx1, 2);
        }

        calculateHeight();
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTextAlignment(int textAlignment) {
        this.textAlignment = textAlignment;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setUnderLine(boolean underLine) {
        isUnderLine = underLine;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setWordSpacing(float wordSpacing) {
        this.wordSpacing = wordSpacing;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here defines the parcel format shared with readFromParcel;
     * mergeItemIndexList and the calculator are not written. The merge child is written as a
     * nested Parcelable, so the whole chain travels with the cell.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.x);
        dest.writeFloat(this.y);
        dest.writeFloat(this.rowHeight);
        dest.writeFloat(this.rowHeightValue);
        dest.writeFloat(this.columnWidth);
        dest.writeFloat(this.columnWidthValue);
        dest.writeFloat(this.borderWidth);
        dest.writeFloat(this.borderWidthValue);
        dest.writeFloat(this.width);
        dest.writeFloat(this.height);
        dest.writeByte((byte) (this.isSelect ? 1 : 0));
        dest.writeByte((byte) (this.isMergeSource ? 1 : 0));
        dest.writeString(this.content);
        dest.writeString(this.textColor);
        dest.writeFloat(this.fontSize);
        dest.writeInt(this.textAlignment);
        dest.writeString(this.font);
        dest.writeByte((byte) (this.isBold ? 1 : 0));
        dest.writeByte((byte) (this.isItalic ? 1 : 0));
        dest.writeByte((byte) (this.isUnderLine ? 1 : 0));
        dest.writeByte((byte) (this.isDeleteLine ? 1 : 0));
        dest.writeFloat(this.lineSpacing);
        dest.writeFloat(this.wordSpacing);
        if (this.mergeItemList == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeTypedList(this.mergeItemList);
        }
        if (this.mergeItemData == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.mergeItemData, flags);
        }
    }

    /**
     * readFromParcel assigns fields directly and calls no size setter, so the calculator is not
     * needed until after it. Stored pixel values come back as written rather than recomputed from
     * the current factor.
     */
    public TableItemData(Parcel in) {
        this.readFromParcel(in);
        mEditLayoutCalculator = EditLayoutCalculator.getInstance();
    }

    /**
     * Used by Android, by the nested readParcelable of merge children and by deepCopy.
     */
    public static final Parcelable.Creator<TableItemData> CREATOR = new Parcelable.Creator<TableItemData>() {
        @Override
        public TableItemData createFromParcel(Parcel source) {
            return new TableItemData(source);
        }

        @Override
        public TableItemData[] newArray(int size) {
            return new TableItemData[size];
        }
    };
}
