package com.galnotra.android.image;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.galnotra.android.image.internal.entity.SelectionSpec;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Opens the picture picker from an activity or fragment, and reads what a picker screen puts in its result Intent.
 */
public class ImagePickResults {

    /** The chosen pictures' content uris (ArrayList of Uri). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    /** The chosen pictures' file paths (ArrayList of String). */
    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    /** The path of the cropped picture, when the picker crops. */
    public static final String EXTRA_RESULT_CROP = "extra_result_crop";

    private final WeakReference<Activity> mContext;
    private final WeakReference<Fragment> mFragment;

    protected ImagePickResults(Activity activity, Fragment fragment) {
        mContext = new WeakReference<>(activity);
        mFragment = new WeakReference<>(fragment);
    }

    public static ImagePickResults from(Activity activity) {
        return new ImagePickResults(activity, null);
    }

    public static ImagePickResults from(Fragment fragment) {
        return new ImagePickResults(fragment.getActivity(), fragment);
    }

    /** An empty list when the Intent holds no paths. */
    public static List<String> obtainSelectPathResult(Intent data) {
        ArrayList<String> paths = data == null ? null : data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        return paths == null ? new ArrayList<>() : paths;
    }

    public static List<Uri> obtainSelectUriResult(Intent data) {
        ArrayList<Uri> uris = data == null ? null : data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return uris == null ? new ArrayList<>() : uris;
    }

    /** Null when nothing was cropped. */
    public static String obtainCropResult(Intent data) {
        return data == null ? null : data.getStringExtra(EXTRA_RESULT_CROP);
    }

    /** Starts a fresh set of options for the given picture types. */
    public SelectionCreator choose(Set<MimeType> mimeTypes) {
        SelectionSpec spec = SelectionSpec.getCleanInstance();
        spec.mimeTypeSet = mimeTypes;
        return new SelectionCreator(this, spec);
    }

    Activity getActivity() {
        return mContext.get();
    }

    Fragment getFragment() {
        return mFragment.get();
    }
}
