/*
 * Defines the two report kind codes and an IntDef annotation that restricts int values to them.
 */
package com.galnotra.android.edit.ui.bean;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class ReportType {

    public static final int TYPE_AI_GENERATE = 1;   //AI生成
    public static final int TYPE_AI_REPAIR = 2;     //AI 创意修复

    /**
     * With source retention the annotation only guides lint checks and is not kept in compiled
     * classes.
     */
    @IntDef({TYPE_AI_GENERATE, TYPE_AI_REPAIR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type{}

}
