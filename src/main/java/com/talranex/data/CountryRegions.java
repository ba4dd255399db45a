/*
 * A country entry whose id and name are read from JSON under Gson names, plus a selection flag;
 * Lombok generates accessors, constructors, a builder, equality and toString.
 */
package com.talranex.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * 国家区号
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@Builder
@EqualsAndHashCode
@ToString
public class CountryRegions  implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("countryName")
    private String countryName;
    private boolean isSelected;//是否选中
}
