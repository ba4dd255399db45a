/*
 * Counts clicks and exposures per banner id and reports each count through MobclickAgent as an
 * analytics event. Both paths share countMap, whose counts keep growing until idKeyCountMapClear
 * empties it. setHitsList and setExposureList increment and send at once, while
 * bannerHitsStatistics and bannerExposureStatistics send the current count for every bean queued
 * in hitsList or exposureList and then empty that list.
 */
package com.galnotra.android.edit.ui.umeng;

import com.talranex.data.BannerBean;
import com.talranex.uitils.ContextUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerStatisticsManager {

    public static volatile BannerStatisticsManager instance;

    /**
     * Double-checked locking, where the volatile field lets the unsynchronized first check see a
     * fully built instance; setSingleton can replace or null it, after which the next call builds
     * a new one.
     */
    public static BannerStatisticsManager getInstance() {
        if (instance == null) {
            synchronized (BannerStatisticsManager.class) {
                if (instance == null) {
                    instance = new BannerStatisticsManager();
                }
            }
        }
        return instance;
    }



    public static BannerStatisticsManager getSingleton() {
        return instance;
    }
    public static void setSingleton(BannerStatisticsManager singleton) {
        instance = singleton;
    }






    public List<BannerBean> hitsList = new ArrayList<>();
    public List<BannerBean> exposureList = new ArrayList<>();

    /**
     * Outer key is the banner id and inner key is "Hits" or "Exposure"; inner maps are created
     * lazily by incrementCount.
     */
    public HashMap<Integer, HashMap<String, Integer>> countMap = new HashMap<>();

    // 埋点 点击
    public void setHitsList(BannerBean bannerBean){
        // 点击量计算
        incrementCount(bannerBean.getId(), "Hits");
        // Read after the increment, so the first click on a banner reports hits=1.
        int count = getCount(bannerBean.getId(), "Hits");

        Map<String, Object> map = BannerHitsEvent.builder()
                .hits(count)
                .bannerID(bannerBean.getId())
                .build().getMap();
        MobclickAgent.onEventObject(ContextUtils.getContext(), "banner_hits_statistics", map);
    }

    public void incrementCount(int idKey, String key) {
       // For an unseen id a fresh inner map is used and stored back two lines down, so the first
       // call for id 7 with "Hits" leaves {7={Hits=1}}.
       HashMap<String, Integer> countMap_ = countMap.getOrDefault(idKey, new HashMap<String, Integer>());
        countMap_.put(key, countMap_.getOrDefault(key, 0) + 1);
        countMap.put(idKey, countMap_);
    }

    public int getCount(int idKey, String key) {
        // Reads without inserting: an unseen id or key yields 0 and leaves countMap unchanged.
        return countMap.getOrDefault(idKey, new HashMap<String, Integer>()).getOrDefault(key, 0);
    }

    public void bannerHitsStatistics(){
        // newList is the same list object, not a copy, so hitsList must not change while this loop
        // runs.
        List<BannerBean> newList = hitsList;
        for (BannerBean bannerBean : newList){
            // 在这里对每个 bannerBean 进行处理
            BannerHitsEvent bannerHitsEvent = BannerHitsEvent
                    .builder()
                    .hits(getCount(bannerBean.getId(), "Hits"))
                    .bannerID(bannerBean.getId())
                    .build();
            Map<String, Object> map = bannerHitsEvent.getMap();
            // Queued entries are sent with the accumulated hits count for their banner.
            MobclickAgent.onEventObject(ContextUtils.getContext(), "banner_hits_statistics", map);
        }
        // Only the queue is emptied and countMap is kept, so a bean queued again later reports its
        // running total.
        hitsList.clear();
    }


    // 埋点 曝光
    public void setExposureList(BannerBean bannerBean){
        // 曝光量计算
        incrementCount(bannerBean.getId(), "Exposure");
        int count = getCount(bannerBean.getId(),"Exposure");

        Map<String, Object> map = ReportBannerExposureEvent.builder()
                .exposure(count)
                .bannerID(bannerBean.getId())
                .build().getMap();

        MobclickAgent.onEventObject(ContextUtils.getContext(), "banner_exposure_statistics", map);
    }
    public void bannerExposureStatistics(){
        List<BannerBean> newList = exposureList;
        // 在这里对整个 list 进行处理
        for (BannerBean bannerBean : newList){
            // 在这里对每个 bannerBean 进行处理
            ReportBannerExposureEvent bannerExposureEvent = ReportBannerExposureEvent
                    .builder()
                    .exposure(getCount(bannerBean.getId(), "Exposure"))
                    .bannerID(bannerBean.getId())
                    .build();
            Map<String, Object> map = bannerExposureEvent.getMap();
            // The same event name goes out with the accumulated exposure count. Entries reach this
            // list only through getExposureList.
            MobclickAgent.onEventObject(ContextUtils.getContext(), "banner_exposure_statistics", map);
        }
        // As with hits, exposure counts stay in countMap after the queue is emptied.
        exposureList.clear();
    }



    public void idKeyCountMapClear(){
        if (countMap != null){

            countMap.clear();
        }
    }

    public List<BannerBean> getHitsList() {
        return hitsList;
    }

    public List<BannerBean> getExposureList() {
        return exposureList;
    }
}
