package com.galnotra.android.base_lib.print.util;

import com.talranex.uitils.SdkPathUtils;

/** 打印 SDK 的目录、调试开关与二值化方式，即 {@link SdkPathUtils} */
public class ParameterUtil extends SdkPathUtils {
}
