/*
 * Bottom sheet where the user types a reason for reporting a picture. newInstance stores the
 * picture id and the type as arguments, and onCreate copies them into fields. onCreateView wires
 * the cancel and submit controls and pads the form above the keyboard, and onStart pins the sheet
 * fully expanded. On submit, a non-empty reason is posted with the id and the type, and the host
 * BaseActivity shows the result dialog.
 */
package com.galnotra.android.edit.ui.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.talranex.app.common.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnotra.android.base_lib.http.callback.IAppRequestCallBack;
import com.galnotra.android.base_lib.okgo.callback.AppDataBeanConvert;
import com.galnotra.android.base_lib.okgo.response.AppResponse;
import com.galnotra.android.base_lib.view.BaseEditText;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiUrls;
import http.AppHttp;

public class ReportBottomSheetDialogFragment extends BottomSheetDialogFragment {
    private BaseEditText etReportContent;
    private FrameLayout mFrameCancel;
    private AppCompatButton btnSubmit;

    private void initView(View view) {
        etReportContent = view.findViewById(R.id.etReportContent);
        btnSubmit = view.findViewById(R.id.btnSubmit);
        mFrameCancel = view.findViewById(R.id.frame_cancel);
        mFrameCancel.setOnClickListener(v -> dismiss());

        btnSubmit.setOnClickListener(v -> {
            // A null text becomes an empty string. Trimming means whitespace-only input counts as
            // empty.
            String content = etReportContent.getText() != null ? etReportContent.getText().toString().trim() : "";

            if (content.isEmpty()) {
                // Converts 100 dp to pixels; at a density of 3.0 this lifts the toast 300 px above
                // the bottom.
                int marginBottom = (int)(100 * getResources().getDisplayMetrics().density); // 100dp 偏移

                Toast toast = Toast.makeText(getContext(), "请输入举报原因", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.BOTTOM, 0, marginBottom);
                toast.show();
            } else {
                submitReport(content);
            }
        });
    }

    private static final String ARG_PICTURE_ID = "picture_id";
    private static final String ARG_TYPE = "type";


    /**
     * Both stay 0 when the fragment was created without arguments.
     */
    private int pictureId;
    private int type;

    public static ReportBottomSheetDialogFragment newInstance(int pictureId, int type) {
        ReportBottomSheetDialogFragment fragment = new ReportBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PICTURE_ID, pictureId);
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    private void submitReport(String reportReason) {
        BaseActivity context = null;
        // Without a BaseActivity host, nothing is sent and the user sees no feedback.
        if (getActivity() instanceof BaseActivity) {
            context = (BaseActivity) getActivity();
        }

        if (null == context) {
            return;
        }

        // Shown before the request starts; each callback then replaces it with a result dialog
        // from the same activity.
        context.showMessageDialog();

        // The server receives the picture id, the trimmed reason and the type under these keys.
        Map<String, Object> params = new HashMap<>();
        params.put("pictureId", pictureId);
        params.put("reason", reportReason);
        params.put("type", type);

        // Gives the anonymous callback a fixed reference to the activity.
        BaseActivity mContext = context;
        AppHttp.getAppRequest().post(
            ApiUrls.LIST_REPORT_PICTURE,
            params,
            new AppDataBeanConvert<>(String.class),
            new IAppRequestCallBack<String>() {
                @Override
                public void OnRequestError(String errorMessage) {
                   // Uses the activity's getString, like the success path, so it does not need the
                   // fragment to still be attached when the error arrives.
                   mContext.showSuccessMessageDialog(mContext.getString(com.talranex.resources.R.string.str_submitted_failed));
                }

                @Override
                public void OnRequestFailure(AppResponse<String> failure) {
                    // A failed response shows the same failed-submission text as a request error.
                    mContext.showSuccessMessageDialog(mContext.getString(com.talranex.resources.R.string.str_submitted_failed));
                }

                @Override
                public void OnRequestSuccess(String data) {
                    // Only a successful submission closes the sheet; after a failure it stays open
                    // so the user can retry.
                    mContext.showSuccessMessageDialog(mContext.getString(com.talranex.resources.R.string.str_submitted_successfully));
                    dismiss();
                }
            });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave pictureId and type at their default of 0.
        if (getArguments() != null) {
            pictureId = getArguments().getInt(ARG_PICTURE_ID);
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.report_bottom_sheet_dialog_fragment, container, false);
        // Wires the cancel and submit listeners before the view is returned.
        initView(view);

        // Pad the content above the keyboard, minus the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(view.findViewById(R.id.constraint_feedback), (v, insets) -> {
            Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
            Insets systemInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
            // For example, a 900 px keyboard over a 120 px navigation bar gives 780 px of padding.
            // With no keyboard, 0 minus 120 gives -120, which is clamped to 0.
            int paddingBottom = imeInsets.bottom - systemInsets.bottom;
            v.setPadding(0, 0, 0, paddingBottom < 0 ? 0 : paddingBottom);
            // Returns the insets unconsumed so other views still receive them.
            return insets;
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog exists by onStart; the null checks cover a fragment that has no dialog.
        BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null && dialog.getWindow() != null) {

            // Looks up the Material container that holds the sheet content.
            FrameLayout bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                // Removing the container background lets the inflated layout's own background
                // show.
                bottomSheet.setBackground(null);
                BottomSheetBehavior<FrameLayout> behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                // With collapsing skipped, hiding disabled and the peek set to the full screen
                // height, the sheet can only rest expanded.
                behavior.setSkipCollapsed(true);
                behavior.setHideable(false);
                behavior.setPeekHeight(getResources().getDisplayMetrics().heightPixels, true);
                // Keep the bottom sheet expanded
                behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                    @Override
                    public void onStateChanged(@NonNull View bottomSheet, int newState) {
                        // If the user starts dragging, snap back to expanded
                        if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }

                    @Override
                    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                        // Do nothing
                    }
                });
            }
        }
    }

}
