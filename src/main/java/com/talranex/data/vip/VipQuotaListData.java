package com.talranex.data.vip;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * One page of the member's points quotas, as the server answers it.
 */
@Data
public class VipQuotaListData implements Serializable {

    private List<VipQuotaListItemData> rows;
}
