/*
 * Holds a print-head cleaning reply: start, cleaning and complete stage models plus a cleaning
 * time.
 */
package com.galnotra.android.edit.ui.bean;

public class CleaningPrintHeadResponse {
    private CleaningStageModel cleaningStage;
    /**
     * The only field with a setter, so the time can be changed after the object is built while the
     * three stages cannot.
     */
    private int cleaningTime;
    private CleaningStageModel completeStage;
    private CleaningStageModel startStage;

    public CleaningStageModel getCleaningStage() {
        return cleaningStage;
    }

    public int getCleaningTime() {
        return cleaningTime;
    }

    public CleaningStageModel getCompleteStage() {
        return completeStage;
    }

    public CleaningStageModel getStartStage() {
        return startStage;
    }

    public void setCleaningTime(int cleaningTime) {
        this.cleaningTime = cleaningTime;
    }
}
