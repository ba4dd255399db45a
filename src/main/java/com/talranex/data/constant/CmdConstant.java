/*
 * Defines image processing modes, pocket quality modes and the mode numbers sent with image data,
 * and maps between them. getBitmapArg turns a processing mode plus a QuickLZ compression choice
 * into a send-mode number, and isPocket then tests that number. getPocketBitmapQualityArg maps a
 * pocket quality, and getPrintModelName builds a Chinese label describing the model and
 * compression. Processing-mode values are in the thousands while send-mode values are small, so
 * each helper expects its own kind of input.
 */
package com.talranex.data.constant;

import com.talranex.uitils.codec.QuickLZUtils;

import log.Logger;

public class CmdConstant {

    /**
     * 图片模式
     */
    public static final class BitmapProcessingMode{
        public static final int LABEL  = 1001;
        public static final int IMAGE = 1002;
        public static final int GRAY = 1008;

        public static final int COLOR_JPEG = 1016;
        public static final int COLOR_PNG = 1032;
        public static final int COLOR_BMP = 1064;

        public static final int ORIGINAL = 1004;

    }



    /**
     * FAST and PHOTO are the inputs of getPocketBitmapQualityArg; the POCKET_ values are what it
     * returns.
     */
    public static final class PocketMode{
        public static final int POCKET_FAST = 0;
        public static final int POCKET_PHOTO = 2;

        public static final int FAST = 2001;
        public static final int PHOTO = 2002;
    }



    /**
     * 图片数据发送模式
     */
    public static final class BitmapPrintMode{
        public static final  int PTTSCBitmapModeOVERWRITE = 0;
        public static final  int PTTSCBitmapModeOR = 1;
        public static final  int PTTSCBitmapModeXOR = 2;

        public static final  int PTTSCBitmapModeQuickLz = 3;
        public static final int PTTSCBitmapModeJPG = 4;
        public static final int PTTSCBitmapModePNG = 5;
        public static final int PTTSCBitmapModeBMP = 6;

        public static final int PTTSCBitmapModeGRAY = 8;
    }
    /**
     * 根据模式获取模式参数
     */
    public static int getBitmapArg(int bitmapModel, QuickLZUtils.QuickLZCompressMode code){
        // Starts at 1, the value of PTTSCBitmapModeOR. LABEL, IMAGE, ORIGINAL and unknown modes
        // keep this value when compression is NONE.
        int invalid = 1;
        if(code == QuickLZUtils.QuickLZCompressMode.NONE){
            if(bitmapModel == BitmapProcessingMode.COLOR_JPEG){
                invalid = BitmapPrintMode.PTTSCBitmapModeJPG;
            }else if(bitmapModel == BitmapProcessingMode.COLOR_PNG){
                invalid = BitmapPrintMode.PTTSCBitmapModePNG;
            }else if(bitmapModel == BitmapProcessingMode.COLOR_BMP){
                invalid = BitmapPrintMode.PTTSCBitmapModeBMP;
            } else if
            (bitmapModel == BitmapProcessingMode.GRAY){
                invalid = BitmapPrintMode.PTTSCBitmapModeGRAY;
            }
        }else{
            // Any compression other than NONE takes priority over the processing mode: COLOR_PNG
            // with DEFAULT gives 3, while COLOR_PNG with NONE gives 5.
            invalid = BitmapPrintMode.PTTSCBitmapModeQuickLz;
        }

        Logger.d("getBitmapArg:"+invalid);
        return invalid;
    }

    public static int getPocketBitmapQualityArg(int pocketQuality){
        // Unknown qualities map to 0, the same value as POCKET_FAST; for example 2001 gives 0 and
        // 2002 gives 2.
        int invalid = 0;
        if(pocketQuality == PocketMode.FAST){
            invalid = PocketMode.POCKET_FAST;
        }else if(pocketQuality == PocketMode.PHOTO){
            invalid = PocketMode.POCKET_PHOTO;
        }

        Logger.d("getPocketBitmapArg:"+invalid);
        return invalid;
    }

    /**
     * Takes a send-mode number such as getBitmapArg returns, not a processing mode. Only JPG, PNG
     * and BMP (4, 5 and 6) count, so GRAY 8 and QuickLz 3 do not.
     */
    public static boolean isPocket(int mode){
        return mode == CmdConstant.BitmapPrintMode.PTTSCBitmapModeJPG
                || mode == CmdConstant.BitmapPrintMode.PTTSCBitmapModePNG
                || mode == CmdConstant.BitmapPrintMode.PTTSCBitmapModeBMP;
    }


    public static String getPrintModelName(int bitmapModel, QuickLZUtils.QuickLZCompressMode code){
        // Stays "UnKnow" for unmatched models, and the compression suffix is still appended after
        // a tab.
        String modelName = "UnKnow";
        if(bitmapModel == BitmapProcessingMode.COLOR_JPEG){
            modelName ="彩色 JPEG";
        }else if(bitmapModel == BitmapProcessingMode.COLOR_PNG){
            modelName ="彩色 PNG";
        }else if(bitmapModel == BitmapProcessingMode.COLOR_BMP){
            modelName ="彩色 BMP";
        } else if (bitmapModel ==BitmapProcessingMode.GRAY){
            modelName ="灰阶打印";
        }else if (bitmapModel ==  BitmapProcessingMode.LABEL){
            modelName ="图片模式：1:或 文本打印";
        }else if (bitmapModel ==  BitmapProcessingMode.IMAGE){
            modelName ="图片模式：1:或 图像打印";
        } else if (bitmapModel ==  BitmapProcessingMode.ORIGINAL){
            modelName ="图片模式：1:或 黑白(原图)打印";
        }
        // Compression modes not listed here add no suffix.
        if(code == QuickLZUtils.QuickLZCompressMode.NONE){
            modelName = modelName +"\t不压缩";
        }else if (code == QuickLZUtils.QuickLZCompressMode.DEFAULT){
            modelName = modelName +"\t一档压缩";
        } else if (code == QuickLZUtils.QuickLZCompressMode.PL80E_LOW){
            modelName = modelName +"\t二档压缩";
        } else if (code == QuickLZUtils.QuickLZCompressMode.FAST){
            modelName = modelName +"\t三档压缩";
        }
        return modelName;
    }


}
