package com.talranex.data;

/** A banner of the VIP screen. */
public class VipBannerBean {

    private final int id;
    private final String title;
    private final String remark;
    private final String image;
    private final int intervalTime;

    public VipBannerBean(int id, String title, String remark, String image, int intervalTime) {
        this.id = id;
        this.title = title;
        this.remark = remark;
        this.image = image;
        this.intervalTime = intervalTime;
    }

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getImage() {
        return image;
    }

    /** Seconds the banner stays before the next one. */
    public int getIntervalTime() {
        return intervalTime;
    }
}
