/*
 * A test screen for capturing a layout as a bitmap. The first press of the button adds a default
 * ShapeView to the parent layout, and each later press draws the whole parent, shape included,
 * into a bitmap shown in mScreenImg. isAdd is the only state that links the two presses.
 */
package com.galnotra.android.zhprint.home.test;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talranex.app.common.R;
import com.talranex.data.edit.ShapeViewData;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.widget.ShapeView;
import com.galnotra.android.zhprint.app.BaseActivity;

public class TestShapeScreenActivity extends BaseActivity {


    private RelativeLayout mParent;
    private ImageView mImg, mScreenImg;
    private BaseTextView mBtn;
    /**
     * Set after the first press, so the shape is added exactly once and every later press takes a
     * snapshot instead.
     */
    private boolean isAdd = false;

    /**
     * Builds a ShapeView from default shape data and places it at 30,30 in the parent with a 300
     * by 300 pixel size.
     */
    private void addShapeInto() {
        ShapeView view = new ShapeView(mContext);
        ShapeViewData data = new ShapeViewData();
        data.initShapeDefault();
        view.setShapeData(data);

        view.setX(30);
        view.setY(30);
        view.setLayoutParams(new RelativeLayout.LayoutParams(300, 300));
        mParent.addView(view);
    }

    /**
     * Draws a red 8-pixel outline into a 300 by 300 bitmap and shows it in mImg. The stroke is
     * centred on the rectangle edges, so its outer half falls outside the bitmap.
     */
    private void drawShapeInto() {
        final Bitmap bitmap = Bitmap.createBitmap(300,
                300, Bitmap.Config.ARGB_8888);

        final Canvas canvas = new Canvas(bitmap);


        final Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(8);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(0, 0, 300, 300, paint);
        mImg.setImageBitmap(bitmap);
    }


    /**
     * Renders the view and its children into a new bitmap of the view's current size.
     * Bitmap.createBitmap throws if that width or height is 0, so the view must already be laid
     * out.
     */
    public Bitmap createViewBitmap(View v) {
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }


    @Override
    public int getLayoutResourceID() {
        return R.layout.activity_test_shape_screen;
    }

    @Override
    public void initView() {
        mParent = findViewById(R.id.shape_parent);
        mImg = findViewById(R.id.shape_img);
        mScreenImg = findViewById(R.id.shape_screen_img);
        mBtn = findViewById(R.id.shape_screen_btn);

        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot branch runs only after the shape has been added, so the captured
                // image includes it.
                if (isAdd) {
                    Bitmap bitmap = createViewBitmap(mParent);
                    mScreenImg.setImageBitmap(bitmap);
                } else {
                    addShapeInto();
                    isAdd = true;
                }
            }
        });
    }
}
