/*
 * Names the fixed printer models, each constant carrying its model name as text.
 */
package com.talranex.data.devices;

/**
 * 目前存在的设备类型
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
    D810("D810"),
    D830("D830"),
    D820("D820"),
    D12("D12"),
    A10a("A10a"),
    Y42BT("Y42BT"),
    PL50E("PL50E"),
    Pocket("Pocket"),
    PP01("PP01"),
    PP03("PP03"),
    PP02("PP02"),
    PS03("PS03");

    /**
     * getValue returns this text, while name() still returns the constant name; the two differ
     * only for PL70e_BT, whose value is "PL70e-BT".
     */
    private final String name;

    DevicesType(String name) {
        this.name = name;
    }

    /**
     * Same models in the same order as values(), as a new array on each call.
     */
    public static DevicesType[] getAllTypes() {
        return new DevicesType[]{
                P21, P20, P22, PM220, PM220S, PM230,
                P31, P31S, PL70e_BT, R11, PL80W, PM260, PM360,
                D810, D830, D820, D12, A10a, Y42BT, PL50E, Pocket,
                PP01, PP03, PP02, PS03
        };
    }

    public String getValue() {
        return name;
    }


}
