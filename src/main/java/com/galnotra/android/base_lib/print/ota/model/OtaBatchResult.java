/*
 * Reports the end of an OTA batch as an idle-state message, holding a total count and the list of
 * MultiOtaParam entries that succeeded.
 */
package com.galnotra.android.base_lib.print.ota.model;

import java.util.List;

public class OtaBatchResult extends OtaStateMessage {

    public final int total;
    public final List<MultiOtaParam> successList;

    public OtaBatchResult(int total, List<MultiOtaParam> successList) {
        super(STATE_IDLE);
        this.total = total;
        // The caller's list is stored as given, not copied.
        this.successList = successList;
    }

    public List<MultiOtaParam> getSuccessList() {
        return successList;
    }

    public int getTotal() {
        return total;
    }

}
