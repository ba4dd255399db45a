package callback;

/** Follows the line style panel. */
public interface LineStyleCallBack {

    void onLineStyleChange(boolean isDotted);

    void onLineThicknessValueChange(float value, boolean fromUser);

    void onDashedIntervalValueChange(float value, boolean fromUser);

    void onTextColorChange(String color);
}
