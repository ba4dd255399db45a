/*
 * Converts between millimetres and screen pixels using the display's densityDpi and 25.4 mm per
 * inch.
 */
package com.galnotra.android.edit.ui.utils;

import android.content.Context;

public class UnitUtils {
    public static float millimetersToPixels(Context context,float millimeters) {
                float vDpi = context.getResources().getDisplayMetrics().densityDpi;
          // For example, 10 mm at 320 dpi gives 10 × 320 / 25.4 ≈ 126 px.
          float heightP = millimeters * vDpi / 25.4f;
               return heightP;
    }


    /**
 * 根据屏幕dpi把像素长度换算成毫米
 * @return 毫米数
 */
public static float pixelsToMillimeters(Context padcontext,float width){
                float hDpi = padcontext.getResources().getDisplayMetrics().densityDpi;
               // Inverse of millimetersToPixels: 126 px at 320 dpi gives about 10 mm.
               float widthP = width*25.4f / hDpi;
                    return widthP;
    }

}
