package com.talranex.data.vip;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One page of the member's points spending records, as the server answers it.
 */
@Data
public class VipConsumeRecordListData implements Serializable {

    private List<VipConsumeRecordListItemData> rows;
}
