package com.galnotra.android.edit.ui.widget.expandable;

/***
 * 实体的基类Expandable ,所有更新和数据操作都是针对该类
 *
 */
public abstract class BaseItem {

    /***
     *判断是父级还是子级
     *
     * 表明这是一个父结点
     *
     * @return boolean
     */
    public abstract boolean isParent();

}
