package com.syretor.minilzo;

public class NativeMiniLzoJNITools {

    static {
        // If this library fails to load, class initialization fails and no native method is
        // usable.
        System.loadLibrary("SyreTorMiniLzo");
    }

    /**
     * Native方法调用MiniLzo算法进行解压
     */
    public static native byte[] lzo_decompress(byte[] source);

    /**
     * 用于使用MiniLzo算法进行压缩
     */
    public static native byte[] lzo_compress(byte[] source);
}
