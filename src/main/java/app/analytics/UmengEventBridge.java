/*
 * A BaseReportEvent subclass that adds no members and inherits all behavior.
 */
package app.analytics;

import com.galnotra.android.edit.ui.umeng.BaseReportEvent;

public class UmengEventBridge extends BaseReportEvent {
}
