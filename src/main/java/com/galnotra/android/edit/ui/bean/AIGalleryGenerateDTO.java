/*
 * Holds one AI gallery entry whose fields map to JSON keys by Gson names, converts entries to and
 * from JSON through a shared Gson instance, and orders entries newest first by cache timestamp.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Comparator;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import com.galnotra.android.base_lib.util.GsonUtils;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AIGalleryGenerateDTO implements Serializable, Comparator<AIGalleryGenerateDTO> {


        /**
   * ai画廊 主键id
   */
  @SerializedName("id")
  private int id;

  /**
   * 图片
   */
  @SerializedName("image")
  private String image;

  /**
   * 评论开关
   */
  @SerializedName("commentStatus")
  private int commentStatus;

  /**
   * 模型
   */
  @SerializedName("model")
  private String model;

  /**
   * AI内容
   */
  @SerializedName("content")
  private String content;

  /**
   * 输入内容
   */
  @SerializedName("inputContent")
  private String inputContent;

  /**
   * 时间戳
   */
  @SerializedName("cacheTimestamp")
  private long cacheTimestamp;

  /**
   * Keys absent from the JSON leave their fields at defaults, so ids and timestamps read 0 and
   * strings null.
   */
  public static AIGalleryGenerateDTO fromJson(String json) {
      return GsonUtils.getSingletonGson().fromJson(json,AIGalleryGenerateDTO.class);
  }

  public static String toJson(AIGalleryGenerateDTO aiGalleryGenerateDTO) {
      return GsonUtils.getSingletonGson().toJson(aiGalleryGenerateDTO);
  }

  @Override
  public int compare(AIGalleryGenerateDTO o1, AIGalleryGenerateDTO o2) {
      // Arguments are swapped so larger timestamps sort first: compare(100, 200) returns 1,
      // placing 200 ahead; Long.compare avoids subtraction overflow.
      return Long.compare(o2.getCacheTimestamp(), o1.getCacheTimestamp());
  }
}
