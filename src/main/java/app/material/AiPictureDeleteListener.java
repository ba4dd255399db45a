/*
 * Signals a deletion without arguments, so receivers cannot tell which picture went.
 */
package app.material;

/**
 * 用于AI照片删除时的回调
 * */
public interface AiPictureDeleteListener {
    void onAIPictureDeleted();
}
