package com.galnotra.android.image;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The picker's entry under the name some screens use; it works as {@link ImagePickResults}.
 */
public final class Matisse extends ImagePickResults {

    private Matisse(Activity activity, Fragment fragment) {
        super(activity, fragment);
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }
}
