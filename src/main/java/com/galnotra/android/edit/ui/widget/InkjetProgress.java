/*
 * Compound view with three progress bars, one each for cyan, magenta and yellow, each paired with
 * a label that shows its value as a percentage. Each setter moves one bar and rewrites its label
 * together, and the getters read the values back from the bars.
 */
package com.galnotra.android.edit.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talranex.app.common.R;

public class InkjetProgress extends LinearLayout {

    private ProgressBar mProgressCyan;
    private ProgressBar mProgressMagenta;
    private ProgressBar mProgressYellow;
    private TextView mTextCyan;
    private TextView mTextMagenta;
    private TextView mTextYellow;

    public InkjetProgress(Context context) {
        this(context, null);
    }

    public InkjetProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InkjetProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Inflates the layout into this view itself, so the bars and labels become its children and
     * are stacked vertically. The id lookups that follow depend on that layout holding all six
     * views.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_inkjet_progress, this, true);
        this.setOrientation(LinearLayout.VERTICAL);

        mProgressCyan = findViewById(R.id.progress_cyan);
        mProgressMagenta = findViewById(R.id.progress_magenta);
        mProgressYellow = findViewById(R.id.progress_yellow);
        mTextCyan = findViewById(R.id.text_progress_cyan);
        mTextMagenta = findViewById(R.id.text_progress_magenta);
        mTextYellow = findViewById(R.id.text_progress_yellow);
    }

    /**
     * Returns the value the bar stored, which ProgressBar keeps within its own range. The label
     * shows the number that was passed in, without that limit.
     */
    public int getCyanProgress() {
        return mProgressCyan.getProgress();
    }

    public int getMagentaProgress() {
        return mProgressMagenta.getProgress();
    }

    public int getYellowProgress() {
        return mProgressYellow.getProgress();
    }

    /**
     * Applies each value through its own setter, so each bar and its label stay in step.
     */
    public void setAllProgress(int cyan, int magenta, int yellow) {
        this.setCyanProgress(cyan);
        this.setMagentaProgress(magenta);
        this.setYellowProgress(yellow);
    }

    public void setCyanProgress(int progress) {
        mProgressCyan.setProgress(progress);
        mTextCyan.setText(progress + "%");
    }

    public void setMagentaProgress(int progress) {
        mProgressMagenta.setProgress(progress);
        mTextMagenta.setText(progress + "%");
    }

    public void setYellowProgress(int progress) {
        mProgressYellow.setProgress(progress);
        mTextYellow.setText(progress + "%");
    }
}
