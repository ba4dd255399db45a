package app.material;

/** 主页右上角图标切换，通过 {@link #setMainRightImageIcon(int)} 设置 Icon 资源 */
public interface MainRightIconListener {
    /**
     * Expects a drawable resource id for the main page's top-right icon.
     */
    void setMainRightImageIcon(int iconResId);
}
