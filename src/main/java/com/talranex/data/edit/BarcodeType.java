/*
 * Holds barcode type names as string constants, each the symbology's common printed name such as
 * "EAN-13" or "CODE128", so they can be compared with stored type strings.
 */
package com.talranex.data.edit;

/**
 * 条形码类型
 */
public class BarcodeType {

    //EAN-13 条码，国际商品条码
    public static final String EAN13 = "EAN-13";
    //    EAN-8 为短码，用于较小的包装
    public static final String EAN8 = "EAN-8";
    public static final String UPCA = "UPC-A";
    //    UPCE 为短码，用于较小的包装
    public static final String UPCE = "UPC-E";
    public static final String CODE39 = "CODE39";
    public static final String CODE93 = "CODE93";
    public static final String CODE128 = "CODE128";
    public static final String CODEBAR = "CODEBAR";
    public static final String ITF25 = "ITF25";

}
