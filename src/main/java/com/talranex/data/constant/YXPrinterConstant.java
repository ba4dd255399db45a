/*
 * Groups printer status and paper-type codes into nested static classes, each acting as its own
 * namespace, for example YXPrinterConstant.PRINT_RESULT.OK, and also holds two cache key strings.
 * Every int across all groups is distinct, so a code alone tells both which group it comes from
 * and which state it names.
 */
package com.talranex.data.constant;

public class YXPrinterConstant {


    //缓存标识
    public static final class CACHE_CONSTANT {
        public static final String YX_BLE_MAC = "yx_bluetooth_last_mac";
        public static final String YX_BLE_NAME = "yx_bluetooth_last_name";
    }


    //查询状态返回
    public static final class COMMON_STATUS {
        /**
         * Each group's OK differs from the others' (461000, 461200, 462100, 3442944), so checking
         * a result against the wrong group's OK never matches.
         */
        public static final int OK = 461000;
        public static final int ERROR = 461001;
        public static final int UNKNOWN = 461002;
    }

    //主动回报状态
    public static final class ACTIVELY_REPORT_STATUS {
        public static final int OK = 461200;

        public static final int IS_OPEN = 461201;
        public static final int NO_PAPER = 461202;
        public static final int NO_POWER = 461203;
        public static final int OVER_HEAT = 461204;

    }

    //主动回报纸张类别
    public static final class ACTIVELY_REPORT_PAPER_TYPE {
        public static final int IS_BLACK_PAPER = 461300;
        public static final int IS_CONTINUOUS_PAPER = 461301;
        public static final int IS_LABEL_PAPER = 461302;
        public static final int IS_TATTOO_PAPER = 461303;

    }

    //获取打印机状态
    public static final class GET_DEVICES_STATUS {
        /**
         * The numbering goes from 462100 straight to 462102, so no code in this group is 462101.
         */
        public static final int OK = 462100;
        public static final int IS_PRINTING = 462102;
        public static final int IS_OPEN = 462103;
        public static final int NO_PAPER = 462104;
        public static final int NO_POWER = 462105;
        public static final int OVER_HEAT = 462106;
    }

    //打印状态
    public static final class PRINT_RESULT {
        /**
         * UNKNOWN is 3442945, which falls between OK and IS_PRINTING, so the values do not follow
         * the declared order. Compare them by equality, not by range.
         */
        public static final int OK = 3442944;
        public static final int IS_PRINTING = 3442946;
        public static final int UNKNOWN = 3442945;
        public static final int IS_OPEN = 3442947;
        public static final int NO_PAPER = 3442948;
        public static final int NO_POWER = 3442949;
        public static final int OVER_HEAT = 3442950;
    }

}
