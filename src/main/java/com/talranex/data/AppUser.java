/*
 * Holds one user's account profile, login identities and membership state as a serializable record
 * whose fields map to JSON keys through Gson's SerializedName. Lombok's Data and
 * AllArgsConstructor generate the accessors, equals, hashCode, toString and a constructor taking
 * every field, and a no-arg constructor is written by hand. The hand-written predicates combine
 * these fields to answer login, email-verification and membership questions. One of them,
 * isNotRemindEmailValid, ignores the object's fields and reads a shared preference instead.
 */
package com.talranex.data;

import com.talranex.uitils.PreferenceStore;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;

import org.apache.commons.lang3.StringUtils;

import util.StringUtils2;

@Data
@AllArgsConstructor
public class AppUser implements Serializable {
    // 用户编号id
    @SerializedName("id")
    private int id;
    // 用户邮箱
    @SerializedName("email")
    private String email;
    @SerializedName("sub")
    private String sub;
    // 用户昵称
    @SerializedName("nickname")
    private String nickname;
    // 用户头像
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("uuid")
    private String uuid;
    // 用户选择的app语言
    @SerializedName("language")
    private String language;
    // 当前系统的语言类型
    @SerializedName("systemLanguage")
    private String systemLanguage;
    @SerializedName("accessToken")
    private String accessToken;

    @SerializedName("isSubscribe")
    private int isSubscribe;

    // 邮箱验证时间
    @SerializedName("verifyTime")
    private String verifyTime;

    // 邮箱验证状态，1已验证
    @SerializedName("emailVerification")
    private int emailVerification;
    @SerializedName("setCountryId")
    private int setCountryId;
    // 用户appleId
    @SerializedName("appleId")
    private String appleId;
    // 用户谷歌Id
    @SerializedName("googleId")
    private String googleId;
    // 用户facebookId
    @SerializedName("facebookId")
    private String facebookId;
    // 用户amazonId
    @SerializedName("amazonId")
    private String amazonId;
    // 是否是vip，1是
    @SerializedName("isVip")
    private int isVip;
    // 用户手机Id
    @SerializedName("imeiId")
    private String imeiId;
    @SerializedName("subscribeRenewalStatus")
    private String subscribeRenewalStatus;
    // 会员结束时间
    @SerializedName("vipEndTime")
    private String vipEndTime;
    // 会员结束时间戳
    @SerializedName("vipEndTimeStamp")
    private long vipEndTimeStamp;

    // 用户订阅状态
    @SerializedName("userSubscribeStatus")
    private String userSubscribeStatus;
    // 退款退订时间
    @SerializedName("revocationDate")
    private String revocationDate;

    public AppUser() {
    }

    /**
     * True only when there is an access token, there is an email, and emailVerification is
     * anything but 1. For example, token "t", a set email and verification 0 give true, while
     * verification 1 gives false.
     */
    public boolean isBindEmailNotValid() {
        return !StringUtils2.isEmpty(getAccessToken())
                && !StringUtils2.isEmpty(getEmail()) && getEmailVerification() != 1;
    }

    /**
     * Reads the app-wide PreferenceStore, not this user, so every AppUser instance returns the
     * same answer. A missing key counts as false, so the result stays true until
     * "skip_verify_email_key" is stored as true.
     */
    public boolean isNotRemindEmailValid() {
        return !PreferenceStore.getInstance().getBoolean("skip_verify_email_key", false);
    }

    /**
     * Reads the numeric isVip flag, whereas isUserVipEffectively reads the subscription status
     * string, so the two can disagree for the same user.
     */
    public boolean isUserVip() {
        return isVip == 1;
    }

    public boolean isUserVipEffectively() {
        // Checking for null first keeps equals from throwing when the status was absent from the
        // JSON.
        return userSubscribeStatus != null && userSubscribeStatus.equals("2");
    }

    /**
     * Valid needs an access token plus at least one non-blank identity among appleId, googleId,
     * facebookId, amazonId and email. isBlank treats null, "" and whitespace-only strings all as
     * missing.
     */
    public boolean isValidBean() {
        if (StringUtils2.isEmpty(getAccessToken())) {
            return false;
        } else if (StringUtils.isBlank(this.getAppleId())
                && StringUtils.isBlank(this.getGoogleId())
                && StringUtils.isBlank(this.getFacebookId())
                && StringUtils.isBlank(this.getAmazonId())
                && StringUtils.isBlank(this.getEmail())) {
            return false;
        }
        return true;
    }

    /**
     * 邮箱是否已验证
     */
    public boolean isValidEmail() {
        // Both conditions must hold: the flag must be 1 and verifyTime must be non-blank. A flag
        // of 1 with verifyTime "  " still returns false.
        if (emailVerification == 1 && this.verifyTime != null) {
            return !StringUtils.isBlank(this.verifyTime);
        }
        return false;
    }
}
