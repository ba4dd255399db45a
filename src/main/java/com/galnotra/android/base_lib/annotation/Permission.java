package com.galnotra.android.base_lib.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Package com.galnotra.android.base_lib.annotation
 * @Description: 权限
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Permission {

}
