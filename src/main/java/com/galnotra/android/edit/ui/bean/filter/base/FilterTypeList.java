/*
 * Holds the fixed, ordered list of filter types offered for images.
 */
package com.galnotra.android.edit.ui.bean.filter.base;

public class FilterTypeList {

    /**
     * Forty-six entries, where an entry's position in the array is its index, with NONE at 0 as
     * the unfiltered choice. NOSTALGIA_1 and NOSTALGIA are separate types placed far apart, and
     * the nineteen entries from AMARO to XPROII sit together at the end. Appending keeps existing
     * indices stable, while inserting or reordering shifts every later index.
     */
    public static final GPUImageFilterType[] TYPES = {
            GPUImageFilterType.NONE,
            GPUImageFilterType.NOSTALGIA_1,
            GPUImageFilterType.NEGATIVE,
            GPUImageFilterType.GREY_MEDIUM,
            GPUImageFilterType.TEXT_ENHANCEMENT,
            GPUImageFilterType.STICK,
            GPUImageFilterType.CRAYON,
            GPUImageFilterType.SKETCH,
            GPUImageFilterType.FAIRYTALE,
            GPUImageFilterType.SUNRISE,
            GPUImageFilterType.SUNSET,
            GPUImageFilterType.WHITECAT,
            GPUImageFilterType.BLACKCAT,
            GPUImageFilterType.SKINWHITEN,
            GPUImageFilterType.HEALTHY,
            GPUImageFilterType.SWEETS,
            GPUImageFilterType.ROMANCE,
            GPUImageFilterType.SAKURA,
            GPUImageFilterType.WARM,
            GPUImageFilterType.ANTIQUE,
            GPUImageFilterType.NOSTALGIA,
            GPUImageFilterType.CALM,
            GPUImageFilterType.LATTE,
            GPUImageFilterType.TENDER,
            GPUImageFilterType.COOL,
            GPUImageFilterType.EMERALD,
            GPUImageFilterType.EVERGREEN,
            GPUImageFilterType.AMARO,
            GPUImageFilterType.BRANNAN,
            GPUImageFilterType.BROOKLYN,
            GPUImageFilterType.EARLYBIRD,
            GPUImageFilterType.FREUD,
            GPUImageFilterType.HEFE,
            GPUImageFilterType.HUDSON,
            GPUImageFilterType.INKWELL,
            GPUImageFilterType.KEVIN,
            GPUImageFilterType.N1977,
            GPUImageFilterType.NASHVILLE,
            GPUImageFilterType.PIXAR,
            GPUImageFilterType.RISE,
            GPUImageFilterType.SIERRA,
            GPUImageFilterType.SUTRO,
            GPUImageFilterType.TOASTER2,
            GPUImageFilterType.VALENCIA,
            GPUImageFilterType.WALDEN,
            GPUImageFilterType.XPROII
    };
}
