/*
 * Throttles clicks for subclasses: onClick forwards to onNoDoubleClick only when more than
 * MIN_CLICK_DELAY_TIME ms have passed since the last forwarded click, and logs and drops the rest.
 * The first click always passes; lastClickView is set only then, so the gap is measured across
 * every view that shares this listener.
 */
package app.click;

import android.view.View;

import java.util.Calendar;

import log.Logger;

public abstract class NoDoubleClickListener implements View.OnClickListener{
    private long lastClickTime=0;//最后一次点击时间
    public int MIN_CLICK_DELAY_TIME=1000;
    private View lastClickView;

    public NoDoubleClickListener(int MIN_CLICK_DELAY_TIME){
        this.MIN_CLICK_DELAY_TIME=MIN_CLICK_DELAY_TIME;
    }

    public NoDoubleClickListener() {
        this(1000);
    }

    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        if (lastClickView==null){//上一次空件未定义
            lastClickView=v;
            lastClickTime=Calendar.getInstance().getTimeInMillis();
            onNoDoubleClick(v);
        }else {//控件非空
                long timeInMillis=Calendar.getInstance().getTimeInMillis();
                // With the 1000 ms default, a click exactly 1000 ms after the last accepted one is
                // dropped and one at 1001 ms passes; dropped clicks leave lastClickTime unchanged.
                if ((timeInMillis-lastClickTime)>MIN_CLICK_DELAY_TIME){
                    lastClickTime=timeInMillis;
                    onNoDoubleClick(v);
                }else {
                    Logger.d("NoDouble time in delay ,cannot click");
            }
        }
    }
}
