/*
 * Describes one banner: the image, a link, how that link is treated and an interval time. It
 * extends BaseModel, so toString lists the banner's declared fields through their getters.
 */
package com.talranex.data;

public class BannerBean extends BaseModel {
    /**
     * These are the intended linkType values, but the setters and constructors accept any int.
     */
    public static final int LinkTypeNone = 0;
    public static final int LinkTypeWeb = 1;
    private int id;
    private String image;
    private String link;
    private int linkType;
    private int intervalTime;

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public int getIntervalTime() {
        return intervalTime;
    }

    public String getLink() {
        return link;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public BannerBean(int id, String image, String link, int linkType, int intervalTime) {
        this.id = id;
        this.image = image;
        this.link = link;
        this.linkType = linkType;
        this.intervalTime = intervalTime;
    }

    /** A banner with no interval of its own. */
    public BannerBean(int id, String image, String link, int linkType) {
        this(id, image, link, linkType, 0);
    }

    /**
     * Leaves the ints at 0 and the strings null.
     */
    public BannerBean() {
    }
}
