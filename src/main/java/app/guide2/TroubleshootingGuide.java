/*
 * Shows a troubleshooting guide over a device image, through a lazily created, process-wide
 * instance that holds the current activity and a popup field. setContext must be called before
 * troubleshootingShow, because that method reads the activity's finishing and destroyed state; the
 * activity is cleared when its lifecycle reaches onDestroy. After the image's next layout, a
 * marker view and a hint with an OK button are added to constraintGuidePage at fixed dp offsets
 * from the image's top-left corner. OK sets the "Troubleshooting" flag and hides all three views.
 */
package app.guide2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.PreferenceStore;
import com.galnotra.android.zhprint.app.BaseActivity;

public class TroubleshootingGuide {
    public BaseActivity activity;
    /**
     * volatile lets the double-checked lock publish only a fully built instance to other threads.
     */
    public static volatile TroubleshootingGuide instance;
    public PopupWindow popupWindow;

    // 双重锁检查创建单例
    public static TroubleshootingGuide getInstance() {
        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (instance == null) {
            synchronized (TroubleshootingGuide.class) {
                if (instance == null) {
                    instance = new TroubleshootingGuide();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument is still stored, which clears the earlier activity, and then no observer is
     * added.
     */
    public void setContext(BaseActivity mContext) {
        this.activity  = mContext;
        if (mContext == null) {
            return;
        }
        mContext.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                // Cleared only if it is still the same activity, so a newer activity set in the
                // meantime is kept.
                if (activity == mContext) {
                    activity = null;
                }
            }
        });
    }

    // 定义故障排除回调接口
    public interface TroubleshootingListener {
        void onTroubleshootingClicked();
    }

    public TroubleshootingListener listener;

    // 在设备图片上显示故障排除引导
    public void troubleshootingShow(ImageView deviceImageView, ConstraintLayout constraintGuidePage) {
        // Needs a non-null activity from setContext; if none was set, or it was cleared on
        // destroy, this line throws.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            if (deviceImageView != null) {
                // Asks for a fresh layout pass so that the global layout listener below is called.
                deviceImageView.requestLayout();
                deviceImageView.invalidate();
                deviceImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        deviceImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int[] rect = new int[4];
                        int[] location = new int[2];
                        deviceImageView.getLocationOnScreen(location);
                        rect[0] = location[0];
                        rect[1] = location[1];
                        rect[2] = deviceImageView.getWidth();
                        rect[3] = deviceImageView.getHeight();
                        // A zero-size image adds nothing and leaves the container's visibility
                        // unchanged.
                        if (rect[2] != 0 && rect[3] != 0) {
                            constraintGuidePage.setVisibility(View.VISIBLE);
                            // Only the corner is passed; width and height serve just for the size
                            // check.
                            addImageTroubleshootingView(rect[0], rect[1], constraintGuidePage);
                        }
                    }
                });
            }
        }
    }

    // 添加故障排除引导视图到屏幕上
    public void addImageTroubleshootingView(float x, float y, ConstraintLayout constraintGuidePage) {
        // Inflates with the stored activity as context and no root, so the views get their layout
        // params when added to constraintGuidePage.
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        View viewTroubleshooting = layoutInflater.inflate(R.layout.custom_guide_page_troubleshooting_view, null);
        viewTroubleshooting.setId(View.generateViewId());
        constraintGuidePage.addView(viewTroubleshooting);
        // The marker sits 5 dp left of and 38 dp above the image's screen corner; y is not reduced
        // by the status-bar height as it is in PrintGuide.
        viewTroubleshooting.setX(x - DensityUtils.dp2px(5));
        viewTroubleshooting.setY(y - DensityUtils.dp2px(38));
        View viewHint = layoutInflater.inflate(R.layout.new_custom_view, null);
        viewHint.setId(View.generateViewId());
        AppCompatButton btnOK = viewHint.findViewById(R.id.more_btn_ok);
        TextView textView = viewHint.findViewById(R.id.text_view);
        btnOK.setText(com.talranex.resources.R.string.str_i_got_it);
        textView.setText(com.talranex.resources.R.string.str_click_to_troubleshoot);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same key as PrintGuide's Troubleshooting constant.
                PreferenceStore.getInstance().put("Troubleshooting", true);
                viewTroubleshooting.setVisibility(View.GONE);
                viewHint.setVisibility(View.GONE);
                constraintGuidePage.setVisibility(View.GONE);
            }
        });
        constraintGuidePage.addView(viewHint);
        // Example: an image at x=400 puts the hint at 400 minus 160 dp in pixels, and 20 dp below
        // the image's top.
        float hintX = x - DensityUtils.dp2px(160); // 向左偏移
        float hintY = y + DensityUtils.dp2px(20); // 向下偏移
        viewHint.setX(hintX);
        viewHint.setY(hintY);
    }
}
