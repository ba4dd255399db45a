/*
 * Pairs the home menu modes with integer codes and checks whether a raw code names one of them.
 */
package com.talranex.data.homemenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页菜单模式
 */
public enum HomeMenuMode {
    NORMAL(0), MATERIAL(1);

    private final int type;

    HomeMenuMode(int type) {
        this.type = type;
    }

    /**
     * Boxes the two codes into a fresh list on each call and tests membership, so 1 gives true and
     * 2 gives false.
     */
    public static boolean isValidMenuMode(int menuType) {
        List<Integer> integers = Arrays.asList(NORMAL.getType(), MATERIAL.getType());
        return new ArrayList<Integer>(integers).contains(menuType);
    }

    public static HomeMenuMode[] allValues() {
        return new HomeMenuMode[]{NORMAL, MATERIAL};
    }

    public int getType() {
        return type;
    }
}
