/*
 * Extends HttpBaseCode with integer result codes: request failures in the 4001–4004 range, a
 * general 500, and account, rate-limit and signature errors numbered from 2001 to 2012.
 */
package com.galnotra.android.constant;

import com.galnotra.android.base_lib.constant.HttpBaseCode;

/**
 * @description:常用状态码
 */
public class HttpCode extends HttpBaseCode {
    public static final int UPLOAD_ERROR = 4001;//文件上传失败
    public static final int TOKEN_ERROR = 4002;//token丢失失败
    public static final int FILE_SIZE_ERROR = 4003;//文件大小受限制
    public static final int PARAM_ERROR = 4004;//参数丢失

    /**
     * Uses the standard HTTP server-error number rather than either of the custom ranges.
     */
    public static final int SYSTEM_ERROR_ERROR = 500;//系统错误

    //2000开头
    public static final int EMAIL_EXISTS = 2001;//邮箱已存在
    public static final int HEADER_MISS_LANGUAGE = 2002;//缺少语言配置
    public static final int USER_NOT_EXISTS = 2003;//用户不存在
    public static final int PW_ERROR = 2004;//密码错误
    public static final int OLD_PW_ERROR = 2005;//原密码错误
    public static final int FREQUENT_REQUEST = 2006;//请勿频繁请求
    public static final int INCORRECT_CODE = 2007;//验证码错误
    public static final int FREQUENT_EMAIL_REQUEST = 2008;//发送邮件次数请求过快
    /**
     * Numbering jumps from 2008 to 2010, so this class declares no 2009 code.
     */
    public static final int SIGN_ERROR = 2010;//验签失败
    public static final int SIGN_ENCRYPT_ERROR=2011;//验签加密方式有误
    public static final int TIMESTAMP_TIMEOUT_ERROR=2012;//时间戳超出有效时限
}
