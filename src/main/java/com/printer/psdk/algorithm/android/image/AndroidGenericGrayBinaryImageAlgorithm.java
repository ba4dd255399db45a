/*
 * Decodes compressed image bytes into an Android Bitmap and passes it, wrapped as a
 * CommGrayBinaryImageTrait, to the inherited convert routine, which packs it into one bit per
 * pixel. A static helper re-encodes a Bitmap as JPEG bytes.
 */
package com.printer.psdk.algorithm.android.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.printer.psdk.algorithm.common.image.impls.AbstractGenericGrayBinaryImageAlgorithm;
import com.printer.psdk.algorithm.common.image.impls.CommGrayBinaryImageTrait;
import com.printer.psdk.algorithm.common.image.types.OriginImageInput;
import com.printer.psdk.algorithm.common.thr.AlgorithmException;

import java.io.ByteArrayOutputStream;

public class AndroidGenericGrayBinaryImageAlgorithm extends AbstractGenericGrayBinaryImageAlgorithm<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> {


    @Override
    public CommGrayBinaryImageTrait imageInfo(OriginImageInput<AndroidImageAlgorithmTypes.GrayBinaryImageConfig> input) throws AlgorithmException {
        // Only the raw bytes of the input are used here; its config is read later, by convert.
        Bitmap bitmapInfo = convertCompressedByteArrayToBitmap(input.getImage());
        return new _AndroidGrayBinaryImage(bitmapInfo);
    }


    /**
     * 把压缩的字节数组转换为 Bitmap 对象
     *
     * @param data 包含图片数据的字节数组
     * @return 转换后的 Bitmap 对象
     */
    public static Bitmap convertCompressedByteArrayToBitmap(byte[] data) {
        // Decodes the whole array. BitmapFactory returns null when the bytes are not in an image
        // format it supports.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * <h2>将Bitmap转换成字节数组</h2>
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting, but the encoding is still lossy.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

}
