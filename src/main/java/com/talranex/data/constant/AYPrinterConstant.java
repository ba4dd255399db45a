/*
 * Groups integer printer status codes into nested holder classes, one per kind of report: general
 * results, actively reported device states, paper type, print task outcome, battery state and
 * device query results. All values in a group share the same first four digits, so a code's group
 * can be read from them.
 */
package com.talranex.data.constant;

public class AYPrinterConstant
{
    // ----------------------------------普通状态定义--------------------------------------------------

    // [3610] ： 通用状态
    public static final class COMMON_STATUS {
        public final static int OK = 361000;
        public final static int ERROR = 361001;
        public final static int UNKNOWN = 361002;
    }
    //  ----------------------------------主动上报定义--------------------------------------------------

    // [3612] ： 上报状态
    public static final class ACTIVELY_REPORT_STATUS {

        public final static int OK = 361200;
        public final static int IS_OPEN = 361201;
        public final static int NO_PAPER = 361202;
        public final static int NO_POWER = 361203;
        public final static int OVER_HEAT = 361204;
    }

    // [3613] ： 上报纸的类型
    public static final class ACTIVELY_REPORT_PAPER_TYPE {
        public final static int IS_BLACK_PAPER = 361300;
        public final static int IS_CONTINUOUS_PAPER = 361301;
        public final static int IS_GAP_PAPER = 361302;
    }

    public static final class PRINT_TASK_STATUS {
        public final static int PRINT_SUCCESS = 361400;
        public final static int PRINT_FAIL = 361401;
        public final static int END_PRINT = 361402;
        public final static int GO_ON_PRINT = 361403;
    }

    /**
     * The values skip 361501, so a state cannot be found by adding an index to NO_CHARGING.
     */
    public static final class BATTERY_STATUS {
        public final static int NO_CHARGING = 361500;
        public final static int CHARGING = 361502;
        public final static int CHARGE_FINISH = 361503;
    }

    /**
     * Also skips its second slot, 362101. Its state names match ACTIVELY_REPORT_STATUS but the
     * codes differ, so the two sets cannot stand in for each other.
     */
    public static final class GET_DEVICES_STATUS {
        public final static int OK = 362100;
        public final static int IS_PRINTING = 362102;
        public final static int IS_OPEN = 362103;
        public final static int NO_PAPER = 362104;
        public final static int NO_POWER = 362105;
        public final static int OVER_HEAT = 362106;
    }

}
