package com.galnotra.android.edit.ui.aipaint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alsarel.printer.Screens;
import com.alsarel.printer.StartApp;
import com.galnotra.android.edit.ui.account.MaterialActivity;
import com.galnotra.android.edit.ui.account.PreLoginPagerActivity;
import com.galnotra.android.base_lib.okgo.DokitOkGo;
import com.galnotra.android.edit.ui.edit.editmain.ChooseLabelPaperTest;
import com.talranex.app.alsarel.TestAlsarelApplication;
import com.talranex.app.common.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

/**
 * AI paint, opened from the favourites' AI picture tab (the home's Material row, its favourites) by someone not signed in;
 * its prompt templates' words, on their way as the user leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class AIPaintMainActivityTest {

    @After
    public void leave() {
        StartApp.close();
    }

    static AIPaintMainActivity open() throws Exception {
        Activity materials = Screens.tapHomeMenu(StartApp.run(StartApp.LAUNCHER, 8), "Material", MaterialActivity.class);
        FragmentActivity favourites = (FragmentActivity) StartApp.show(Screens.started(materials.findViewById(R.id.constraint_favorite)::performClick), 11);
        ((ViewGroup) ((ViewGroup) favourites.findViewById(R.id.collection_tab)).getChildAt(0)).getChildAt(2).performClick();
        Screens.waitFor("the AI picture tab", () -> favourites.getSupportFragmentManager().findFragmentByTag("f2") != null);
        return (AIPaintMainActivity) StartApp.show(Screens.started(favourites.getSupportFragmentManager()
                .findFragmentByTag("f2").requireView().findViewById(R.id.act_birth_chart)::performClick), 12);
    }

    @Test
    public void aPromptFromSomeoneNotSignedInSendsThemToSignInAndGeneratesNothing() throws Exception {
        AIPaintMainActivity paint = open();
        ((EditText) paint.findViewById(R.id.et_chat_detail_input)).setText("a cat on a label");
        paint.findViewById(R.id.bt_chat_detail_ext).performClick();

        assertEquals(PreLoginPagerActivity.class.getName(),
                shadowOf(paint).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, ((RecyclerView) paint.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /** The prompt templates' words that come after the user left AI paint (its back) stop nothing. */
    @Test
    public void promptWordsThatComeAfterTheUserLeftStopNothing() throws Exception {
        AIPaintMainActivity paint = open();
        DokitOkGo http = DokitOkGo.getInstance();
        OkHttpClient client = http.getOkHttpClient();
        CountDownLatch left = new CountDownLatch(1);
        AtomicInteger asked = new AtomicInteger();
        ReflectionHelpers.setField(http, "okHttpClient", client.newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("/getCueWordList")) {
                asked.incrementAndGet();
                try {
                    left.await(); // the answer is on its way until the user has left
                } catch (InterruptedException e) {
                    throw new java.io.IOException(e);
                }
            }
            return chain.proceed(chain.request());
        }).build());
        try {
            ChooseLabelPaperTest.tap(paint.findViewById(R.id.bt_chat_detail_emoticon));
            Screens.waitFor("the prompt templates' words asked", () -> asked.get() == 2);
            paint.onBackPressed();
            ((TestAlsarelApplication) RuntimeEnvironment.getApplication()).backToTop(() -> {
                left.countDown();
                Screens.waitFor("the words", () -> client.dispatcher().runningCallsCount() == 0);
                shadowOf(Looper.getMainLooper()).idle();
            });
        } finally {
            left.countDown();
            ReflectionHelpers.setField(http, "okHttpClient", client);
        }
        assertTrue(paint.isDestroyed());
    }
}
