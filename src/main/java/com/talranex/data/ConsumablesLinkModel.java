/*
 * Holds a link string and an integer open type, with plain accessors and a toString that quotes
 * the link and prints the type as a number.
 */
package com.talranex.data;

public class ConsumablesLinkModel {
    private   String link;
    private   int openType;

    public String getLink() {
        return link;
    }

    public int getOpenType() {
        return openType;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    @Override
    public String toString() {
        return "ConsumablesLinkModel{" +
                "link='" + link + '\'' +
                ", openType=" + openType +
                '}';
    }
}
