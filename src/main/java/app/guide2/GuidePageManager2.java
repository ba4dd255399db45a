/*
 * Runs a four-step onboarding overlay on the shared guide layout, in the order refresh,
 * collection, font size, then print, and also provides bitmap sizing helpers. rejectView must
 * first supply the activity, the guide layout and the four target controls. Each show method waits
 * for one layout pass on its control and reads the control's screen position and size. It then
 * calls the matching add method, which moves the real control into an inflated highlight canvas at
 * that spot and adds a hint bubble. The bubble's button puts the control back in its old parent
 * and starts the next step. The print step stores the preference flag that isShowDisplayGuidePage
 * checks, and then hides the whole guide layout.
 */
package app.guide2;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talranex.app.common.R;
import com.talranex.uitils.PreferenceStore;
import com.talranex.uitils.DensityUtils;
import com.talranex.uitils.ScreenUtils;
import com.galnotra.android.zhprint.app.BaseActivity;

/**
 * Process-wide singleton that keeps the views passed to rejectView, so every step of one guide run
 * works on the same activity and guide layout.
 */
public class GuidePageManager2 extends GuideConfig {

    public BaseActivity activity;
    public ConstraintLayout guideLayout;

    public ImageButton btnCollection;

    public ImageButton btnPrintFont;

    public ImageButton btnPrint;

    public LinearLayout linePageRefresh;


    /**
     * volatile makes the double-checked locking in getInstance safe: a thread that sees a non-null
     * instance also sees it fully constructed.
     */
    public static volatile GuidePageManager2 instance = null;

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static GuidePageManager2 getInstance() {
        if (instance == null) {
            synchronized (GuidePageManager2.class) {
                if (instance == null) {
                    instance = new GuidePageManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before isShowDisplayGuidePage or any show method, because each step inflates from
     * activity and adds its overlays to guideLayout. Calling it again replaces all six references.
     */
    public void rejectView(BaseActivity activity, ConstraintLayout constraintLayout, ImageButton inBtnCollection, ImageButton inBtnPrintFont,
                           ImageButton inBtnPrint,
                           LinearLayout inLinePageRefresh) {
        this.activity = activity;
        this.guideLayout = constraintLayout;
        this.btnCollection = inBtnCollection;
        this.btnPrintFont  = inBtnPrintFont;
        this.btnPrint      = inBtnPrint;
        this.linePageRefresh = inLinePageRefresh;
    }



    /**
     * 刷新（后退）指引
     * @param rootX 控件在屏幕上的绝对坐标
     * */
    public  void addPageRefreshView(float rootX, float rootY, int width, int height, LinearLayout inLinePageRefresh) {
        // getLocationOnScreen includes the status bar, so its height is subtracted to get
        // guideLayout coordinates. For example, screen y 300 with a 72px status bar becomes 228.
        // This assumes guideLayout starts right below the status bar.
        rootY = rootY - ScreenUtils.getStatusBarHeight();

        LayoutInflater optInflater      = LayoutInflater.from(activity);
        // With a null root the XML root's layout params are dropped, so they are set on the next
        // lines to match the target's measured size.
        ConstraintLayout canvasView     = (ConstraintLayout) optInflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        canvasView.setId(View.generateViewId());
        canvasView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        canvasView.setBackgroundResource(R.drawable.rounded_background_square);

        //获取到编辑模式容器
        FrameLayout inLayoutContainer = canvasView.findViewById(R.id.container_edit_main_layout);
        View view = canvasView.findViewById(R.id.view_touch_listener);

        // Returning true marks every touch that reaches this view as handled, so the highlighted
        // copy of the control does not act on taps.
        view.setOnTouchListener((v, event) -> {
            return true;
        });

        // A view can have only one parent, so the parent and its layout params are saved before
        // removal and used later to put the control back. No child index is saved here, so on
        // restore the control is appended after the parent's other children.
        ViewGroup parent = (ViewGroup) inLinePageRefresh.getParent();
        ViewGroup.LayoutParams layoutParams = inLinePageRefresh.getLayoutParams();
        if (parent != null) {
            parent.removeView(inLinePageRefresh);
        }

        // The container is a FrameLayout, so the control gets FrameLayout params with the same
        // width and height it had on screen.
        inLinePageRefresh.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        inLayoutContainer.addView(inLinePageRefresh);

        //添加到引导根布局
        guideLayout.addView(canvasView);

        // Position is set after adding to guideLayout. setX/setY place the canvas over the
        // control's old spot, relative to guideLayout.
        canvasView.setX(rootX);
        canvasView.setY(rootY);

        View hintView = optInflater.inflate(R.layout.hint_custom_image_menu_view, null);
        hintView.setId(View.generateViewId());
        AppCompatButton okButton = hintView.findViewById(R.id.hint_more_btn_ok);
        TextView txtViewTitle    = hintView.findViewById(R.id.text_view);

        okButton.setText(com.talranex.resources.R.string.str_next_step);
        txtViewTitle.setText(com.talranex.resources.R.string.str_step_back);


        // The canvas and hint are only hidden, not removed, so they stay in guideLayout as GONE
        // children.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                // If the control had no parent at the start, it stays inside the hidden canvas.
                if (parent != null) {
                    if (inLinePageRefresh.getParent() != null) {
                        ((ViewGroup) inLinePageRefresh.getParent()).removeView(inLinePageRefresh);
                    }
                    inLinePageRefresh.setLayoutParams(layoutParams);
                    parent.addView(inLinePageRefresh);
                }
                //收藏指引
                showCollectGuide();
            }
        });

        //提示语
        guideLayout.addView(hintView);

        // The bubble's left edge is rootX plus 50dp and its top is rootY minus 230dp, so it sits
        // above the control and shifted to the right.
        int dictX = DensityUtils.dp2px(50);
        int dictY = DensityUtils.dp2px(230);
        hintView.setX(rootX + dictX);
        hintView.setY(rootY - dictY);

    }

    /**
     * 打印指引
     * */
    public void addPagePrintView(float rootX, float rootY, int width, int height, ImageButton inBtnPrint) {
        // Same conversion from screen to guideLayout coordinates as in the refresh step.
        rootY = rootY - ScreenUtils.getStatusBarHeight();

        LayoutInflater optInflater      = LayoutInflater.from(activity);
        ConstraintLayout canvasView     = (ConstraintLayout) optInflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        canvasView.setId(View.generateViewId());
        canvasView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        canvasView.setBackgroundResource(R.drawable.rounded_background_square);

        //获取到编辑模式容器
        FrameLayout inLayoutContainer = canvasView.findViewById(R.id.container_edit_main_layout);
        View view = canvasView.findViewById(R.id.view_touch_listener);

        view.setOnTouchListener((v, event) -> {
           return true;
        });

        // As in the refresh step, the original layout params and child index are kept so the
        // control goes back where it was.
        ViewGroup parent = (ViewGroup) inBtnPrint.getParent();
        ViewGroup.LayoutParams layoutParams = inBtnPrint.getLayoutParams();
        // An index of -1 is only produced when there is no parent, and in that case the restore
        // branch is skipped, so it is never passed to addView.
        int index = parent != null ? parent.indexOfChild(inBtnPrint) : -1;

        inBtnPrint.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (parent != null) {
            parent.removeView(inBtnPrint);
        }

        inLayoutContainer.addView(inBtnPrint);

        //添加到引导根布局
        guideLayout.addView(canvasView);
        canvasView.setX(rootX);
        canvasView.setY(rootY);

        View hintView = optInflater.inflate(R.layout.hint_custom_image_web_print_view, null);
        hintView.setId(View.generateViewId());
        AppCompatButton okButton  = hintView.findViewById(R.id.hint_more_btn_ok);
        TextView txtViewTitle     = hintView.findViewById(R.id.text_view);

        okButton.setText(com.talranex.resources.R.string.str_i_got_it);
        txtViewTitle.setText(com.talranex.resources.R.string.str_print);

        // The inner layout's width is forced to 150dp only when its params are MarginLayoutParams;
        // otherwise it keeps the XML width. The font and collection steps inflate the same layout
        // without this change.
        LinearLayoutCompat innerView = (LinearLayoutCompat) hintView.findViewById(R.id.inner_layout);
        ViewGroup.LayoutParams currentParams = innerView.getLayoutParams();

        if (currentParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) currentParams;
            params.width = DensityUtils.dp2px(150);
            innerView.setLayoutParams(params);
        }

        // Same conditional pattern: a 20dp left margin is applied to the image only when its
        // params support margins.
        ImageView moreImageView    = (ImageView) hintView.findViewById(R.id.more_image);
        ViewGroup.LayoutParams currentParams1 = moreImageView.getLayoutParams();

        if (currentParams1 instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) currentParams1;
            params.leftMargin = DensityUtils.dp2px(20);
            moreImageView.setLayoutParams(params);
        }

        // Last step of the chain, so this click ends the guide instead of starting another step.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                if (parent != null) {
                    if (inBtnPrint.getParent() != null) {
                        ((ViewGroup) inBtnPrint.getParent()).removeView(inBtnPrint);
                    }
                    inBtnPrint.setLayoutParams(layoutParams);
                    parent.addView(inBtnPrint, index);
                }

                // The flag is written only here. If the user leaves before this final button, it
                // stays unset and the whole guide starts again at the refresh step next time.
                PreferenceStore.getInstance().put("guide_page_web_step_back", true);
                guideLayout.setVisibility(View.GONE);
            }
        });

        //提示语
        guideLayout.addView(hintView);

        // The bubble is placed 100dp left of and 220dp above the control's top-left corner. The
        // font and collection steps use the same offsets.
        int dictX = DensityUtils.dp2px(100);
        int dictY = DensityUtils.dp2px(220);
        hintView.setX(rootX - dictX);
        hintView.setY(rootY - dictY);

    }

    public float cmToPx(Context context, float cm) {
        // Divides centimetres by 2.54 to get inches, then multiplies by the horizontal dpi. For
        // example, 5.08 cm at 320 xdpi gives 640 px.
        return cm / 2.54f * context.getResources().getDisplayMetrics().xdpi;
    }

    /**
     * 字号指引
     * @param rootX 控件在屏幕上的绝对坐标
     * */
    public  void addPageFontView(float rootX, float rootY, int width, int height, ImageButton inBtnFont) {

        // The font-size step, reached from the collection step's button. It follows the same move,
        // highlight and restore pattern as the print step.
        rootY = rootY - ScreenUtils.getStatusBarHeight();

        LayoutInflater optInflater      = LayoutInflater.from(activity);
        ConstraintLayout canvasView     = (ConstraintLayout) optInflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        canvasView.setId(View.generateViewId());
        canvasView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        canvasView.setBackgroundResource(R.drawable.rounded_background_square);
        //获取到编辑模式容器
        FrameLayout inLayoutContainer = canvasView.findViewById(R.id.container_edit_main_layout);

        View view = canvasView.findViewById(R.id.view_touch_listener);
        view.setOnTouchListener((v, event) -> {
            return true;
        });

        ViewGroup parent = (ViewGroup) inBtnFont.getParent();
        ViewGroup.LayoutParams layoutParams = inBtnFont.getLayoutParams();
        // The index is kept so the font button goes back into its original slot, not at the end of
        // the parent.
        int index = parent != null ? parent.indexOfChild(inBtnFont) : -1;
        inBtnFont.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (parent != null) {
            parent.removeView(inBtnFont);
        }

        inLayoutContainer.addView(inBtnFont);

        //添加到引导根布局
        guideLayout.addView(canvasView);
        canvasView.setX(rootX);
        canvasView.setY(rootY);

        View hintView = optInflater.inflate(R.layout.hint_custom_image_web_print_view, null);
        hintView.setId(View.generateViewId());
        AppCompatButton okButton   = hintView.findViewById(R.id.hint_more_btn_ok);
        TextView txtViewTitle      = hintView.findViewById(R.id.text_view);

        okButton.setText(com.talranex.resources.R.string.str_next_step);
        txtViewTitle.setText(com.talranex.resources.R.string.str_font_size);


        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                canvasView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);

                if (parent != null) {
                    if (inBtnFont.getParent() != null) {
                        ((ViewGroup) inBtnFont.getParent()).removeView(inBtnFont);
                    }
                    inBtnFont.setLayoutParams(layoutParams);
                    parent.addView(inBtnFont, index);
                }
                // Goes on to the print step, which waits for its own layout pass before it
                // measures.
                showPrintGuide();
            }
        });

        //提示语
        guideLayout.addView(hintView);
        int dictX = DensityUtils.dp2px(100);
        int dictY = DensityUtils.dp2px(220);
        hintView.setX(rootX - dictX);
        hintView.setY(rootY - dictY);

    }

    /***
     * 字号
     * */
    public final void showFontGuide() {
        // If the font button was never supplied, no listener is registered, so the print step and
        // the flag write never happen.
        if (btnPrintFont != null) {
            ViewTreeObserver viewTreeObserver = btnPrintFont.getViewTreeObserver();
            // The callback waits for a layout pass so the button has a final position and size.
            // Before layout, getWidth/getHeight can be 0.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first, because adding the overlay triggers more layout passes, and
                    // each one would otherwise build another overlay.
                    btnPrintFont.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    View targetElement = btnPrintFont;
                    if (targetElement != null) {
                        int[] location = new int[2];
                        targetElement.getLocationOnScreen(location);
                        // 获取具体位置
                        int x = location[0]; // 控件的 x 坐标
                        int y = location[1]; // 控件的 y 坐标
                        int width  = btnPrintFont.getWidth();
                        int height = btnPrintFont.getHeight();
                        addPageFontView(x, y, width, height, btnPrintFont);
                    }
                }
            });
        }

    }

    /**
     * 收藏指引
     * @param rootX 控件在屏幕上的绝对坐标
     * */
    public  void addPageCollectView(float rootX, float rootY, int width, int height, ImageButton inBtnCollection) {
        // The collection step, reached from the refresh step's button. Like the refresh step, it
        // saves no child index.
        rootY = rootY - ScreenUtils.getStatusBarHeight();

        LayoutInflater optInflater      = LayoutInflater.from(activity);
        ConstraintLayout canvasView     = (ConstraintLayout) optInflater.inflate(R.layout.custom_guide_page_canvas_view, null);
        canvasView.setId(View.generateViewId());
        canvasView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        canvasView.setBackgroundResource(R.drawable.rounded_background_square);
        //获取到编辑模式容器
        FrameLayout inLayoutContainer = canvasView.findViewById(R.id.container_edit_main_layout);

        View view = canvasView.findViewById(R.id.view_touch_listener);
        view.setOnTouchListener((v, event) -> {
            return true;
        });

        ViewGroup parent = (ViewGroup) inBtnCollection.getParent();
        ViewGroup.LayoutParams layoutParams = inBtnCollection.getLayoutParams();
        inBtnCollection.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        if (parent != null) {
            parent.removeView(inBtnCollection);
        }

        inLayoutContainer.addView(inBtnCollection);

        //添加到引导根布局
        guideLayout.addView(canvasView);
        canvasView.setX(rootX);
        canvasView.setY(rootY);
        View hintView = optInflater.inflate(R.layout.hint_custom_image_web_print_view, null);
        hintView.setId(View.generateViewId());
        AppCompatButton okButton   = hintView.findViewById(R.id.hint_more_btn_ok);
        TextView txtViewTitle      = hintView.findViewById(R.id.text_view);

        okButton.setText(com.talranex.resources.R.string.str_next_step);
        txtViewTitle.setText(com.talranex.resources.R.string.string_web_print_collection_url_title);


        okButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               canvasView.setVisibility(View.GONE);
               hintView.setVisibility(View.GONE);

               if (parent != null) {
                   if (inBtnCollection.getParent() != null) {
                       ((ViewGroup) inBtnCollection.getParent()).removeView(inBtnCollection);
                   }
                   inBtnCollection.setLayoutParams(layoutParams);
                   // With no index, the collection button is appended after the parent's other
                   // children rather than put back in its first slot.
                   parent.addView(inBtnCollection);
               }
               //显示字号指引
               showFontGuide();
           }
       });

        //提示语
        guideLayout.addView(hintView);
        int dictX = DensityUtils.dp2px(100);
        int dictY = DensityUtils.dp2px(220);
        hintView.setX(rootX - dictX);
        hintView.setY(rootY - dictY);

    }

    /**
     * Third hop of the chain. It measures btnPrint only after the font step has put the font
     * button back, so the print button's position reflects the restored layout.
     */
    public final void showPrintGuide() {
        if (btnPrint != null) {
            ViewTreeObserver viewTreeObserver = btnPrint.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 只处理一次，之后移除监听器
                    btnPrint.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    View targetElement = btnPrint; // 目标控件
                    if (targetElement != null) {
                        // 获取控件在屏幕上的绝对位置
                        int[] location = new int[2];
                        targetElement.getLocationOnScreen(location);
                        // 获取具体位置
                        int x = location[0]; // 控件的 x 坐标
                        int y = location[1]; // 控件的 y 坐标
                        int width  = btnPrint.getWidth();
                        int height = btnPrint.getHeight();
                        addPagePrintView(x, y, width, height, btnPrint);
                    }
                }
            });
        }

    }

    /**
     * Second hop, started from the refresh bubble's button. If btnCollection is null, the guide
     * stops here with guideLayout still visible.
     */
    public final void showCollectGuide() {
        // 获取布局加载完成后的位置
        if (btnCollection != null) {
            ViewTreeObserver viewTreeObserver = btnCollection.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 只处理一次，之后移除监听器
                    btnCollection.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    View targetElement = btnCollection; // 目标控件
                    if (targetElement != null) {
                        // 获取控件在屏幕上的绝对位置
                        int[] location = new int[2];
                        targetElement.getLocationOnScreen(location);
                        // 获取具体位置
                        int x = location[0]; // 控件的 x 坐标
                        int y = location[1]; // 控件的 y 坐标
                        int width  = btnCollection.getWidth();
                        int height = btnCollection.getHeight();
                        addPageCollectView(x, y, width, height, btnCollection);
                    }
                }
            });
        }

    }


    /**
     * First step of the chain, started by isShowDisplayGuidePage.
     */
    public final void showRefreshGuide() {
        if (linePageRefresh != null) {
            ViewTreeObserver viewTreeObserver = linePageRefresh.getViewTreeObserver();
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // 只处理一次，之后移除监听器
                    linePageRefresh.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    // The field is read again inside the callback, so this step uses whatever view
                    // rejectView stored most recently, not necessarily the one observed above.
                    if (linePageRefresh != null) {
                        // 获取控件在屏幕上的绝对位置
                        int[] location = new int[2];
                        linePageRefresh.getLocationOnScreen(location);
                        // 获取具体位置
                        int x = location[0]; // 控件的 x 坐标
                        int y = location[1]; // 控件的 y 坐标
                        int width  = linePageRefresh.getWidth();
                        int height = linePageRefresh.getHeight();
                        addPageRefreshView(x, y, width, height, linePageRefresh);
                    }
                }
            });
        }

    }

    /**
     * Takes the smaller of the two pixel budgets. For example, 2,000,000,000 bytes available gives
     * 50,000,000, and a 1080x2400 screen gives 5,184,000, so the result is 5,184,000.
     */
    public int getMaxAssembleBitmapSize(Context context) {
        return Math.min(getMaxBitmapSize(context), getMaxBitmapSizeByResolution(context));
    }

    /**
     * The budget is available memory divided by 40, treated as a pixel count. The int cast holds
     * only while availMem stays under about 85.9 billion bytes.
     */
    public int getMaxBitmapSize(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        /* 以 10 份可用内存为准，最多占用其中的 1/4 */
        return (int)(memoryInfo.availMem / 10 / 4);
    }

    /**
     * Returns twice the screen's pixel count. For example, 720x1280 gives 1,843,200.
     */
    public int getMaxBitmapSizeByResolution(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        /* 图片的大小限制在屏幕的 2 倍以内 */
        return displayMetrics.widthPixels * displayMetrics.heightPixels * 2;
    }

    /**
     * Decodes in two passes: first only the bounds, then the real bitmap with a sample size chosen
     * from getMaxBitmapSize alone, not the resolution-limited budget. If the bounds decode fails,
     * width and height are -1, so the product is 1 and the sample size stays 1. The final
     * decodeFile then returns null on the same failure.
     */
    public Bitmap getSampledBitmap(Context context, String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true; // 只获取图片信息，不加载位图数据
        BitmapFactory.decodeFile(filePath, options); // 解码图片

        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        int maxSize = getMaxBitmapSize(context);
        int inSampleSize = 1;
        // Example: a 4000x3000 image with a 4,000,000 budget gives sqrt 2000, so the ratios are
        // ceil(2)=2 and ceil(1.5)=2. That yields a sample size of 2 and a 2000x1500 result. The
        // decoder may round a non-power-of-two sample size down.
        if (imageWidth * imageHeight > maxSize) {
            int widthRatio = (int) Math.ceil(imageWidth / Math.sqrt(maxSize));
            int heightRatio = (int) Math.ceil(imageHeight / Math.sqrt(maxSize));
            // The larger ratio wins, so neither side exceeds the square root of the budget.
            inSampleSize = Math.max(widthRatio, heightRatio);
        }

        options.inSampleSize = inSampleSize; // 设置采样率
        options.inJustDecodeBounds = false; // 实际加载位图

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Entry point of the guide. It needs guideLayout from rejectView, and it shows the guide only
     * while the flag that the print step writes is false.
     */
    public void isShowDisplayGuidePage() {

        // 检查引导是否已显示过
        if (!PreferenceStore.getInstance().getBoolean("guide_page_web_step_back")) {
            guideLayout.setVisibility(View.VISIBLE);
            showRefreshGuide();
        } else {
            guideLayout.setVisibility(View.GONE);
        }

    }
}
