package com.galnotra.android.edit.ui.utils;

import android.app.Activity;
import android.content.Context;

import com.galnotra.android.edit.ui.widget.dialog.EvaluateStarRatingDialog;
import com.talranex.uitils.PreferenceStore;

/**
 * After a print job, asks the user to rate the app until a five-star rating has been taken to the
 * store ("EvaluationCompleted").
 */
public class EvaluateManager {

    private static final EvaluateManager INSTANCE = new EvaluateManager();

    public static EvaluateManager getInstance() {
        return INSTANCE;
    }

    public void openEvaluate(Context context, int printCount) {
        if (printCount <= 0 || !(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (PreferenceStore.getInstance().getBoolean("EvaluationCompleted", false)) return;
        Activity activity = (Activity) context;
        EvaluateStarRatingDialog dialog = new EvaluateStarRatingDialog.Builder(activity)
                .setListener(new EvaluateStarRatingDialog.OnListener() {
                    @Override
                    public void onConfirm(EvaluateStarRatingDialog dialog, int starButton, float starRatingBar) {
                        if (starRatingBar < 5) return;
                        AppStoreHelper.launchGooglePlay(activity, new AppStoreHelper.ReviewCallback() {
                            @Override
                            public void OnCompleteListener() {
                                PreferenceStore.getInstance().put("EvaluationCompleted", true);
                            }

                            @Override
                            public void OnErrorListener() {
                                AppStoreHelper.jumpToGoogle(activity);
                            }
                        });
                        dialog.dismiss();
                    }

                    @Override
                    public void onTextButton(String editText, int textButton) {
                    }

                    @Override
                    public void onCancel(EvaluateStarRatingDialog dialog, int timerType, float starRatingBar, String editText) {
                    }

                    @Override
                    public void onCloseButton(EvaluateStarRatingDialog dialog, int textButton) {
                        dialog.dismiss();
                    }
                }).build();
        dialog.setCancelable(false);
        dialog.show();
        dialog.setWindowSize();
    }
}
