package com.alsarel.printer;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part, not the app's: the result that a finished screen hands its caller. On a phone finish() hands the
 * caller the result set up to then, and a setResult after it changes nothing; Robolectric's ShadowActivity reports the
 * latest setResult. Once the screen has finished, this one reports the result that it held at finish().
 */
@Implements(Activity.class)
public class ShadowFinishedActivity extends ShadowActivity {
    private boolean finished;
    private int code;
    private Intent data;

    @Implementation
    @Override
    protected void finish() {
        if (!finished) {
            code = super.getResultCode();
            data = super.getResultIntent();
            finished = true;
        }
        super.finish();
    }

    @Override
    public void resetIsFinishing() {
        finished = false;
        super.resetIsFinishing();
    }

    @Override
    public int getResultCode() {
        return finished ? code : super.getResultCode();
    }

    @Override
    public Intent getResultIntent() {
        return finished ? data : super.getResultIntent();
    }
}
