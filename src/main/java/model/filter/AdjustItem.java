/*
 * Holds one image adjustment entry: an icon resource, a display label, a type code from the TYPE_
 * constants and two progress values. progress is the committed value, and tempProgress holds the
 * value while scrolling. The copy constructor duplicates every field, so FilterConfig can take a
 * snapshot of a list that later edits to the original items do not change.
 */
package model.filter;

public class AdjustItem {
    /**
     * The six type codes run from 0 to 5 and are stored in type; nothing here checks that a given
     * type falls in this range.
     */
    public static final int TYPE_BRIGHTNESS = 0;
    public static final int TYPE_CONTRAST = 1;
    public static final int TYPE_EXPOSURE = 2;
    public static final int TYPE_SATURATION = 3;
    public static final int TYPE_SHARPNESS = 4;
    public static final int TYPE_HUE =5;

    public int iconResId;
    public String label; // 显示标签，如"亮度"
    public int progress;
    public int tempProgress;  // 用来临时存储滚动的值
    public int type;

    public AdjustItem(int iconResId, String label, int progress, int type) {
        this.iconResId = iconResId;
        this.label = label;
        this.progress = progress;
        // Starts the scroll value equal to the committed one, so reading tempProgress before any
        // scroll gives the saved progress.
        this.tempProgress = progress;
        this.type = type;
    }

    // Getter 方法
    public int getIconResId() {
        return iconResId;
    }

    public String getLabel() {
        return label;
    }

    public int getProgress() {
        return progress;
    }

    public int getTempProgress() {
        return tempProgress;
    }

    public int getType() {
        return type;
    }

    // Setter 方法
    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setTempProgress(int tempProgress) {
        this.tempProgress = tempProgress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AdjustItem(AdjustItem other) {
        this.iconResId = other.iconResId;
        this.label = other.label;
        this.progress = other.progress;
        this.tempProgress = other.tempProgress;
        this.type = other.type;
    }

}
