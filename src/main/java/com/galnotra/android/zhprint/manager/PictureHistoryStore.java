/*
 * Keeps a history of picked pictures as one JSON array under a single preference key, ordered
 * newest first and capped at MAX_ITEMS entries. Every insert reads the whole list through
 * loadLocalPictureList, changes it in memory, serializes it with the shared Gson and writes the
 * whole array back. Access goes through a lazily created shared instance.
 */
package com.galnotra.android.zhprint.manager;

import android.content.Context;

import com.talranex.data.SelectPictureListItem;
import com.talranex.uitils.PreferenceStore;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.json.GsonHolder;
import util.StringUtils2;

/**
 * 管理历史图片记录的本地缓存读写
 */
public class PictureHistoryStore {
    public final String CACHE_KEY = "select_picture_json";
    public final int MAX_ITEMS = 100;
    public final Executor ioExecutor = Executors.newSingleThreadExecutor();

    public volatile static PictureHistoryStore instance;

    public Gson gson;

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see a fully built
     * instance. The context is used only on the first call, and later calls return the existing
     * instance whatever context they pass.
     */
    public static PictureHistoryStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PictureHistoryStore.class) {
                if (instance == null) {
                    instance = new PictureHistoryStore(context);
                }
            }
        }
        return instance;
    }

    public PictureHistoryStore(Context context) {
        gson = GsonHolder.getSingletonGson();
    }

    public void clearLocalCache() {
        // Writes an empty string rather than removing the key. loadLocalPictureList treats that as
        // no data and returns a new empty list.
        PreferenceStore.getInstance().put(CACHE_KEY, "", true);
    }

    public void insertItemIntoLocal(SelectPictureListItem selectPictureListItem) {
        ArrayList<SelectPictureListItem> localPictureList = loadLocalPictureList();
        // The new item goes at the front. At the cap, the last (oldest) item is dropped first,
        // so the list stays ordered from newest to oldest.
        if (localPictureList.size() < MAX_ITEMS) {
            localPictureList.add(0, selectPictureListItem);
        } else {
            localPictureList.remove(localPictureList.size() - 1);
            localPictureList.add(0, selectPictureListItem);
        }
        String json = gson.toJson(localPictureList);
        PreferenceStore.getInstance().put(CACHE_KEY, json, true);
    }

    /**
     * Parses the stored JSON on every call, so each call returns its own list and changes to it
     * reach storage only when an insert writes it back.
     */
    public ArrayList<SelectPictureListItem> loadLocalPictureList() {
        String json = PreferenceStore.getInstance().getString(CACHE_KEY);
        if (!StringUtils2.isEmpty(json)) {
            return gson.fromJson(json, new TypeToken<ArrayList<SelectPictureListItem>>() {
            }.getType());
        }
        return new ArrayList<>();
    }

    /**
     * The batch keeps its own order and goes ahead of all stored entries. When the total is over
     * the cap, the oldest stored entries are dropped first, and the batch itself is cut to its
     * first MAX_ITEMS items.
     */
    public void insertItemIntoLocal(ArrayList<SelectPictureListItem> itemPictureList) {
        ArrayList<SelectPictureListItem> localPictureList = loadLocalPictureList();
        int localListSize = localPictureList.size();
        int updateListSize = itemPictureList.size();
        if (localListSize + updateListSize <= MAX_ITEMS) {
            localPictureList.addAll(0, itemPictureList);
        } else {
            // This works out to max(0, MAX_ITEMS - updateListSize) newest stored entries to keep.
            // For example, 80 stored and 30 new gives 80 - 10 = 70 kept plus 30 new, which is 100.
            // With 150 new it gives max(0, -70) = 0, so no stored entry is kept.
            int newStartIndex = Math.max(0, localListSize - (localListSize + updateListSize - MAX_ITEMS));
            List<SelectPictureListItem> itemPictureListSub = localPictureList.subList(0, newStartIndex);
            // subList is a view backed by localPictureList, so the kept entries are copied before
            // clear(). Otherwise clearing the backing list would invalidate the view that is then
            // added back.
            ArrayList<SelectPictureListItem> copyPictureListSub = new ArrayList<>(itemPictureListSub);
            localPictureList.clear();
            localPictureList.addAll(0, copyPictureListSub);
            // Keeps the first 100 of the new items when the batch alone is over the cap.
            localPictureList.addAll(0, itemPictureList.subList(0, Math.min(updateListSize, MAX_ITEMS)));
        }
        String json = gson.toJson(localPictureList);
        PreferenceStore.getInstance().put(CACHE_KEY, json, true);
    }
}
