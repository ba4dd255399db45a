/*
 * Enumerates four fold postures; getAllStates builds a new array holding all of them in
 * declaration order on each call.
 */
package com.galnotra.android.base_lib.util.fold;

public enum FoldState{
    //折叠态
    FOLD_NORMAL,
    //打开态
    FLAT_NORMAL,
    //打开态，最佳
    FLAT_BOOK,
    //悬停态
    FLAT_TABLE_TOP;

    FoldState() {
    }

    /**
     * 获得所有类别
     */

    public final static FoldState[] getAllStates() {
        return new FoldState[] { FOLD_NORMAL, FLAT_NORMAL, FLAT_BOOK,
                FLAT_TABLE_TOP };
    }
}
