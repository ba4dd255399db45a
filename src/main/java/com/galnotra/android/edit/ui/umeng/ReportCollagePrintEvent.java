package com.galnotra.android.edit.ui.umeng;

import com.galnotra.android.edit.ui.utils.Constant.CollageAction;

import java.util.Map;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

/**
 * A step of collage printing. The action is sent as its own key with the value 1 (an operation
 * area step carries the tool's value instead); the other entries only when they were set.
 */
@SuperBuilder
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public class ReportCollagePrintEvent extends BaseReportEvent {
    CollageAction collageAction;
    UmengPicterePrintReportUtils.OperaAreaEnum Opera_area_function;
    Long Opera_area_time;
    String Opera_area_function_value;
    Integer puzzle_num;
    String puzzle_layout;
    Integer puzzle_border;
    Integer paper_type;
    Float paper_width;
    Float paper_height;
    Float gap;

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        if (collageAction != null) {
            map.put(collageAction.name(), Opera_area_function != null ? Opera_area_function.value : 1);
        }
        putIfSet(map, "Opera_area_time", Opera_area_time);
        putIfSet(map, "Opera_area_function_value", Opera_area_function_value);
        putIfSet(map, "puzzle_num", puzzle_num);
        putIfSet(map, "puzzle_layout", puzzle_layout);
        putIfSet(map, "puzzle_border", puzzle_border);
        putIfSet(map, "paper_type", paper_type);
        putIfSet(map, "paper_width", paper_width);
        putIfSet(map, "paper_height", paper_height);
        putIfSet(map, "gap", gap);
        return map;
    }

    static void putIfSet(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
