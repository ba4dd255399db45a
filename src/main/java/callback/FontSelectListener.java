package callback;

public interface FontSelectListener {
    /**
     * isDownloadFont marks a downloaded font rather than a built-in one.
     */
    void onFontSelect(String fontTypeName, String fontPath, boolean isDownloadFont);
}
