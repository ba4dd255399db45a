package com.printer.psdk.tspl.mark;

/** 一维码类型 */
public enum CodeType {
    CODE_128("128"),
    CODE_128M("128M"),
    EAN_128("EAN128"),
    CODE_39("39"),
    CODE_93("93"),
    EAN_13("EAN13"),
    EAN_8("EAN8"),
    CODABAR("CODA"),
    UPC_A("UPCA"),
    ITF_14("ITF14");

    private final String codeType;

    CodeType(String codeType) {
        this.codeType = codeType;
    }

    public String getCodeType() {
        return codeType;
    }
}
