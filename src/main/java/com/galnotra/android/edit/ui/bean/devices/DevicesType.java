/*
 * Enumerates device models with their display strings. getValue returns that string, which matches
 * the constant name except for PL70e_BT, whose value uses a hyphen.
 */
package com.galnotra.android.edit.ui.bean.devices;

/**
 * 设备列表
 */
public enum DevicesType {
    P21("P21"),
    P20("P20"),
    P22("P22"),
    PM220("PM220"),
    PM220S("PM220S"),
    PM230("PM230"),
    P31("P31"),
    P31S("P31S"),
    PL70e_BT("PL70e-BT"),
    R11("R11"),
    PL80W("PL80W"),
    PM260("PM260"),
    PM360("PM360"),
    C80("C80"),
    D810("D810"),
    A40("A40"),
    D820("D820");

    private final String name;

    private DevicesType(String s) {
        name = s;
    }

    public String getValue() {
        return this.name;
    }
}
