/*
 * Holds one selectable recharge option: a selection flag, a price, and int values for the title
 * and the saving tip. Lombok generates the accessors and builder.
 */
package com.galnotra.android.edit.ui.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VipRechargeDTO {
    private boolean isSelected;
    private int textTitle;
    private float textPrice;
    private int textSaveTips;
}
