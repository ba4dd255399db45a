package com.galnotra.android.edit.ui.umeng;

import com.talranex.data.enums.WebPrintAction;

import java.util.Map;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;
import lombok.experimental.FieldDefaults;
import lombok.experimental.SuperBuilder;

/**
 * A step of web page printing: the action as its own key with the value 1 (an operation area
 * step carries the tool's value), and the page's way of opening, address and screenshot mode.
 */
@SuperBuilder
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString
@FieldDefaults(level = AccessLevel.PRIVATE)
public class WebPrintEvent extends BaseReportEvent {
    WebPrintAction webPrintAction;
    UmengDocumentPrintReportUtils.WebActions Opera_area_function;
    Integer open_web_way;
    String web_address;
    Integer web_screenshot;

    @Override
    public Map<String, Object> getMap() {
        Map<String, Object> map = super.getMap();
        if (webPrintAction != null) {
            map.put(webPrintAction.name(), Opera_area_function != null ? Opera_area_function.value : 1);
        }
        ReportCollagePrintEvent.putIfSet(map, "open_web_way", open_web_way);
        ReportCollagePrintEvent.putIfSet(map, "web_address", web_address);
        ReportCollagePrintEvent.putIfSet(map, "web_screenshot", web_screenshot);
        return map;
    }
}
