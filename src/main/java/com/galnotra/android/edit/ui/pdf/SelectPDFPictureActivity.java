/*
 * Shows up to 100 image files from the launching intent's "fileList" extra in a two-column grid
 * and lets the user pick one. Once the adapter reports a selection, the confirm button becomes
 * active and opens the split-printing picture editor with the chosen file's absolute path.
 */
package com.galnotra.android.edit.ui.pdf;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talranex.app.common.R;
import com.galnotra.android.edit.ui.adapter.ImagePDFPictureAdapter;
import com.galnotra.android.edit.ui.splitPrinting.SplitPrintingEditPictureActivity;
import com.galnotra.android.edit.ui.widget.SpacingItemDecoration;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPDFPictureActivity extends BaseActivity {
    public static final String PDF_PICTURE_PATH = "PDFPicturePath";

    private AppCompatButton confirmButton;

    private ImagePDFPictureAdapter adapter;

    private List<File> imageList;

    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_select_pdf_picture;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_please_choose);
    }

    @Override
    public void initView() {
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);

        // The extra is cast without a check. A missing extra becomes an empty list, so the adapter
        // and click handler never get null. Longer lists are cut to a subList view, so 250 files
        // show only the first 100.
        imageList = (List<File>) getIntent().getSerializableExtra("fileList");
        if (imageList == null) {
            imageList = new ArrayList<>();
        } else if (imageList.size() > 100) {
            imageList = imageList.subList(0, 100);
        }

        adapter = new ImagePDFPictureAdapter(imageList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        float scale = getResources().getDisplayMetrics().density;
        // Converts 5 dp to pixels for the grid gaps; at density 3.0 this gives 15 px.
        int spacingInPixels = (int) (5 * scale);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacingInPixels));

        recyclerView.setAdapter(adapter);

        confirmButton = findViewById(R.id.btn_confirm);
        // The button stays inert until the first selection callback. That callback enables it
        // whether the item was selected or deselected.
        confirmButton.setClickable(false);
        confirmButton.setEnabled(false);

        adapter.setOnItemSelectedListener(new ImagePDFPictureAdapter.OnItemSelectedListener() {

            @Override
            public void onItemSelected(int position, boolean selected) {
                confirmButton.setEnabled(true);
                confirmButton.setClickable(true);
            }
        });

        confirmButton.setOnClickListener(v -> {
            int selectedPosition = adapter.getSelectedPosition();
            // A negative position means nothing is selected. Otherwise the position indexes the
            // same imageList the adapter was built with.
            if (selectedPosition >= 0) {
                File selectedFile = imageList.get(selectedPosition);

                SplitPrintingEditPictureActivity.entryWithFilePath(mContext, selectedFile.getAbsolutePath());
            }
        });
    }
}
