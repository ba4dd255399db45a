package com.galnotra.android.widget.bitmapedit;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnotra.android.edit.ui.crop.CropImageView;
import com.talranex.imageeditor.view.imagezoom.ImageViewTouch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OperateCropLayoutTest {

    /** The picture editor's crop: the frame drawn over the fitted picture is cut from the picture at its own size. */
    @Test
    public void theFrameOverTheFittedPictureIsCutFromThePicture() {
        Context context = RuntimeEnvironment.getApplication();
        // 400 x 400, left half red and right half blue, fitted into a 200 x 100 view: a quarter of
        // its size, 50 px in from the left.
        Bitmap picture = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        for (int x = 200; x < 400; x++) for (int y = 0; y < 400; y++) picture.setPixel(x, y, Color.BLUE);
        ImageViewTouch main = new ImageViewTouch(context);
        main.setImageBitmap(picture);
        main.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        main.layout(0, 0, 200, 100);
        assertEquals(new RectF(50, 0, 150, 100), main.getBitmapRect());

        CropImageView frame = new CropImageView(context);
        OperateCropLayout crop = new OperateCropLayout(context, main, frame);
        frame.setCropRect(new RectF(100, 0, 150, 50));

        Bitmap cut = crop.getBitmap(picture);
        assertEquals(200, cut.getWidth());
        assertEquals(200, cut.getHeight());
        assertEquals(Color.BLUE, cut.getPixel(0, 0));
        assertEquals(Color.BLUE, cut.getPixel(199, 199));

        // Choosing 2:1 (the fifth ratio) sets the widest 2:1 frame centred on the picture.
        RecyclerView ratios = crop.findViewById(com.talranex.app.common.R.id.vboc_ratio_rcv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) ratios.getAdapter();
        adapter.getOnItemClickListener().onItemClick(adapter, ratios, 4);
        cut = crop.getBitmap(picture);
        assertEquals(400, cut.getWidth());
        assertEquals(200, cut.getHeight());
    }
}
