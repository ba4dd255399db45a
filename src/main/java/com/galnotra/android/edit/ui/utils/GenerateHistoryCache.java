/*
 * Keeps a history of AI-generated gallery results as a set of JSON strings under the preference
 * key "history_aigc", reached through one lazily created shared instance. cacheGeneratePicture
 * adds a new entry, or re-stamps an existing one whose input content matches with the current
 * time. Reads go through getCacheGeneratePictureList, which decodes every stored string and sorts
 * the results newest first by cache timestamp. isIncludeContent and getUpdateCache each re-read
 * and re-decode the whole set, so caching a prompt that is already present reads the preference
 * three times.
 */
package com.galnotra.android.edit.ui.utils;

import android.os.Build;

import com.talranex.data.AIGalleryGenerateDTO;
import com.talranex.uitils.DateUtils2;
import com.talranex.uitils.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;

import com.galnotra.android.edit.ui.utils.LogUtils;

public class GenerateHistoryCache {

    /**
     * Declared volatile so that a thread seeing a non-null value in the unlocked check of
     * getInstance also sees a fully constructed object.
     */
    public static volatile GenerateHistoryCache instance;

    public static GenerateHistoryCache getInstance(){
        if (instance==null){
            synchronized (GenerateHistoryCache.class){
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (instance==null){
                    instance = new GenerateHistoryCache();
                }
            }
        }
        return instance;
    }

    /*
     * 缓存AIGC生成的图片
     * 之前先判断是否存在
     * 如果存在只更新时间
     * */
    public void cacheGeneratePicture(AIGalleryGenerateDTO cache) {
        // An absent key yields the supplied empty HashSet, so a first call starts from an empty
        // history.
        Set<String> stringSet = PreferenceStore.getInstance().getStringSet("history_aigc", new HashSet<>());
        if (!stringSet.isEmpty()) {
            LogUtils.d(Arrays.toString(stringSet.toArray()));
        }
        // Entries are matched by input content alone. When a match exists, only the stored item's
        // timestamp changes, and the other fields of the passed cache are not written.
        if (isIncludeContent(cache.getInputContent())) {
            List<AIGalleryGenerateDTO> updateCache = getUpdateCache(cache.getInputContent());
            for (AIGalleryGenerateDTO item : updateCache) {
                // The set is keyed by the whole JSON text, and a new timestamp produces a
                // different string. The old string must therefore be removed first, or both
                // versions would remain. Removal succeeds only when re-encoding the decoded item
                // reproduces the stored text exactly.
                boolean isRemove = stringSet.remove(AIGalleryGenerateDTO.toJson(item));
                LogUtils.e("isRemove:" + isRemove);
                // A fresh timestamp moves this entry to the front of the newest-first order
                // returned by getCacheGeneratePictureList.
                item.setCacheTimestamp(System.currentTimeMillis());
                stringSet.add(AIGalleryGenerateDTO.toJson(item));
            }
            PreferenceStore.getInstance().put("history_aigc", stringSet);
        } else {
            // A new prompt is stored as passed, including whatever cache timestamp the object
            // already carries.
            stringSet.add(AIGalleryGenerateDTO.toJson(cache));
            LogUtils.d(Arrays.toString(stringSet.toArray()));
            PreferenceStore.getInstance().put("history_aigc", stringSet);
        }
    }

    public boolean hasHistoryData() {
        Set<String> stringSet = PreferenceStore.getInstance().getStringSet("history_aigc", new HashSet<>());
        return !stringSet.isEmpty();
    }

    public void clearCacheHistory() {
        PreferenceStore.getInstance().remove("history_aigc", true);
    }

    public boolean isIncludeContent(String inputContent) {
        List<AIGalleryGenerateDTO> cacheGeneratePictureList = getCacheGeneratePictureList(-1);
        return checkContent(cacheGeneratePictureList, inputContent);
    }

    /**
     * Both branches call equals on each stored item's input content, so stored items are expected
     * to have non-null input content here. Streams need API 24 (N), so older devices use the plain
     * loop, which gives the same answer.
     */
    public boolean checkContent(List<AIGalleryGenerateDTO> cacheGeneratePictureList, String inputContent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return cacheGeneratePictureList.stream().anyMatch(it -> isSameInputContent(inputContent, it));
        } else {
            for (AIGalleryGenerateDTO item : cacheGeneratePictureList) {
                if (item.getInputContent().equals(inputContent)) {
                    return true;
                }
            }
            return false;
        }
    }

    public static boolean isSameInputContent(String inputContent, AIGalleryGenerateDTO item) {
        return item.getInputContent().equals(inputContent);
    }

    /**
     * Because of the break, the result holds zero or one element: the first match in newest-first
     * order. If two stored entries share a prompt, only the most recent is returned and
     * re-stamped.
     */
    public List<AIGalleryGenerateDTO> getUpdateCache(String inputContent) {
        List<AIGalleryGenerateDTO> result = new ArrayList<>();
        List<AIGalleryGenerateDTO> cacheGeneratePictureList = getCacheGeneratePictureList(-1);
        for (int i = 0; i < cacheGeneratePictureList.size(); i++) {
            if (StringUtils.equals(cacheGeneratePictureList.get(i).getInputContent(), inputContent)) {
                result.add(cacheGeneratePictureList.get(i));
                break;
            }
        }
        return result;
    }

    /**
     * A limit of zero or below returns every entry; callers in this class pass -1. For example,
     * with five stored entries and limit 3, the three with the largest cache timestamps come back.
     */
    public List<AIGalleryGenerateDTO> getCacheGeneratePictureList(int limit) {
        Set<String> stringSet = PreferenceStore.getInstance().getStringSet("history_aigc", new HashSet<>());
        List<AIGalleryGenerateDTO> list = new ArrayList<>();
        for (String item : stringSet) {
            list.add(AIGalleryGenerateDTO.fromJson(item));
        }

        // This loop and the one after sorting only write debug logs, showing the order before and
        // after the sort.
        for (AIGalleryGenerateDTO temp : list) {
            String s = AIGalleryGenerateDTO.toJson(temp);
            LogUtils.d("排序前:" + temp.getId() + "\t\t" + temp.getInputContent() + "\t\t" + DateUtils2.getDateTimeFormat().format(new Date(temp.getCacheTimestamp())));
            LogUtils.d(s);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The reversed comparator sorts by descending timestamp. The pre-N branch gets the
            // same order by comparing o2 to o1.
            list.sort(Comparator.comparing(AIGalleryGenerateDTO::getCacheTimestamp).reversed());
        } else {
            Collections.sort(list, new Comparator<AIGalleryGenerateDTO>() {
                @Override
                public int compare(AIGalleryGenerateDTO o1, AIGalleryGenerateDTO o2) {
                    return Long.compare(o2.getCacheTimestamp(), o1.getCacheTimestamp());
                }
            });
        }

        for (AIGalleryGenerateDTO temp : list) {
            LogUtils.d("排序后:" + temp.getId() + "\t\t" + temp.getInputContent() + "\t\t" + DateUtils2.getDateTimeFormat().format(new Date(temp.getCacheTimestamp())));
        }

        if (limit > 0) {
            return getTopLimit(list, limit);
        } else {
            return list;
        }
    }

    /**
     * Always returns a new list. When the input has fewer elements than limit, all of them are
     * copied in their existing order.
     */
    public static List<AIGalleryGenerateDTO> getTopLimit(List<AIGalleryGenerateDTO> list, int limit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return list.stream()
                    .limit(limit)
                    .collect(Collectors.toList());
        } else {
            List<AIGalleryGenerateDTO> tempList = new ArrayList<>();
            int i = 0;
            for (AIGalleryGenerateDTO item : list) {
                if (i >= limit)
                    break;
                tempList.add(item);
                i++;
            }
            return tempList;
        }
    }

}
