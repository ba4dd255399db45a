package com.talranex.app.common.aop.statistic;

/**
 * One statistics event: the function id (key) of an activity or a clicked method, when it
 * happened, and the class or method name. Activity events also carry the lifecycle phase.
 */
public class StatisticInfo {

    /** The activity phases that are recorded. */
    public enum ActivityLife {
        CREATE, PAUSE, DESTROY
    }

    private final int key;
    private final long time;
    private final String statisticName;
    private final boolean isActivity;
    private final boolean isMethod;
    private ActivityLife activityLife;

    /** A method event (a click on an annotated method). */
    public StatisticInfo(int key, long time, String statisticName, boolean isMethod) {
        this.key = key;
        this.time = time;
        this.statisticName = statisticName;
        this.isMethod = isMethod;
        this.isActivity = false;
    }

    /** An activity lifecycle event. */
    public StatisticInfo(int key, long time, String statisticName, boolean isActivity, ActivityLife activityLife) {
        this.key = key;
        this.time = time;
        this.statisticName = statisticName;
        this.isActivity = isActivity;
        this.isMethod = false;
        this.activityLife = activityLife;
    }

    public int getKey() {
        return key;
    }

    public long getTime() {
        return time;
    }

    public String getStatisticName() {
        return statisticName;
    }

    public boolean isActivity() {
        return isActivity;
    }

    public boolean isMethod() {
        return isMethod;
    }

    public ActivityLife getActivityLife() {
        return activityLife;
    }

    public void setActivityLife(ActivityLife activityLife) {
        this.activityLife = activityLife;
    }

    @Override
    public String toString() {
        return "StatisticInfo{key=" + key + ", time=" + time + ", statisticName='" + statisticName
                + "', isActivity=" + isActivity + ", isMethod=" + isMethod + ", activityLife=" + activityLife + '}';
    }
}
