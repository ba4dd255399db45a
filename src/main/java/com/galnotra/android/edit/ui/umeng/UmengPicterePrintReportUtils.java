/*
 * Sends picture-print and collage-print analytics as MobclickAgent events through one lazily
 * created shared instance. Each method builds a ReportPicturePrintEvent or ReportCollagePrintEvent
 * from its arguments alone, turns it into a map, logs it and sends it under a fixed event id. The
 * instance therefore keeps no state between calls, and the methods can be called in any order. The
 * nested OperaAreaEnum keeps codes 0 to 9 of the document report enum and adds codes 10 to 16 for
 * picture operations.
 */
package com.galnotra.android.edit.ui.umeng;

import com.galnotra.android.edit.ui.utils.Constant.CollageAction;
import com.talranex.uitils.ContextUtils;
import com.umeng.analytics.MobclickAgent;

import log.Logger;

import java.util.Map;

public class UmengPicterePrintReportUtils {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built object.
     */
    public volatile static UmengPicterePrintReportUtils instance;

    public enum OperaAreaEnum {
        Default(0),          //默认
        Rotate(1),           //操作区域旋转
        Crop(2),             //操作区域裁剪
        Adjustment(3),       //操作区域调节
        Split(4),            //操作区域拆分
        Delete(5),           //操作区域删除
        Zoom(6),             //操作区域缩放
        Share(7),            //操作区域分享
        Reset(8),            //操作区域复原
        Adaptive(9),         //操作区域适配
        add(10),             //操作区域添加
        filter(11),          //操作区域滤镜
        Mirror(12),          //操作区域镜像
        Reverse(13),         //操作区域反向
        RoundedCorners(14),  //操作区域圆角
        Frame(15),           //操作区域相框
        Replace(16)          //操作区域更换
        ;
        /**
         * The code sent as the operate value by photoFunctionArea, and the value given to collage
         * events.
         */
        public int value;

        OperaAreaEnum(int value) {
            this.value = value;
        }

        /**
         * Builds a new array on each call, holding the same constants in the same order as
         * values().
         */
        public static OperaAreaEnum[] getAll() {
            return new OperaAreaEnum[]{
                    Default,
                    Rotate,
                    Crop,
                    Adjustment,
                    Split,
                    Delete,
                    Zoom,
                    Share,
                    Reset,
                    Adaptive,
                    add,
                    filter,
                    Mirror,
                    Reverse,
                    RoundedCorners,
                    Frame,
                    Replace,
            };
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Double-checked locking. The second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static UmengPicterePrintReportUtils getInstance() {
        if (instance == null) {
            synchronized (UmengPicterePrintReportUtils.class) {
                if (null == instance) {
                    instance = new UmengPicterePrintReportUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 照片打印  退出录制采集
     *
     * @param num         是否退出录制
     * @param pictureList 图片路径
     * @param module      模块
     */
    public void photoExitRecordFile(int num, String pictureList, String module) {
        // num is sent as exitRecoFile and pictureList as picturePath, together with the module
        // type.
        ReportPicturePrintEvent build = ReportPicturePrintEvent.builder()
                .exitRecoFile(num)
                .picturePath(pictureList)
                .module_type(module).build();
        Map<String, Object> map = build.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_picture_exit_record_file", map);

    }


    public void photoFunctionArea(OperaAreaEnum operaAreaEnum, int isInBatches, String module) {
        // Records an operation-area action by its code with the batch flag and module type; for
        // example, Mirror sends 12 and Replace sends 16.
        ReportPicturePrintEvent build = ReportPicturePrintEvent.builder()
                .operateModuleType("print_picture_ribbon_Opera_area")
                .isInBatches(isInBatches)
                .operateModuleValue(operaAreaEnum.getValue())
                .module_type(module)
                .operateModuleType("print_picture_ribbon_Opera_area")
                .build();
        Map<String, Object> map = build.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_picture_exit_record_file", map);

    }

    /**
     * 照片打印  页面进入采集
     */
    public void photoPrintPage(String module) {
        // Only the module type is set, marking the point where the picture print page is entered.
        ReportPicturePrintEvent.ReportPicturePrintEventBuilder builder = ReportPicturePrintEvent.builder()
                .module_type(module);
        ReportPicturePrintEvent build = builder.build();
        Map<String, Object> map = build.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "print_picture_begin_record_file", map);

    }

    /**
     * 拼图打印退出录制采集
     */
    public void collageExitRecordFile(CollageAction collageAction, String module) {
        // Only the collage action and the module type are set on this event.
        ReportCollagePrintEvent event = ReportCollagePrintEvent.builder()
                .collageAction(collageAction)
                .module_type(module)
                .build();
        Map<String, Object> map = event.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "puzzle_print_event", map);
    }

    /**
     * 拼图打印操作区域采集
     */
    public void collageFunctionArea(CollageAction collageAction, OperaAreaEnum operaAreaEnum, String moduleType, long time) {

        // The operation-area constant and its time value go alongside the collage action.
        ReportCollagePrintEvent event = ReportCollagePrintEvent.builder()
                .collageAction(collageAction)
                .Opera_area_function(operaAreaEnum)
                .module_type(moduleType)
                .Opera_area_time(time).build();
        Map<String, Object> map = event.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "puzzle_print_event", map);
    }

    /**
     * 拼图打印采集
     */
    public void collagePrintPage(CollageAction collageAction, String moduleType, int puzzle_num) {

        // The number of collage pieces is sent as puzzle_num with the action and module type.
        ReportCollagePrintEvent event = ReportCollagePrintEvent.builder()
                .collageAction(collageAction)
                .module_type(moduleType)
                .puzzle_num(puzzle_num)
                .build();
        Map<String, Object> map = event.getMap();
        Logger.d(map);
        MobclickAgent.onEventObject(ContextUtils.getContext(), "puzzle_print_event", map);
    }

}
