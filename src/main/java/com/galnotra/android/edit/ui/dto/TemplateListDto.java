package com.galnotra.android.edit.ui.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the server's template list: the total count over all pages, and the page's rows,
 * each a template summary without its ribbon data.
 */
public class TemplateListDto implements Serializable {

    @SerializedName("total")
    private int total;
    @SerializedName("rows")
    private List<RowsDTO> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsDTO> getRows() {
        return rows;
    }

    public void setRows(List<RowsDTO> rows) {
        this.rows = rows;
    }

    public static class RowsDTO implements Serializable {
        @SerializedName("id")
        private long id;
        @SerializedName("name")
        private String name;
        @SerializedName("preview")
        private String preview;
        @SerializedName("width")
        private float width;
        @SerializedName("height")
        private float height;
        @SerializedName("gap")
        private float gap;
        @SerializedName("version")
        private int version;
        @SerializedName("isVip")
        private int isVip;
        @SerializedName("updateTimeStamp")
        private long updateTimeStamp;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPreview() {
            return preview;
        }

        public void setPreview(String preview) {
            this.preview = preview;
        }

        public float getWidth() {
            return width;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public float getGap() {
            return gap;
        }

        public void setGap(float gap) {
            this.gap = gap;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public int getIsVip() {
            return isVip;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public long getUpdateTimeStamp() {
            return updateTimeStamp;
        }

        public void setUpdateTimeStamp(long updateTimeStamp) {
            this.updateTimeStamp = updateTimeStamp;
        }
    }
}
