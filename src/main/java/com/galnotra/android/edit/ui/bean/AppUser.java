/*
 * Holds the signed-in user's profile, filled by Gson from the keys in @SerializedName, with Lombok
 * accessors and constructors. Its checks combine the access token, linked account ids and email
 * verification fields.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;
import com.galnotra.android.base_lib.util.PreferencesUtil;
import com.galnotra.android.base_lib.util.StringUtil;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * 登录后存储用户数据信息
 * </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class AppUser implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("email")
    private String email; //邮箱
    @SerializedName("sub")
    private String sub;
    @SerializedName("nickname")
    private String nickname; //昵称/用户名称
    @SerializedName("avatar")
    private String avatar; //头像
    @SerializedName("uuid")
    private String uuid; //后台返回
    @SerializedName("language")
    private String language;
    @SerializedName("systemLanguage")
    private String systemLanguage; // systemLanguage
    @SerializedName("accessToken")
    private String accessToken; //访问token
    @SerializedName("isSubscribe")
    private int isSubscribe;
    @SerializedName("verifyTime")
    private String verifyTime;                   // 验证时间
    @SerializedName("emailVerification")
    private int emailVerification;               // 邮件验证 1-已验证
    @SerializedName("setCountryId")
    private int setCountryId;               //设置的国家 id
    @SerializedName("appleId")
    private String appleId;
    @SerializedName("googleId")
    private String googleId;
    @SerializedName("facebookId")
    private String facebookId;
    @SerializedName("amazonId")
    private String amazonId;

    /**
     * Lombok's generated equals calls this on the other object, so any AppUser passes its type
     * check.
     */
    public boolean canEqual(final Object other) {
        return other instanceof AppUser;
    }

    //是否有效实体
    public boolean isValidBean() {
        // No access token means invalid, whatever ids are set.
        if (StringUtil.isEmpty(getAccessToken())) return false;
        // At least one linked id or the email must be non-blank; e.g. a token with only googleId
        // set gives true.
        boolean loginTypeValid = !StringUtils.isBlank(getAppleId()) ||
                !StringUtils.isBlank(getGoogleId()) ||
                !StringUtils.isBlank(getFacebookId()) ||
                !StringUtils.isBlank(getAmazonId()) ||
                !StringUtils.isBlank(getEmail())
                ;
        return loginTypeValid;
    }


    //验证邮箱是否ok
    public boolean isValidEmail() {
        boolean notValid = emailVerification != 1;
        if (notValid) return false;

        // Flag 1 with a blank verifyTime such as "  " still gives false.
        if (verifyTime == null || StringUtils.isBlank(verifyTime)) return false;
        return true;
    }

    //额外提醒是否还有效 = 本地没有设置跳过提醒的标志
    public boolean isNotRemindEmailValid(){
        // Defaults to false, so the reminder stays on until true is stored; no field of this user
        // is read.
        boolean hasSkipRemind = PreferencesUtil.getInstance().getBoolean("skip_verify_email_key", false);
        return !hasSkipRemind;
    }

    /**
     * 绑定邮箱是否是有效 与验证是否该用户具备操作邮箱的权限
     */
    public boolean isBindEmailNotValid(){
        if (StringUtil.isEmpty(this.getAccessToken())) return false;
        //如果邮箱为空 或者验证 ok return false
        boolean isEmptyOrVerify = StringUtil.isEmpty(this.getEmail()) || (getEmailVerification() == 1);
        // True only when a token exists, the email is non-empty and verification is not 1; e.g.
        // email set with verification 0 gives true, with 1 gives false.
        return !isEmptyOrVerify;
    }

}
