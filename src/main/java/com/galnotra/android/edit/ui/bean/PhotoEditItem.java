/*
 * Gson-mapped photo-edit template entry: the sample image, name, priority, enabled status,
 * template id, type id, tips text and use count. Every numeric field is a boxed Long, so a key
 * missing from the JSON leaves that field null rather than 0. It is Serializable so it can be
 * passed as a whole.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/*
"image": "...",       //样例图片
"name": "735-显示",   //名称
"priority": 83,       //(优先级) 越小越排在前
"status": 1,          //是否启用中
"tPhotoEditTemplateId": 583, //id
"tPhotoEditTemplateTypeId": 31, //类型id
"tips": "该照片不能使用",
"usedCount": 0 //使用次数
*/

public class PhotoEditItem implements Serializable {

    @SerializedName("image")
    private String image;
    @SerializedName("name")
    private String name;
    /**
     * A nullable Long, so sorting by priority must handle null before unboxing.
     */
    @SerializedName("priority")
    private Long priority;
    @SerializedName("status")
    private Long status;
    @SerializedName("tPhotoEditTemplateId")
    private Long tPhotoEditTemplateId;
    /**
     * Links this item to PhotoEditTemplateType, whose id key is spelled "tphotoEditTemplateTypeId"
     * with a lowercase p.
     */
    @SerializedName("tPhotoEditTemplateTypeId")
    private Long tPhotoEditTemplateTypeId;
    @SerializedName("tips")
    private String tips;
    @SerializedName("usedCount")
    private Long usedCount;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Long getPriority() {
        return priority;
    }

    public Long getStatus() {
        return status;
    }

    /**
     * Assigning the result to a primitive long throws NullPointerException when the id was
     * missing.
     */
    public Long getTPhotoEditTemplateId() {
        return tPhotoEditTemplateId;
    }

    public Long getTPhotoEditTemplateTypeId() {
        return tPhotoEditTemplateTypeId;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Null when the JSON has no usedCount. Incrementing it directly would then throw on unboxing.
     */
    public Long getUsedCount() {
        return usedCount;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPriority(Long priority) {
        this.priority = priority;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public void setTPhotoEditTemplateId(Long tPhotoEditTemplateId) {
        this.tPhotoEditTemplateId = tPhotoEditTemplateId;
    }

    public void setTPhotoEditTemplateTypeId(Long tPhotoEditTemplateTypeId) {
        this.tPhotoEditTemplateTypeId = tPhotoEditTemplateTypeId;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public void setUsedCount(Long usedCount) {
        this.usedCount = usedCount;
    }
}
