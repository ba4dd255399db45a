/*
 * Models one table cell: its position, its size in millimetres alongside pixel counterparts, its
 * text content and styling, and its links to cells merged with it. Size setters convert between
 * millimetres and pixels using the getMmToPx1 factor of the shared EditLayoutCalculator, then
 * recompute width and height as the cell size plus twice the border. The no-argument constructor
 * fills in ShellSize defaults, copySize and replaceContent copy geometry or text style from
 * another cell, and convertToTemplate produces the Template item form. writeToParcel and
 * readFromParcel must handle fields in the same order, and deepCopy relies on that round trip.
 */
package com.galnotra.android.edit.ui.bean.table;

import com.galnotra.android.edit.ui.utils.EditLayoutCalculator;

import android.os.Parcel;
import android.os.Parcelable;

import com.talranex.data.enums.EditTextGravity;
import com.talranex.uitils.FloatMath;
import com.google.gson.annotations.Expose;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.bean.table.TableConstant.ShellSize;

import java.util.ArrayList;
import com.galnotra.android.edit.ui.bean.edit.table.MergeTableData;


public class TableItemData implements Parcelable {
    /**
     * Rebuilds cells through the Parcel constructor; deepCopy calls it directly, and
     * readParcelable finds it when a nested mergeItemData is read.
     */
    public static final Creator<TableItemData> CREATOR = new Creator<TableItemData>() {
        @Override
        public TableItemData createFromParcel(Parcel in) {
            return new TableItemData(in);
        }

        @Override
        public TableItemData[] newArray(int size) {
            return new TableItemData[size];
        }
    };
    /**
     * Every size setter reads getMmToPx1 from this helper, so it has to be assigned before any
     * setter runs; the no-argument constructor assigns it first.
     */
    @Expose
    private EditLayoutCalculator mEditLayoutCalculator;
    private float x;//起始x坐标
    private float y;//起始y坐标
    /**
     * Overwritten by calculateWidth whenever the column width or border changes, so a value given
     * to setWidth lasts only until the next such change.
     */
    private float width;//每个item宽度
    private float height;//每个item高度

    //配置大小相关信息
    private float rowHeight;//行高
    /**
     * Pixel counterpart of rowHeight; both row setters round it up to a whole number.
     */
    private float rowHeightValue;//行高
    private float columnWidth;//列宽
    private float columnWidthValue;//列宽
    private float borderWidth;//线条粗细 毫米
    /**
     * Pixel counterpart of borderWidth; unlike the row and column pixel values, it is not rounded
     * up.
     */
    private float borderWidthValue;//线条粗细

    private boolean isSelect;//是否被选中
    private boolean isMergeSource;//是否是合并的两个item中的一个
    /**
     * Only the value 1 makes isVip() return true.
     */
    private int isVip;//0免费，1收费
    @Expose
    private int[][] mergeItemIndexList;//被合并的单元格索引列表
    private ArrayList<MergeTableData> mergeItemList;//和并的单元格列表,所有被和并的都包含

    private String textColor = "#000000";//字体颜色
    private String lineColor = "#282828";//边框颜色

    private float fontSize;//字体大小
    private int textAlignment;
    private String font;//选择的字体
    private boolean isBold;
    private boolean isItalic;
    private boolean isUnderLine;
    private boolean isDeleteLine;
    private String content;
    private float lineSpacing;
    private float wordSpacing;

    /**
     * Its presence is one of the conditions isMergeDataParent checks, and convertToTemplate
     * converts it too.
     */
    private TableItemData mergeItemData;//merge之后对应的主单元格


    /**
     * Fields are read as stored, without going through the size setters, so the pixel values are
     * not recomputed from the current mm-to-px factor.
     */
    public TableItemData(Parcel in) {
        readFromParcel(in);
        mEditLayoutCalculator = EditLayoutCalculator.getInstance();
    }

    public TableItemData() {
        mEditLayoutCalculator = EditLayoutCalculator.getInstance();
        // When getMmToPx1 is not positive, the pixel values stay 0, and width and height come out
        // as 0.
        setRowHeight(ShellSize.ROW_HEIGHT.getValue());
        setColumnWidth(ShellSize.COLUMN_WIDTH.getValue());
        // Border is half the ShellSize line thickness (0.4 / 2). It runs after the row and column
        // setters and recomputes both width and height, which corrects the earlier calculations
        // that ran with a zero border.
        setBorderWidth(FloatMath.divide(ShellSize.LINE_THICKNESS.getValue(), 2.0f, 1));
        setContent("");//表格默认内容为空
        setTextColor("#000000");
        setLineColor("#282828");
        setTextAlignment(EditTextGravity.CENTER.getValue());
        setBold(true);

        setLineSpacing(ShellSize.TEXT_LINE_SPACE.getValue());
        setWordSpacing(ShellSize.TEXT_WORD_SPACE.getValue());

        setFontSize(ShellSize.FONT_SIZE.getValue());
    }

    /**
     * 由两侧线条粗细和行高(像素)计算单元格高度
     */
    public void calculateHeight() {
        // Example: a border of 2 px and a row height of 19 px give 2 * 2 + 19 = 23 px.
        setHeight(FloatMath.add(FloatMath.multiply(borderWidthValue,2),rowHeightValue));
    }


    /**
     * 由两侧线条粗细和列宽(像素)计算单元格宽度
     */
    public void calculateWidth() {
        // Example: a border of 1.6 px and a column width of 110 px give 1.6 * 2 + 110 = 113.2 px.
        setWidth(FloatMath.add(FloatMath.multiply(borderWidthValue,2),columnWidthValue));
    }

    /**
     * Copies the millimetre and pixel sizes, width, height, line colour and isVip by direct field
     * assignment, so nothing is recalculated; position, content, styling and merge links are left
     * alone.
     */
    public void copySize(TableItemData data) {
        this.rowHeight = data.getRowHeight();
        this.rowHeightValue = data.getRowHeightValue();
        this.columnWidth = data.getColumnWidth();
        this.columnWidthValue = data.getColumnWidthValue();
        this.borderWidth = data.getBorderWidth();
        this.borderWidthValue = data.getBorderWidthValue();
        this.width = data.getWidth();
        this.height = data.getHeight();
        this.lineColor = data.getLineColor();
        this.isVip = data.getIsVip();
    }

    /**
     * Copies text, its styling, line colour and isVip, but not size, position, selection or merge
     * links.
     */
    public void replaceContent(TableItemData data) {
        setContent(data.getContent());
        setTextColor(data.getTextColor());
        setLineColor(data.getLineColor());

        setFontSize(data.getFontSize());
        setTextAlignment(data.getTextAlignment());
        setFont(data.getFont());

        setBold(data.isBold());
        setItalic(data.isItalic());
        setUnderLine(data.isUnderLine());
        setDeleteLine(data.isDeleteLine());
        setLineSpacing(data.getLineSpacing());
        setWordSpacing(data.getWordSpacing());
        setIsVip(data.getIsVip());
    }

    /**
     * Restores the text defaults that the constructor sets, and also clears italic, underline and
     * strikethrough; font becomes an empty string, while size, isVip and merge links are kept.
     */
    public void resetNormalData() {
        setContent("");
        setTextColor("#000000");
        setLineColor("#282828");

        setFontSize(ShellSize.FONT_SIZE.getValue());
        setTextAlignment(EditTextGravity.CENTER.getValue());
        setFont("");

        setBold(true);
        setItalic(false);
        setUnderLine(false);
        setDeleteLine(false);
        setLineSpacing(ShellSize.TEXT_LINE_SPACE.getValue());
        setWordSpacing(ShellSize.TEXT_WORD_SPACE.getValue());
    }

    /**
     * Row and column sizes are exported in millimetres, not pixels; the merge partner is converted
     * recursively by the same method.
     */
    public Template.TableViewData.TableViewItemData convertToTemplate() {
        Template.TableViewData.TableViewItemData itemData = new Template.TableViewData.TableViewItemData();
        itemData.setTextColor(getTextColor());
        itemData.setLineColor(getLineColor());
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

        // Inside this branch isMergeDataParent has already ensured that mergeItemData is non-null.
        if (isMergeDataParent()) {
            itemData.setJoinModelPosition(getMergeItemIndexList());
            itemData.setMergeText(getMergeItemData().convertToTemplate());
        } else {
            // Non-merged cells explicitly get null join positions and null merge text.
            itemData.setJoinModelPosition(null);
            itemData.setMergeText(null);
        }

        itemData.setIsVip(getIsVip());
        return itemData;
    }


    /**
     * Copy by parcel round trip: only fields written in writeToParcel survive; mergeItemIndexList
     * is not written, but is rebuilt from mergeItemList.
     */
    public TableItemData deepCopy() {
        // Every field written by writeToParcel is copied, including a nested copy of
        // mergeItemData; the new cell uses the shared calculator from the Parcel constructor.
        Parcel parcel = Parcel.obtain();
        this.writeToParcel(parcel, 0);
        // Rewinds to the start so that reading begins at the first field written.
        parcel.setDataPosition(0);
        TableItemData data = CREATOR.createFromParcel(parcel);
        // Returns the Parcel to the platform pool once the copy has been read.
        parcel.recycle();
        return data;
    }

    /**
     * Requires a partner cell plus either a non-empty mergeItemList or a non-empty index array;
     * e.g. a partner with an empty list and a null array gives false.
     */
    public boolean isMergeDataParent() {
        return null != mergeItemData
                && (null != mergeItemList && mergeItemList.size() > 0 ||
                null != mergeItemIndexList && mergeItemIndexList.length > 0);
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

    public int getIsVip() {
        return isVip;
    }

    public String getLineColor() {
        return lineColor;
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
     * Any value other than 1, such as 0 or 2, gives false.
     */
    public boolean isVip() {
        return isVip == 1;
    }

    /**
     * Reads must follow writeToParcel's order exactly; moving one field in only one of the two
     * methods shifts every later read.
     */
    public void readFromParcel(Parcel in) {
        x = in.readFloat();
        y = in.readFloat();
        rowHeight = in.readFloat();
        rowHeightValue = in.readFloat();
        columnWidth = in.readFloat();
        columnWidthValue = in.readFloat();
        borderWidth = in.readFloat();
        borderWidthValue = in.readFloat();
        width = in.readFloat();
        height = in.readFloat();
        isSelect = in.readByte() != 0;
        isMergeSource = in.readByte() != 0;
        content = in.readString();
        textColor = in.readString();
        lineColor = in.readString();
        fontSize = in.readFloat();
        textAlignment = in.readInt();
        font = in.readString();
        isBold = in.readByte() != 0;
        isItalic = in.readByte() != 0;
        isUnderLine = in.readByte() != 0;
        isDeleteLine = in.readByte() != 0;
        lineSpacing = in.readFloat();
        wordSpacing = in.readFloat();
        // A presence byte written before the list tells null apart from a stored list.
        if (in.readByte() == 0) {
            mergeItemList = null;
        } else {
            // Goes through the setter so that mergeItemIndexList is rebuilt from the restored
            // list.
            setMergeItemList(in.createTypedArrayList(MergeTableData.CREATOR));
        }
        if (in.readByte() == 0) {
            mergeItemData = null;
        } else {
            // Reads the nested partner cell through its own CREATOR, which repeats this same read
            // order.
            mergeItemData = in.readParcelable(TableItemData.class.getClassLoader());
        }
        isVip = in.readInt();
    }

    public void setBold(boolean bold) {
        isBold = bold;
    }

    /**
     * Example: 0.2 mm with a factor of 8 gives 1.6 px. A zero width or a non-positive factor
     * leaves the previous pixel value in place, yet width and height are still recomputed.
     */
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        float multiple = mEditLayoutCalculator.getMmToPx1();
        if (multiple > 0 && borderWidth != 0)
            this.borderWidthValue = FloatMath.multiply(borderWidth, multiple);
        calculateWidth();
        calculateHeight();
    }

    /**
     * Reverse direction: the millimetre value is derived by dividing by the factor, and the same
     * zero and factor guards apply.
     */
    public void setBorderWidthValue(float borderWidthValue) {
        this.borderWidthValue = borderWidthValue;
        float multiple = mEditLayoutCalculator.getMmToPx1();
        if (multiple > 0 && borderWidthValue != 0)
            this.borderWidth = FloatMath.divide(borderWidthValue, multiple, 2);
        calculateWidth();
        calculateHeight();
    }

    /**
     * Example: 15 mm times a factor of 7.3 gives 109.5, rounded up to 110 px; only the width
     * depends on the column size.
     */
    public void setColumnWidth(float columnWidth) {
        this.columnWidth = columnWidth;
        float multiple = mEditLayoutCalculator.getMmToPx1();
        if (multiple > 0 && columnWidth != 0)
            this.columnWidthValue = (float) Math.ceil(FloatMath.multiply(columnWidth, multiple));
        calculateWidth();
    }

    public void setColumnWidthValue(float columnWidthValue) {
        // Rounds up first, so the millimetre value is derived from the rounded pixels: 109.2
        // becomes 110, then 110 divided by the factor.
        this.columnWidthValue = (float) Math.ceil(columnWidthValue);
        float multiple = mEditLayoutCalculator.getMmToPx1();
        if (multiple > 0 && this.columnWidthValue != 0)
            this.columnWidth = FloatMath.divide(this.columnWidthValue, multiple, 2);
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

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setItalic(boolean italic) {
        isItalic = italic;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public void setLineSpacing(float lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setMergeItemData(TableItemData mergeItemData) {
        this.mergeItemData = mergeItemData;
    }

    public void setMergeItemIndexList(int[][] mergeItemIndexList) {
        this.mergeItemIndexList = mergeItemIndexList;
    }

    /**
     * A null or empty list leaves the existing mergeItemIndexList unchanged. Example: entries at
     * (0,1) and (1,1) give {{0,1},{1,1}}.
     */
    public void setMergeItemList(ArrayList<MergeTableData> mergeItemList) {
        this.mergeItemList = mergeItemList;
        if (null != mergeItemList && mergeItemList.size() > 0) {
            int[][] texts = new int[mergeItemList.size()][];
            for (int i = 0; i < mergeItemList.size(); i++) {
                int[] mergeIndex = new int[2];
                MergeTableData tableData = mergeItemList.get(i);
                mergeIndex[0] = tableData.getRowIndex();
                mergeIndex[1] = tableData.getColumnIndex();
                texts[i] = mergeIndex;
            }
            this.mergeItemIndexList = texts;
        }
    }

    public void setMergeSource(boolean mergeSource) {
        isMergeSource = mergeSource;
    }

    /**
     * Example: 5 mm times a factor of 7.3 gives 36.5, rounded up to 37 px; only the height is
     * recomputed.
     */
    public void setRowHeight(float rowHeight) {
        this.rowHeight = rowHeight;
        float multiple = mEditLayoutCalculator.getMmToPx1();
        if (multiple > 0 && rowHeight != 0)
            this.rowHeightValue = (float) Math.ceil(FloatMath.multiply(rowHeight, multiple));
        calculateHeight();
    }

    public void setRowHeightValue(float rowHeightValue) {
        // Rounds the pixel value up before deriving the millimetre value from it.
        this.rowHeightValue = (float) Math.ceil(rowHeightValue);
        float multiple = mEditLayoutCalculator.getMmToPx1();
        if (multiple > 0 && this.rowHeightValue != 0)
            this.rowHeight = FloatMath.divide(this.rowHeightValue, multiple, 2);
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

    /**
     * Maps true to 1 and false to 0, matching what isVip() accepts.
     */
    public void setVip(boolean value) {
        this.isVip = value ? 1 : 0;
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

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeFloat(x);
        parcel.writeFloat(y);
        parcel.writeFloat(rowHeight);
        parcel.writeFloat(rowHeightValue);
        parcel.writeFloat(columnWidth);
        parcel.writeFloat(columnWidthValue);
        parcel.writeFloat(borderWidth);
        parcel.writeFloat(borderWidthValue);
        parcel.writeFloat(width);
        parcel.writeFloat(height);
        parcel.writeByte((byte) (isSelect ? 1 : 0));
        parcel.writeByte((byte) (isMergeSource ? 1 : 0));
        parcel.writeString(content);
        parcel.writeString(textColor);
        parcel.writeString(lineColor);
        parcel.writeFloat(fontSize);
        parcel.writeInt(textAlignment);
        parcel.writeString(font);
        parcel.writeByte((byte) (isBold ? 1 : 0));
        parcel.writeByte((byte) (isItalic ? 1 : 0));
        parcel.writeByte((byte) (isUnderLine ? 1 : 0));
        parcel.writeByte((byte) (isDeleteLine ? 1 : 0));
        parcel.writeFloat(lineSpacing);
        parcel.writeFloat(wordSpacing);
        // A presence byte comes first because a null list cannot be written as a typed list.
        if (mergeItemList == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeTypedList(mergeItemList);
        }
        if (mergeItemData == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            // The nested partner is written with its class name followed by its own writeToParcel
            // output.
            parcel.writeParcelable(mergeItemData, i);
        }
        // Written last, so readFromParcel must also read it last.
        parcel.writeInt(isVip);
    }
}
