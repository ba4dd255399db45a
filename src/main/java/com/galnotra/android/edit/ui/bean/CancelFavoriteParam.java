/*
 * Holds the id and favorites type used to cancel a favorite, with constructors, getters and
 * setters generated by Lombok.
 */
package com.galnotra.android.edit.ui.bean;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @className: CancelFavoriteParam
 * @description: 取消收藏参数
 */
@NoArgsConstructor
@AllArgsConstructor
@Data
public class CancelFavoriteParam {
    private int id;
    private int favoritesType;

}
