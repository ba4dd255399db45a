package com.galnotra.android.edit.ui.bean.filter.utils;

import com.alsarel.printer.R;
import com.galnotra.android.edit.ui.bean.filter.base.GPUImageFilterType;
import com.galnotra.android.edit.ui.bean.filter.blend.GPUImageFairytaleFilter;
import com.galnotra.android.edit.ui.bean.filter.blend.GPUImageLookupFilter;
import com.galnotra.android.edit.ui.bean.filter.blend.GPUImageNegativeFilter;
import com.galnotra.android.edit.ui.bean.filter.blend.GPUImageNostalgia1Filter;
import com.galnotra.android.edit.ui.bean.filter.blend.GPUImageStickFigureFilter;

import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;

/**
 * The filter, name and thumbnail of each GPUImageFilterType. The colour filters that have no class
 * of their own read their lookup table from the assets, "filter/<type in lower case>.png".
 */
public final class FilterTypeHelper {

    /** The names, in the order of GPUImageFilterType. */
    private static final int[] NAMES = {
            R.string.filter_name_none, R.string.filter_name_nostalgia_1, R.string.filter_name_negative,
            R.string.filter_name_grey_medium, R.string.filter_name_text_enhancement, R.string.filter_name_stick,
            R.string.filter_name_crayon, R.string.filter_name_sketch, R.string.filter_name_fairytale,
            R.string.filter_name_sunrise, R.string.filter_name_sunset, R.string.filter_name_whitecat,
            R.string.filter_name_blackcat, R.string.filter_name_skinwhiten, R.string.filter_name_healthy,
            R.string.filter_name_sweets, R.string.filter_name_romance, R.string.filter_name_sakura,
            R.string.filter_name_warm, R.string.filter_name_antique, R.string.filter_name_nostalgia,
            R.string.filter_name_calm, R.string.filter_name_latte, R.string.filter_name_tender,
            R.string.filter_name_cool, R.string.filter_name_emerald, R.string.filter_name_evergreen,
            R.string.filter_name_amaro, R.string.filter_name_brannan, R.string.filter_name_brooklyn,
            R.string.filter_name_earlybird, R.string.filter_name_freud, R.string.filter_name_hefe,
            R.string.filter_name_hudson, R.string.filter_name_inkwell, R.string.filter_name_kevin,
            R.string.filter_name_n1977, R.string.filter_name_nashville, R.string.filter_name_pixar,
            R.string.filter_name_rise, R.string.filter_name_sierra, R.string.filter_name_sutro,
            R.string.filter_name_toaster2, R.string.filter_name_valencia, R.string.filter_name_walden,
            R.string.filter_name_xproii,
    };

    private FilterTypeHelper() {
    }

    public static GPUImageFilter createGroupFilterBy(GPUImageFilterType type) {
        switch (type) {
            case NONE:
                return new GPUImageFilter();
            case NOSTALGIA_1:
                return new GPUImageNostalgia1Filter();
            case NEGATIVE:
                return new GPUImageNegativeFilter();
            case GREY_MEDIUM:
                return new GPUImageGrayscaleFilter();
            case TEXT_ENHANCEMENT:
                return new GPUImageSharpenFilter(1.0f);
            case STICK:
                return new GPUImageStickFigureFilter();
            case CRAYON:
                return new GPUImageToonFilter();
            case SKETCH:
                return new GPUImageSketchFilter();
            case FAIRYTALE:
                return new GPUImageFairytaleFilter();
            default:
                return new GPUImageLookupFilter("filter/" + type.name().toLowerCase(Locale.ROOT) + ".png");
        }
    }

    public static int FilterType2Name(GPUImageFilterType type) {
        return NAMES[type.ordinal()];
    }

    public static int FilterType2Thumb(GPUImageFilterType type) {
        return R.drawable.filter_thumb;
    }
}
