/*
 * Holds one splash-screen entry, mostly as plain fields with getters and setters, plus helper
 * checks that turn numeric codes into booleans. The link checks read linkType, the media checks
 * read contentType, and isInValidTime compares a given server time against the startTime and
 * endTime window. Setters accept any value, so a code outside the known values makes each related
 * check return false.
 */
package com.galnotra.android.edit.ui.bean;

public class SplashInfoVO {

    /**
     * isAd : 0
     * bg :
     * openMode : 0
     * functionType : 0
     * startTime : 0
     * duration : 0
     * code :
     * appWeb :
     * linkType : 1
     * contentType : 0
     * endTime : 0
     * homeFunction : 0
     * localPath :
     * adTips :
     * contentUrl :
     * webUrl :
     * localBgPath :
     */

    private int isAd;               //是否是AD 0是无广告 请看是否有adTips提示 1有广告
    private String bg;              //背景色
    private int openMode;           //打开方式 0默认在内部浏览器中打开；1在外部浏览器中打开 问题求助功能使用 我的页面不用该字段
    private int functionType;       //0代表无功能跳转，1代表IAP广告功能，2代表IAP优惠活动，3代表用户充值活动，4代表分享美好臻迹活动
    /**
     * startTime and endTime are compared directly with the caller's server time in isInValidTime,
     * so all three must use the same unit.
     */
    private long startTime;         //生效开始时间
    private int duration;           //持续时间 毫秒
    private String code; //AppWeb：APP内跳转，示例，当value=homeTab，即首页tab；当value=myTab，即我的tab。LOGIN:登录跳转CROP：切图、选图。WEB：WebView内跳转，示例，value=www.tencent.com即腾讯官网。USER_CENTER： 跳转到个人主页。GPT：GPT助手。GPT PIC ...
    private String appWeb;          //APP内跳转
    private int linkType;           //跳转方式 0后台接口广告跳转类型使用webUrl字段，另一种是有专门的链接类型需要使用code和appWeb字段来跳转打开
    private int contentType;        //内容类型，0代表图片，1代表视频 暂时不用，默认为0
    private long endTime;           //生效结束时间
    private int homeFunction;       //是否是首页功能 0是 1否 暂时不用
    private String localPath;       //本地广告图片
    private String adTips;          //广告提醒 暂时不用
    private String contentUrl;      //代表开屏图片/视频的url 或者是gif
    private String webUrl;          //网页跳转，开屏和轮播图广告
    private String localBgPath;     //本地广告背景图片

    /**
     * Only the value 1 counts as an ad; 0 and any other number give false.
     */
    public boolean isAd(){
        return isAd == 1;
    }

    /**
     * A linkType other than 0 or 1 makes both isWebLink and isAppLink return false.
     */
    public boolean isWebLink(){
        return this.linkType == 0;
    }

    public boolean isAppLink(){
        return this.linkType == 1;
    }

    public boolean isImage(){
        return this.contentType == 0;
    }

    public boolean isVideo(){
        return this.contentType == 1;
    }

    /**
     * Value 2 marks GIF content, alongside 0 for image and 1 for video.
     */
    public boolean isGif(){
        return this.contentType == 2;
    }

    public String getAdTips() {
        return adTips;
    }

    public void setAdTips(String adTips) {
        this.adTips = adTips;
    }

    public String getAppWeb() {
        return appWeb;
    }

    public void setAppWeb(String appWeb) {
        this.appWeb = appWeb;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public int getHomeFunction() {
        return homeFunction;
    }

    public void setHomeFunction(int homeFunction) {
        this.homeFunction = homeFunction;
    }

    /**
     * Returns the raw code, while isAd() reduces it to true only for 1.
     */
    public int getIsAd() {
        return isAd;
    }

    public void setIsAd(int isAd) {
        this.isAd = isAd;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getLocalBgPath() {
        return localBgPath;
    }

    public void setLocalBgPath(String localBgPath) {
        this.localBgPath = localBgPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public int getOpenMode() {
        return openMode;
    }

    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * @param serverTime 秒
     */
    public boolean isInValidTime(long serverTime){
        // Both bounds must be set, so a zero or negative startTime or endTime makes the entry
        // never in range.
        if (startTime > 0 && endTime > 0){
            if (endTime < startTime){
                //结束时间小于开始时间
                return false;
            }

            // Both ends are inclusive. For example, startTime 100 and endTime 200 accept
            // serverTime 100 and 200 but reject 99 and 201.
            if (serverTime >= startTime && serverTime <= endTime){
                return true;
            }
        }
        return false;
    }
}
