/*
 * Receives the new multi-select state; true means the mode is now on.
 */
package app.material;

/**
 * 多选模式切换回调
 */
public interface MultipleModeListener {
    void onMultipleModeChanged(boolean enabled);
}
