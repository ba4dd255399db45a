/*
 * Builds a right-hand slide-out menu that covers half the screen and holds a title bar, three
 * image buttons, a page-count text and a list. The constructor creates the XCSlideView and
 * inflates its menu layout, then looks up the child views and builds a BaseQuickAdapter over
 * fileNames. Last, it fills fileNames with 100 random strings. getInstance keeps at most one
 * instance in a static AtomicReference, tied to the Context it was built with. showDismiss toggles
 * the menu, and tapping the title bar closes it.
 */
package com.galnotra.android.edit.ui.inch4mall;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.talranex.app.common.R;
import com.talranex.uitils.DensityUtils;
import com.galnotra.android.base_lib.view.BaseTextView;
import com.galnotra.android.edit.ui.utils.RandomUtils;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.edit.ui.widget.SettingBar;
import com.galnotra.android.edit.ui.widget.XCSlideView;
import log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SlideRightMenuComponent implements View.OnClickListener {
    
    /**
     * getInstance compares this field by reference to decide reuse. It must be an Activity,
     * because initSlideView casts it.
     */
    public final Context context;
    
    
    public final ViewGroup parentView;
    /**
     * Holds the single instance returned by getInstance, which replaces it with compareAndSet
     * when called with a different context.
     */
    public static final AtomicReference<SlideRightMenuComponent> instanceRef = new AtomicReference<>();
    public View menuRootView;
    public AppCompatImageButton deleteButton;
    public AppCompatImageButton addToButton;
    public AppCompatImageButton copyTempButton;
    public RecyclerView recyclerView;
    public BaseTextView pageCountView;
    public BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * This is the list handed to the adapter in setupRecycler; loadRandomFiles appends to it.
     */
    public final List<String> fileNames = new ArrayList<>();
    
    public SettingBar titleBar;
    
    public XCSlideView slideView;
    /**
     * Holds element 0 of DensityUtils.getScreenWidthAndHeight once initSlideView runs, and is 0
     * before that.
     */
    public int screenWidth = 0;
    
    public LinearLayout menuLayout;
    
    /**
     * These calls depend on their order. initUI creates menuLayout, bindViews finds recyclerView
     * inside it, setupRecycler attaches the adapter to recyclerView, and loadRandomFiles notifies
     * that adapter. Any earlier step left out or moved later leaves a null field for the next one.
     */
    public SlideRightMenuComponent(ViewGroup viewGroup, Context mContext) {
        this.parentView = viewGroup;
        this.context = mContext;
        
        initUI();
        bindViews();
        setupRecycler();
        loadRandomFiles();
    }
    
    public static SlideRightMenuComponent getInstance(ViewGroup viewGroup, Context context) {
        // If another thread changes instanceRef between get and compareAndSet, the swap fails and
        // the loop retries with the fresh value. The instance built in the failed round is
        // discarded.
        while (true) {
            SlideRightMenuComponent inst = instanceRef.get();
            if (inst != null && inst.context == context) return inst;
            // Later calls with the same context get the existing instance; a different context
            // (for example a recreated activity) gets a new instance in its place.
            SlideRightMenuComponent newInst = new SlideRightMenuComponent(viewGroup, context);
            if (instanceRef.compareAndSet(inst, newInst)) {
                return newInst;
            }
        }
    }
    
    
    public static String randomLetters() {
        return RandomUtils.getRandomLetters(3);
    }
    
    public void initUI() {
        initSlideView();
    }
    
    /**
     * bindViews registers this handler for the title bar and all three buttons; views are told
     * apart by id.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_delete) {
            return;
        } else if (id == R.id.btn_addto) {
            return;
        } else if (id == R.id.btn_copy_temp) {
            return;
        } else if (id == R.id.slide_title) {
            slideView.dismiss();
        }
        
    }
    
    /**
     * Calling this twice from the hidden state shows the menu and then hides it again.
     */
    public void showDismiss() {
        Logger.d("mSlideViewRight.isShow():" + slideView.isShow());
        if (slideView.isShow()) {
            slideView.dismiss();
        } else {
            slideView.show();
        }
    }
    
    public final void setupRecycler() {
        recyclerView.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(context));
        RecycleViewDivider itemDecor = new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, R.drawable.decoration_divider);
        recyclerView.addItemDecoration(itemDecor);
        
        // convert writes each string into text_image_index for its row.
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_slide_menu, fileNames) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, String file) {
                // 绑定数据到视图
                baseViewHolder.setText(R.id.text_image_index, file);
            }
            
            @Override
            public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
            
            @NonNull
            @Override
            public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return super.onCreateViewHolder(parent, viewType);
            }
        };
        adapter.setAnimationEnable(true);
        
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        recyclerView.setAdapter(adapter);
        // fileNames is still empty here; the entries arrive when loadRandomFiles runs after this
        // method.
        adapter.notifyDataSetChanged();
        // Inflating with a null parent means the inflater does not apply layout attributes from
        // the footer's root element.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_pdf_bottom, null);
        adapter.setFooterView(inflate);
        
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
            }
        });
    }
    
    public final void bindViews() {
        deleteButton = menuLayout.findViewById(R.id.btn_delete);
        addToButton = menuLayout.findViewById(R.id.btn_addto);
        copyTempButton = menuLayout.findViewById(R.id.btn_copy_temp);
        recyclerView = menuLayout.findViewById(R.id.rv_list);
        titleBar = menuLayout.findViewById(R.id.slide_title);
        pageCountView = menuLayout.findViewById(R.id.text_page_count);
        
        // All four listeners point at this component, so every tap goes through onClick.
        titleBar.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addToButton.setOnClickListener(this);
        copyTempButton.setOnClickListener(this);
    }
    
    
    // Fills the list with 100 random three-letter entries (left empty below API 24).
    public final void loadRandomFiles() {
        Supplier<String> generator =  SlideRightMenuComponent::randomLetters;
        List<String> list = new ArrayList<>();
        // Stream and Collectors are only available from API 24 (N), which is why the stream code
        // is guarded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Stream.generate is unbounded; limit(100) stops it after 100 calls to randomLetters.
            list = Stream.generate(generator).limit(100).collect(Collectors.toList());
        }
        // This adds to the list instead of replacing it, so calling the method a second time on
        // API 24 or higher gives 200 entries.
        fileNames.addAll(list);
        adapter.notifyDataSetChanged();
    }
    
    public final void initSlideView() {
        int[] screenWHArr = DensityUtils.getScreenWidthAndHeight(context);
        screenWidth = screenWHArr[0];
        
        // Throws ClassCastException when context is not an Activity.
        slideView = XCSlideView.create((Activity) context, XCSlideView.Positon.RIGHT);
        
        menuLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_slideview_menu, null);
        slideView.setMenuView((Activity) context, menuLayout);
        // Integer division halves the width: 1080 px gives 540, and 1081 also gives 540.
        slideView.setMenuWidth(screenWidth / 2);
    }
    
}
