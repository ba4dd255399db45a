package com.king.camera.scan;

import androidx.annotation.Nullable;
import androidx.camera.core.Camera;

/**
 * 对CameraX的使用进行包装，并提供CameraX的基本方法。
 */
public interface CameraController {

    /**
     * CameraX生成的Camera对象
     * @return Camera对象
     * 
     */
    @Nullable Camera getCamera();

    /**
     * 启动摄影机
     * 
     */
    void startCamera();

    /**
     * 关闭摄影机
     * 
     */
    void stopCamera();

    /**
     * 释放资源
     * 
     */
    void release();
}
