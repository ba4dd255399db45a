/*
 * Holds a Facebook album's id, name, photo count, cover URL, type and creation time, with a
 * toString that lists all fields.
 */
package com.galnotra.android.edit.ui.bean;

/**
 * Facebook 相册实体
 */
public class FBAlbum {
    public String id;
    public String name;
    public int count;

    public long created_time;

    /**
     * The constructor does not set this, so it stays 0 unless it is assigned directly.
     */
    public long updated_time;
    public String coverUrl;   // 封面图

    public String type;    //相册类型

    public FBAlbum( String id, String name, int count, String coverUrl,String type,long created_time) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.coverUrl = coverUrl;
        this.type = type;
        this.created_time = created_time;
    }

    @Override
    public String toString() {
        return "FBAlbum{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", count=" + count +
                ", created_time=" + created_time +
                ", updated_time=" + updated_time +
                ", coverUrl='" + coverUrl + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
