/*
 * Lists the templates stored in the local template database in a TemplateView, in the reverse of
 * the order the DAO returns them. Content is built in onCreateViewLazy. It reads the tab index
 * that newInstance put into the arguments, then sets up the view, the DAO and the executors. It
 * then calls initData, and through it refreshTemp, which loads the rows and posts the reversal and
 * the adapter refresh to the main thread.
 */
package com.galnotra.android.edit.ui.inch4mall;

import android.os.Bundle;
import android.view.View;

import com.alsarel.printer.R;
import log.Logger;
import com.talranex.uitils.AppExecutors;
import com.galnotra.android.edit.ui.bean.Template;
import com.galnotra.android.edit.ui.pdf.LazyFragment;
import com.galnotra.android.edit.ui.temp.database.TempDB;
import com.galnotra.android.edit.ui.temp.database.TempDao;
import com.galnotra.android.edit.ui.view.TemplateView;

import java.util.Collections;
import java.util.List;

public class TemplateMyFileFragment extends LazyFragment implements View.OnClickListener,
        TemplateView.TemplateSelectListener {

    public static final String INTENT_INT_INDEX = "index";

    private TemplateView rvTemplate;
    private TempDao tempDao;
    private List<Template> templates;
    private AppExecutors executors;

    private int tabIndex;
    private boolean isCheckable;

    /**
     * Passes the index and lazy-load flag through the arguments Bundle, which the system restores
     * when it re-creates the fragment, unlike constructor parameters.
     */
    public static TemplateMyFileFragment newInstance(int tabIndex, boolean isLazyLoad) {
        Bundle args = new Bundle();
        args.putInt(INTENT_INT_INDEX, tabIndex);
        args.putBoolean("intent_boolean_lazyLoad", isLazyLoad);
        TemplateMyFileFragment fragment = new TemplateMyFileFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_template_my_file);

        tabIndex = getArguments().getInt(INTENT_INT_INDEX);
        Logger.d("tabIndex:" + tabIndex);
        rvTemplate = (TemplateView) findViewById(R.id.rv_template);
        rvTemplate.setOnItemClickListener((position, res) -> {
            if (!isCheckable) {
                Template template = templates.get(position);
            }
        });
        // Must be created before initData runs, because refreshTemp posts its work through this
        // executor.
        executors = new AppExecutors();
        rvTemplate.setTemplateSelectListener(this);
        tempDao = TempDB.getInstance(getContext().getApplicationContext()).tempDao();

        initData();
    }

    private void initData() {
        Logger.d("LocalTemplateFragment", "initData");
        refreshTemp();
    }

    private void refreshTemp() {
        // The same list object is held in templates and later given to the view, so the item click
        // listener's position lookups index the list the view shows.
        templates = tempDao.getTemplates();
        executors.getMainThread().execute(() -> {
            // Reverses the list in place rather than making a copy, so templates and the view's
            // data stay in the same order.
            Collections.reverse(templates);
            rvTemplate.setData(templates);
            rvTemplate.getAdapter().notifyDataSetChanged();
        });
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onSelect(Template temp) {

    }

}
