/*
 * Models one page of border resources: a page count, a total, and the rows for that page. Each row
 * is a ResourceBorder with an id, an image string, a creation time stamp, a VIP flag and a type id
 * string, plus a bitmap set at run time. Both the page model and each row extend BaseModel.
 */
package com.talranex.data;

import android.graphics.Bitmap;

import java.util.List;

public class BorderResourceModel extends BaseModel {

    private int pageCount;
    private List<ResourceBorder> rows;
    private int total;

    public int getPageCount() {
        return pageCount;
    }

    public List<ResourceBorder> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public void setRows(List<ResourceBorder> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public static class ResourceBorder extends BaseModel {

        /**
         * Marked transient, so Java serialization and Gson's default settings skip it; it holds
         * only what setBitmap stores.
         */
        private transient Bitmap bitmap;
        private long createTimeStamp;
        private int id;
        private String image;
        /**
         * Kept as an int; isVip() treats exactly 1 as true, so 0, 2 or any other value counts as
         * not VIP.
         */
        private int isVip;
        private String typeIds;

        public Bitmap getBitmap() {
            return bitmap;
        }

        public long getCreateTimeStamp() {
            return createTimeStamp;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getIsVip() {
            return isVip;
        }

        public String getTypeIds() {
            return typeIds;
        }

        public boolean isVip() {
            return isVip == 1;
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }


        public void setCreateTimeStamp(long createTimeStamp) {
            this.createTimeStamp = createTimeStamp;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setIsVip(int isVip) {
            this.isVip = isVip;
        }

        public void setTypeIds(String typeIds) {
            this.typeIds = typeIds;
        }

        @Override
        public String toString() {
            // Leaves out the bitmap and typeIds, and puts quotes around the numeric time stamp and
            // VIP value.
            return "ResourceBorder{" +
                    "id=" + id +
                    ", image='" + image + '\'' +
                    ", createTimeStamp='" + createTimeStamp + '\'' +
                    ", isVip='" + isVip + '\'' +
                    '}';
        }
    }
}
