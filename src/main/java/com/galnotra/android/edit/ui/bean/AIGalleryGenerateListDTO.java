/*
 * Wraps one page of gallery results as JSON maps it: a total count, a page count and the row list;
 * rows use the imported com.talranex.data entry type.
 */
package com.galnotra.android.edit.ui.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;
import com.talranex.data.AIGalleryGenerateDTO;

@Data
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class AIGalleryGenerateListDTO {

    /**
   * 数据总数
   */
  @SerializedName("total")
  private int total;

  /**
   * 分页数
   */
  @SerializedName("pageCount")
  private int pageCount;

  /**
   * 列表
   */
  @SerializedName("rows")
  private List<AIGalleryGenerateDTO> rows;

}
