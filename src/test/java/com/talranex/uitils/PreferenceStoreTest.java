package com.talranex.uitils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import toast.ToastUtils;

/** Settings, search histories and toasts that every screen uses. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    /** A bean kept as JSON, as devices and fonts are. */
    public static class Paper {
        String name;
        int width;
    }

    @Test
    public void settingsKeepTheirTypeAndDefaults() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.put("bluetooth_last_mac", "AA:BB");
        store.put("SavesNumber", 50, true);
        store.put("key_cache_font_time", 1700000000000L);
        store.put("Guide_page", true);
        assertEquals("AA:BB", PreferenceStore.getInstance().getString("bluetooth_last_mac"));
        assertEquals(50, store.getInt("SavesNumber"));
        assertEquals(1700000000000L, store.getLong("key_cache_font_time", 0));
        assertTrue(store.getBoolean("Guide_page"));
        assertEquals("", store.getString("missing"));
        assertEquals(-1, store.getInt("missing"));
        assertFalse(store.getBoolean("missing"));

        store.remove("bluetooth_last_mac", true);
        assertFalse(store.contains("bluetooth_last_mac"));
        // Another file keeps its own keys.
        assertFalse(PreferenceStore.getInstance("user_info").contains("SavesNumber"));
    }

    @Test
    public void setsListsAndObjectsRoundTrip() {
        PreferenceStore store = PreferenceStore.getInstance();
        store.put("version_skip", Collections.singleton("1.0.2"));
        Set<String> skipped = store.getStringSet("version_skip");
        skipped.add("1.0.3");
        assertEquals(1, store.getStringSet("version_skip").size());

        Paper paper = new Paper();
        paper.name = "40x30";
        paper.width = 40;
        store.putArray(new ArrayList<>(Collections.singletonList(paper)), "bookmark");
        List<Paper> papers = store.getArray("bookmark", new Paper());
        assertEquals("40x30", papers.get(0).name);
        store.clearArray("bookmark");
        assertTrue(store.getArray("bookmark", new Paper()).isEmpty());

        store.encode("device", paper);
        assertEquals(40, store.decodeParcelable("device", Paper.class).width);
        assertNull(store.decodeParcelable("none", Paper.class));

        SharedPrefs.init(RuntimeEnvironment.getApplication());
        SharedPrefs.saveStringList("LogoJsonString", Arrays.asList("cat", "dog"));
        assertEquals(Arrays.asList("cat", "dog"), SharedPrefs.getStringList("LogoJsonString"));
        SharedPrefs.removeKey("LogoJsonString");
        assertTrue(SharedPrefs.getStringList("LogoJsonString").isEmpty());
    }

    @Test
    public void toastsShowTextAndStrings() {
        Application app = RuntimeEnvironment.getApplication();
        ToastUtils.init(app);
        ToastUtils.show("Saved");
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast("Saved"));
        ToastUtils.showLong(android.R.string.ok);
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.showedToast(app.getString(android.R.string.ok)));
    }
}
