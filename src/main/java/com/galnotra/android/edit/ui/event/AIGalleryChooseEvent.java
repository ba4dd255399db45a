/*
 * Carries two string lists, ids and urls, stored by the constructor and returned by the getters as
 * the same list objects, so callers share them.
 */
package com.galnotra.android.edit.ui.event;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Describe: 选择AI图片
 */
public class AIGalleryChooseEvent {
    private ArrayList<String> idList;
    private ArrayList<String> urlList;

    public AIGalleryChooseEvent(@NotNull ArrayList<String> idList, @NotNull ArrayList<String> urlList) {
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
