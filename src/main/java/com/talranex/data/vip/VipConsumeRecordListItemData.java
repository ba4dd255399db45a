package com.talranex.data.vip;

import java.io.Serializable;

import lombok.Data;

/**
 * One entry of the member's points consumption record.
 */
@Data
public class VipConsumeRecordListItemData implements Serializable {

    private int consumeRecordId;
    private long createTime;
    private String consumePoints;
    private int module;
}
