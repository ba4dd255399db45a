/*
 * Shows the app's language choices as a single-select list and switches the language on tap.
 * initView finds the RecyclerView and calls initLanguage, which builds a fixed list of 30 entries,
 * finds the row matching the current app language string and hands that index to initAdapter. The
 * adapter draws each row's name and a check icon from the entry's selected flag. The click handler
 * calls the tapped entry's onSelectSelf and then moves the flag to that row. Both locale change
 * callbacks restart the activity so the screen is rebuilt under the new locale.
 */
package com.galnotra.android.zhprint.home.language;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnotra.android.edit.ui.widget.RecycleViewDivider;
import com.galnotra.android.language.model.APPLanguage;
import com.galnotra.android.language.model.Arabic;
import com.galnotra.android.language.model.Burmese;
import com.galnotra.android.language.model.ChineseSimplified;
import com.galnotra.android.language.model.ChineseTraditional;
import com.galnotra.android.language.model.Croatian;
import com.galnotra.android.language.model.Czech;
import com.galnotra.android.language.model.Danish;
import com.galnotra.android.language.model.Dutch;
import com.galnotra.android.language.model.English;
import com.galnotra.android.language.model.Finnish;
import com.galnotra.android.language.model.FollowSystem;
import com.galnotra.android.language.model.French;
import com.galnotra.android.language.model.German;
import com.galnotra.android.language.model.Greek;
import com.galnotra.android.language.model.Hebrew;
import com.galnotra.android.language.model.Italian;
import com.galnotra.android.language.model.Japanese;
import com.galnotra.android.language.model.Korean;
import com.galnotra.android.language.model.Magyar;
import com.galnotra.android.language.model.Norwegian;
import com.galnotra.android.language.model.Polish;
import com.galnotra.android.language.model.Portuguese;
import com.galnotra.android.language.model.Russia;
import com.galnotra.android.language.model.Slovak;
import com.galnotra.android.language.model.Slovenian;
import com.galnotra.android.language.model.Spanish;
import com.galnotra.android.language.model.Swedish;
import com.galnotra.android.language.model.Thailand;
import com.galnotra.android.language.model.Turkish;
import com.galnotra.android.language.model.Vietnamese;
import com.galnotra.android.zhprint.app.BaseActivity;

import java.util.ArrayList;
import java.util.Locale;

import log.Logger;

import app.locale.LanguageSelection;
import app.locale.AppLanguage;

public class LanguageActivity extends BaseActivity {


    private RecyclerView recyclerView;

    private BaseQuickAdapter adapter;

    /**
     * Row models in display order, shared by reference with the adapter, so flag changes show once
     * the adapter is notified. Index 0 holds FollowSystem, the fallback selection.
     */
    private ArrayList<APPLanguage> mLanguageList;


    @Override
    public int getLayoutResourceID() {
        return com.talranex.app.common.R.layout.activity_language;
    }

    @Override
    public String initTitle() {
        return getString(com.talranex.resources.R.string.str_language);
    }

    @Override
    public void initView() {
        // Asks the framework to dispatch window insets to the decor view again so the layout can
        // apply them.
        ViewCompat.requestApplyInsets(getWindow().getDecorView());

        // Must be assigned before initLanguage, because initAdapter attaches the layout manager
        // and adapter to this view.
        recyclerView = findViewById(com.talranex.app.common.R.id.rv_list);
        initLanguage();
    }


    private void initLanguage() {
        mLanguageList = new ArrayList<>();
        mLanguageList.add(new FollowSystem());
        mLanguageList.add(new English());
        mLanguageList.add(new ChineseSimplified());
        mLanguageList.add(new ChineseTraditional());
        mLanguageList.add(new Japanese());
        mLanguageList.add(new French());
        mLanguageList.add(new Italian());
        mLanguageList.add(new German());
        mLanguageList.add(new Spanish());
        mLanguageList.add(new Polish());
        mLanguageList.add(new Russia());
        mLanguageList.add(new Thailand());
        mLanguageList.add(new Korean());
        mLanguageList.add(new Portuguese());
        mLanguageList.add(new Czech());
        mLanguageList.add(new Arabic());
        mLanguageList.add(new Swedish());
        mLanguageList.add(new Slovak());
        mLanguageList.add(new Greek());
        mLanguageList.add(new Slovenian());
        mLanguageList.add(new Vietnamese());
        mLanguageList.add(new Turkish());
        mLanguageList.add(new Magyar());
        mLanguageList.add(new Hebrew());
        mLanguageList.add(new Dutch());
        mLanguageList.add(new Burmese());
        mLanguageList.add(new Danish());
        mLanguageList.add(new Norwegian());
        mLanguageList.add(new Finnish());
        mLanguageList.add(new Croatian());
        // selectedItem matches this string against each entry's getLetterAbbr.
        String languageStr = AppLanguage.getAppLanguageString();
        Logger.d("languageStr:" + languageStr);
        int index = selectedItem(languageStr);
        initAdapter(index);
    }

    /**
     * Returns 0 unless LanguageSelection reports a saved choice. With a saved choice it scans
     * every entry without breaking, so the last entry whose abbreviation equals languageStr wins,
     * and a string that matches none keeps 0. For example, a saved string equal to the English
     * entry's abbreviation yields 1, while no saved choice yields 0 and ticks FollowSystem.
     */
    private int selectedItem(String languageStr) {
        int selectIndex = 0;
        boolean isSelected = LanguageSelection.hasSaveSelectLanguage(mContext);
        if (isSelected && mLanguageList.size() > 0) {
            for (int i = 0; i < mLanguageList.size(); i++) {
                if (languageStr.equals(mLanguageList.get(i).getLetterAbbr())) {
                    selectIndex = i;
                }
            }
        } else {
            selectIndex = 0;
        }
        return selectIndex;
    }

    private void initAdapter(int index) {
        // Marks the chosen entry before the adapter is built, so its first bind already shows the
        // check icon; the list is freshly built, so this is the only flagged entry.
        mLanguageList.get(index).setSelected(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(linearLayoutManager);
        RecycleViewDivider itemDecoration = new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL,
                com.talranex.app.common.R.drawable.decoration_divider);
        recyclerView.addItemDecoration(itemDecoration);

        (adapter = new BaseQuickAdapter<APPLanguage, BaseViewHolder>(com.talranex.app.common.R.layout.item_language, mLanguageList) {
            @Override
            public void convert(@NonNull BaseViewHolder baseViewHolder, APPLanguage appLanguage) {
                baseViewHolder.setText(com.talranex.app.common.R.id.tv_language_name, appLanguage.getItem());
                baseViewHolder.setVisible(com.talranex.app.common.R.id.iv_system_checked, appLanguage.isSelected());
            }
        }).setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // Routes the tap through the static clickAt with this activity and the row
                // position.
                LanguageActivity.clickAt(LanguageActivity.this, position);
            }
        });

    }

    public static void clickAt(LanguageActivity activity, int position) {
        activity.click(position);
    }

    /**
     * Has the tapped entry apply itself through onSelectSelf before any flag changes, then leaves
     * exactly one flag set, on that position.
     */
    private void click(int position) {

        APPLanguage mLanguage = mLanguageList.get(position);
        mLanguage.onSelectSelf();

        for (APPLanguage language : mLanguageList) {
            language.setSelected(false);
        }

        mLanguageList.get(position).setSelected(true);
        // Every row is refreshed so the old row's icon clears even when no locale change callback
        // restarts the activity.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onSystemLocaleChange(Locale oldLocale, Locale newLocale) {
        super.onSystemLocaleChange(oldLocale, newLocale);
        Logger.d("MultiLanguages 监听到跟随系统切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale
                + "，是否跟随系统：" + LanguageSelection.isSystemLanguage(mContext));
        // Restarting rebuilds the list under the new locale, so row names and the selected row are
        // recomputed by initLanguage.
        restartActivity();
    }

    @Override
    public void onAppLocaleChange(Locale oldLocale, Locale newLocale) {
        super.onAppLocaleChange(oldLocale, newLocale);
        Logger.d("MultiLanguages  监听到应用切换了语种，旧语种：" + oldLocale + "，新语种：" + newLocale);
        // Same restart as for a system change, here when the app's own language changes.
        restartActivity();
    }

}
