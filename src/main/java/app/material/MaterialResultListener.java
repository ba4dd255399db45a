/*
 * Delivers a material result as an integer type plus a refresh flag.
 */
package app.material;

/** 素材结果回调 */
public interface MaterialResultListener {
    void onMaterialResult(int type, boolean isRefresh);
}
