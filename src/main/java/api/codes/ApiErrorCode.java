/*
 * Defines integer error codes as public constants on a subclass of HttpBaseCode. They form three
 * groups: 500 for a system failure, 4001–4004 for request and upload problems, and 2001–2021 for
 * account, verification, signing and generation failures.
 */
package api.codes;

import com.talranex.data.constant.HttpBaseCode;

/**
 * The codes are plain int constants, not an enum, so callers compare by value, and nothing here
 * rejects two names sharing one number.
 */
public class ApiErrorCode extends HttpBaseCode {
    /**
     * Carries the same number as the HTTP 500 status, unlike the four-digit codes below.
     */
    public static final int SYSTEM_ERROR_ERROR = 500;
    /**
     * The 4001–4004 group covers upload, token, file-size and parameter problems.
     */
    public static final int UPLOAD_ERROR = 4001;
    public static final int TOKEN_ERROR = 4002;
    /**
     * 文件超出限制大小错误
     */
    public static final int FILE_SIZE_ERROR = 4003;
    /**
     * 传入参数错误
     */
    public static final int PARAM_ERROR = 4004;
    /**
     * 邮箱已存在
     */
    public static final int EMAIL_EXISTS = 2001;
    /**
     * 缺少语言标识符
     */
    public static final int HEADER_MISS_LANGUAGE = 2002;
    /**
     * 用户不存在
     */
    public static final int USER_NOT_EXISTS = 2003;
    /**
     * 密码错误
     */
    public static final int PW_ERROR = 2004;
    /**
     * 旧密码相关错误
     */
    public static final int OLD_PW_ERROR = 2005;
    /**
     * 请求太频繁
     */
    public static final int FREQUENT_REQUEST = 2006;
    /**
     * 验证码错误
     */
    public static final int INCORRECT_CODE = 2007;
    /**
     * 邮件请求太频繁
     */
    public static final int FREQUENT_EMAIL_REQUEST = 2008;
    /**
     * STS令牌已过期
     */
    public static final int STS_TOKEN_EXPIRE = 2009;
    /**
     * 签名错误
     */
    public static final int SIGN_ERROR = 2010;
    /**
     * 签名值加密错误
     */
    public static final int SIGN_ENCRYPT_ERROR = 2011;
    /**
     * 请求时间戳超时
     */
    public static final int TIMESTAMP_TIMEOUT_ERROR = 2012;
    /**
     * aigc生成错误
     */
    public static final int AIGC_FAILURE = 2016;
    /**
     * 登录校验失败
     */
    public static final int AUTH_FAILURE = 2020;
    /**
     * 账号绑定冲突
     */
    public static final int AUTH_BIND_CONFLICT = 2021;
}
