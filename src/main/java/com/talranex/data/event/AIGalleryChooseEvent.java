/*
 * Carries the ids and the urls of the chosen gallery images as two separate lists.
 */
package com.talranex.data.event;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * 图片库选中的结果事件
 */
public class AIGalleryChooseEvent {

    private ArrayList<String> idList;
    private ArrayList<String> urlList;

    /**
     * Stores the given list references without copying, so later changes made by the sender show
     * through the getters.
     */
    public AIGalleryChooseEvent(@NotNull final ArrayList<String> idList, @NotNull final ArrayList<String> urlList) {
        this.idList = idList;
        this.urlList = urlList;
    }

    public ArrayList<String> getIdList() {
        return idList;
    }

    public ArrayList<String> getUrlList() {
        return urlList;
    }
}
