package callback;

public interface FontSelectListener {
    /**
     * isVip marks a font that is for VIP users.
     */
    void onFontSelect(String fontPath, String fontName, boolean isVip);
}
