/*
 * Tracks how many uploads have been made for one template on the current day, in a row of the
 * tempUploadRecords table. The day is a yyyy-MM-dd string compared by equality with today's
 * string, so a count stored on any other day is treated as zero. Callers check isCanUploadRecords
 * before an upload and call updateUploadRecords after it. Both methods only read and change fields
 * in memory, so saving the record is left to the caller.
 */
package com.galnotra.android.edit.ui.db.bean;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.talranex.uitils.DateUtils2;

import java.io.Serializable;

import util.StringUtils2;

@Entity(tableName = "tempUploadRecords")
public class TemplateUploadRecords implements Serializable {

    /**
     * Static, so Room maps no column for it; one limit is shared by every record, and changing it
     * affects all of them at once.
     */
    public static int maxUploadsPerDay = 3;


    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public int id;

    @ColumnInfo(name = "lastUploadDate")
    public String lastUploadDate;

    @ColumnInfo(name = "todayUploadCounts")
    public int todayUploadCounts;

    @ColumnInfo(name = "templateId")
    public int templateId;


    /**
     * Stamps today's date while the count keeps its default of 0, so a new record passes
     * isCanUploadRecords.
     */
    public TemplateUploadRecords(int templateId) {
        this.templateId = templateId;
        setLastUploadDate(DateUtils2.format(System.currentTimeMillis(), "yyyy-MM-dd"));
    }

    public int getId() {
        return id;
    }

    public String getLastUploadDate() {
        return lastUploadDate;
    }

    public int getTemplateId() {
        return templateId;
    }

    public int getTodayUploadCounts() {
        return todayUploadCounts;
    }

    /**
     * A different or empty stored date means the stored count belongs to an earlier day, so
     * uploading is allowed. On the same day, the check passes while the count is below
     * maxUploadsPerDay. With 3, counts 0 to 2 pass and 3 fails.
     */
    public boolean isCanUploadRecords() {
        String today = DateUtils2.format(System.currentTimeMillis(), "yyyy-MM-dd");
        String lastUpload = getLastUploadDate();

        if (StringUtils2.isEmpty(lastUpload) || !lastUpload.equals(today)) {
            return true;
        }
        return getTodayUploadCounts() < maxUploadsPerDay;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastUploadDate(String lastUploadDate) {
        this.lastUploadDate = lastUploadDate;
    }

    public void setTemplateId(int templateId) {
        this.templateId = templateId;
    }

    public void setTodayUploadCounts(int todayUploadCounts) {
        this.todayUploadCounts = todayUploadCounts;
    }

    /**
     * Example: stored yesterday with count 3 becomes today with count 1; stored today with count 2
     * becomes 3, after which isCanUploadRecords returns false at the default limit.
     */
    public void updateUploadRecords() {

        String today = DateUtils2.format(System.currentTimeMillis(), "yyyy-MM-dd");
        String lastUpload = getLastUploadDate();
        int originCounts = getTodayUploadCounts();

        // A new day restarts the count
        if (StringUtils2.isEmpty(lastUpload) || !lastUpload.equals(today)) {
            originCounts = 0;
        }

        originCounts += 1;

        setLastUploadDate(today);
        setTodayUploadCounts(originCounts);

    }
}
