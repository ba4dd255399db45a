package com.talranex.data.vip;

import java.io.Serializable;

import lombok.Data;

/**
 * One points quota of the member's quota list.
 */
@Data
public class VipQuotaListItemData implements Serializable {

    /** Quota status: not yet in force. */
    public static final String STATUS_NOT_EFFECTIVE = "0";
    /** Quota status: in force. */
    public static final String STATUS_IN_EFFECT = "1";
    /** Quota status: used up. */
    public static final String STATUS_USED_UP = "2";
    /** Quota status: expired. */
    public static final String STATUS_EXPIRED = "3";

    private long id;
    private long createTime;
    private String quotaStatus;
    private double quotaNum;
    private double remainNum;
    private long startTimeStamp;
    private long endTimeStamp;
    private String source;

    /** A quota that is used up or expired is done with. */
    public boolean isCompletedStatus() {
        return STATUS_USED_UP.equals(quotaStatus) || STATUS_EXPIRED.equals(quotaStatus);
    }
}
