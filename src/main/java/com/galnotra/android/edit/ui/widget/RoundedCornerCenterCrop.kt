/*
 * A Glide bitmap transformation that center-crops the source to the requested output size and then
 * rounds its corners by radius, with both steps using bitmaps from the given pool.
 */
package com.galnotra.android.edit.ui.widget

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class RoundedCornerCenterCrop(val radius: Int = 0) : BitmapTransformation() {
    /**
     * The crop runs first, so the corners are rounded on the output-size bitmap rather than on the
     * source.
     */
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int,
    ): Bitmap {
        // 圆角
        val bitmap = TransformationUtils.roundedCorners(
            pool,
            // 中心切图
            TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight),
            radius,
        )
        return bitmap
    }

    // Writes nothing into the cache key.
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {

    }
}
