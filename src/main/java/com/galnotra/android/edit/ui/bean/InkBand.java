/*
 * Maps a remaining-ink percentage to one of five warning bands, or to UNKNOWN for a negative
 * reading, using alarm thresholds read from the current device. A band is normally produced by
 * fromMinPct, which also stores the ink code on the returned constant. Helpers pick the warning
 * title and text for a band and sort bands into those needing a remaining-ink query, trigger
 * alarms (bands 2 and 3) and standard alarms (bands 4 and 5).
 */
package com.galnotra.android.edit.ui.bean;

import android.util.Pair;

import com.talranex.data.devices.Devices;
import com.talranex.resources.R;
import com.talranex.uitils.ContextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import log.Logger;

import printer.DeviceManager;
import printer.PrinterManager;

public enum InkBand {

    BAND_1(1), BAND_2(2), BAND_3(3), BAND_4(4), BAND_5(5), UNKNOWN(0);

    public final int level;

    /**
     * Each enum constant is one shared instance, so this holds whatever the latest fromMinPct call
     * that returned this band stored, and every holder of the band sees it.
     */
    public String inkCode = "";

    InkBand(int level) {
        this.level = level;
    }

    /**
     * Returns the smallest non-negative value of the three and skips negative ones. min(30, -1,
     * 12) is 12; three negatives give -1.
     */
    public static int min(int a, int b, int c) {

        int m = Integer.MAX_VALUE;

        if (a >= 0) {
            m = Math.min(m, a);
        }
        if (b >= 0) {
            m = Math.min(m, b);
        }
        if (c >= 0) {
            m = Math.min(m, c);
        }

        return m == Integer.MAX_VALUE ? -1 : m;
    }

    public static int[] getInkWaringLevel() {

        Devices devices = DeviceManager.getInstance(ContextUtils.getContext()).getDevices();
        // fromMinPct reads three entries from this array: ink[0] bounds band 2, ink[1] band 3 and
        // ink[2] band 4.
        return devices.inkAlarmLevel();
    }

    public static InkBand fromMinPct(int pct, String inkCode) {

        int[] ink = getInkWaringLevel();

        Logger.d("[Ink]墨量告警预设值:%s", Arrays.toString(ink));

        InkBand band;

        // The thresholds are checked from the lowest upward. With levels {30, 20, 10}, a pct of 8
        // gives BAND_4, 15 gives BAND_3, 25 gives BAND_2 and 40 gives BAND_1. Exactly 0 gives
        // BAND_5 before any threshold is checked.
        if (pct < 0) {
            band = InkBand.UNKNOWN;
        } else if (pct == 0) {
            band = InkBand.BAND_5;
        } else if (pct <= ink[2]) {
            band = InkBand.BAND_4;
        } else if (pct <= ink[1]) {
            band = InkBand.BAND_3;
        } else if (pct <= ink[0]) {
            band = InkBand.BAND_2;
        } else {
            band = InkBand.BAND_1;
        }

        band.inkCode = inkCode;
        Logger.d("[Ink]墨量告警预设值:%s,  pct:%d,   inkBand:%s", Arrays.toString(ink), pct, band.name());



        return band;
    }


    public static Pair<String, String> getTips(InkBand inkBand){
        // Indexes 0 to 3 of tips and content hold the level 2 to level 5 strings.
        int[] tips = new int[]{R.string.str_title_non_original_ink_cartridges_level2,R.string.str_title_non_original_ink_cartridges_level3,R.string.str_title_non_original_ink_cartridges_level4,R.string.str_title_non_original_ink_cartridges_level5};
        int[] content = new int[]{R.string.str_content_non_original_ink_cartridges_level2,R.string.str_content_non_original_ink_cartridges_level3,R.string.str_content_non_original_ink_cartridges_level4,R.string.str_content_non_original_ink_cartridges_level5};
        if (inkBand == BAND_2){
            return new Pair<>(ContextUtils.getString(tips[0]),ContextUtils.getString(content[0]));
        }else if (inkBand == BAND_3){
            return new Pair<>(ContextUtils.getString(tips[1]),ContextUtils.getString(content[1]));
        }else if (inkBand == BAND_4){
            return new Pair<>(ContextUtils.getString(tips[2]),ContextUtils.getString(content[2]));
        }else if (inkBand == BAND_5){
            // For band 5, each of C, M and Y whose pocket ink reads 0 is named, joined by commas,
            // before the level 5 text. C and Y at 0 give "C,Y" followed by that text; none at 0
            // gives the text alone.
            int pocketInkC = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo().getPocketInkC();
            int pocketInkM = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo().getPocketInkM();
            int pocketInkY = PrinterManager.getInstance(ContextUtils.getContext()).getPrinterInfo().getPocketInkY();
            List<String> arrayList = new ArrayList<>();
            if (pocketInkC == 0){
                arrayList.add("C");
            }
            if (pocketInkM == 0){
                arrayList.add("M");
            }
            if (pocketInkY == 0){
                arrayList.add("Y");
            }
            String join = String.join(",", arrayList);
            return new Pair<>(ContextUtils.getString(tips[3]),join+ContextUtils.getString(content[3]));

        }

        // BAND_1, UNKNOWN and null all fall through to the level 2 strings.
        return new Pair<>(ContextUtils.getString(tips[0]),ContextUtils.getString(content[0]));
    }

    public static boolean isNeedQuerySurplus(InkBand inkBand){


        // True for every band except UNKNOWN.
        return inkBand == BAND_1 || inkBand == BAND_2 || inkBand == BAND_3 || inkBand == BAND_4 || inkBand == BAND_5;
    }

    public static boolean isTriggerAlarm(InkBand inkBand){
        return inkBand == BAND_2 || inkBand == BAND_3;
    }

    public static boolean isStandardAlarm(InkBand inkBand){
        return inkBand == BAND_4 || inkBand == BAND_5;
    }
}
