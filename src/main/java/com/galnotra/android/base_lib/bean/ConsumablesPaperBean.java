/*
 * Turns a 16-byte consumable record into a bean of byte fields through the static parse method.
 * parse checks the array length and the marker byte info[1], picks a layout from info[3], then
 * fills fields from fixed offsets through the setters. Fields a layout does not cover keep their
 * defaults: 0, null for the batch array and -1 for gap. getCompanyFlagStr maps the company flag
 * byte to a display name, and parse also calls it for logging. equals and hashCode use the same
 * subset of fields, so beans behave consistently in sets and maps.
 */
package com.galnotra.android.base_lib.bean;

import com.galnotra.android.base_lib.util.HexUtil;
import com.galnotra.android.base_lib.util.ByteUtil;

import java.util.Arrays;

import log.Logger;

/**
 * 色带耗材信息
 */
public class ConsumablesPaperBean {

    // 耗材生产商标记
    private byte companyFlag;
    // 行业标识
    private byte tradeFlag;
    // 颜色代码
    private byte colorNo;
    // 色带批次
    private byte[] consumablesBatch;

    // 色带圈号大小
    private byte circleSize;
    // 色带圈号外停留
    private byte circleOutSize;
    // 色带 全长
    private byte consumablesTotalLength;
    // 标签纸 宽度
    private byte paperWidth;
    // 标签纸 长度
    private byte paperLength;
    private byte sheetHeight;
    // 线缆长度
    private byte cableLength;
    // 耗材 ID
    private int inkCartridgeId;
    // 剩余可打印长度
    private int inkCartridgeSurplus;
    /**
     * Starts at -1, and only the encoding version 2 or 3 path of parse overwrites it, with info[8]
     * read through ByteUtil.byte2Int; every other record leaves -1 here.
     */
    private int gap = -1;


    /**
     * Set from info[1]. parse returns before setting anything when that byte is not 0x0C, so a
     * returned bean holds either 0 or 0x0C here.
     */
    private byte dataLength;
    // info[7] 的十六进制高位为 cablePaper, 低位为 paperTypeNo
    //             0:不是线缆纸    5:是线缆纸，尾巴方向向上    6:是线缆纸，尾巴方向是向右    7:是线缆纸，尾巴方向是向下    其他:是线缆纸，尾巴方向是向左
    private byte cablePaper;
    // 线缆纸类型
    private byte paperTypeNo;

    /**
     * parse sets this to 0 for the trade == 2 layout and to the high hex digit of info[3] when
     * that digit is 1, 2 or 3; for any other digit it keeps its default 0.
     */
    private byte encodedVersion;

    // 打印机状态
    private byte printerStatus;


    /**
     * 公司ID，不同的ID 对应不同的公司
     */
    public static final byte companyFlag_XiDi = 0;
    public static final String companyFlag_XiDi_Text = "希迪";
    public static final byte companyFlag_PuTie = 1;
    public static final String companyFlag_PuTie_Text = "普贴";
    /**
     * Flag 2 pairs with companyFlag_FangTai_Text below, and getCompanyFlagStr returns that text
     * for it.
     */
    public static final byte companyFlag_LianXi = 2;
    public static final String companyFlag_FangTai_Text = "联信";

    public static final byte companyFlag_ZhongShiFa = 3;
    public static final String companyFlag_ZhongShiFa_Text =  "中世发";
    public static final byte companyFlag_YunSite = 4;
    public static final String companyFlag_YunSiTe_Text =  "云斯特";

    /**
     * Returns a new bean on every call and never null; a rejected record yields a bean holding
     * only defaults. Example: info[3] = 0x31 gives trade 49, so the else path runs. The hex text
     * begins '3','1', so version is 3 and the company flag becomes 1, which is logged as the PuTie
     * text.
     */
    public static ConsumablesPaperBean parse(byte[] info) {
        ConsumablesPaperBean consumablesPaperBean = new ConsumablesPaperBean();
        // A null array or any length other than 16 is rejected here, before any offset is read, so
        // the later indexes, which go up to info[13], stay in bounds.
        if(info == null || info.length != 16) {
            return consumablesPaperBean;
        }
        // info[1] must be exactly 0x0C; the same byte is what dataLength records.
        if(info[1] != 0x0C) {
            return consumablesPaperBean;
        }
        // trade is info[3] as an int through ByteUtil.byte2Int. Only the exact value 2 selects the
        // first layout, and every other value goes to the hex-digit layouts.
        int trade = ByteUtil.byte2Int(info[3]);
        // These fields are filled the same way for every record that passes the checks above. The
        // raw paperTypeNo from info[7] may be replaced further down.
        consumablesPaperBean.setPrinterStatus(info[0]);
        consumablesPaperBean.setDataLength(info[1]);
        consumablesPaperBean.setColorNo(info[4]);
        // The batch is a fresh two-element array built from info[5] and info[6], so it does not
        // share the input array.
        consumablesPaperBean.setConsumablesBatch(new byte[]{info[5],info[6]});
        consumablesPaperBean.setPaperTypeNo(info[7]);
        consumablesPaperBean.setCircleOutSize(info[9]);
        consumablesPaperBean.setConsumablesTotalLength(info[10]);
        consumablesPaperBean.setPaperLength(info[11]);
        Logger.d("trade:"+trade);
        // In this layout info[3] itself is the trade flag, the encoding version is forced to 0 and
        // paper width comes from info[12]. Gap, the cable fields and companyFlag stay at their
        // defaults.
        if(trade == 2) {
            consumablesPaperBean.setTradeFlag(info[3]);
            consumablesPaperBean.setEncodedVersion((byte) 0);
            consumablesPaperBean.setPaperWidth(info[12]);

        } else {
            consumablesPaperBean.setPrinterStatus(info[0]);
            consumablesPaperBean.setDataLength(info[1]);
            // The hex-digit layouts read paper width from info[13], one byte later than the trade
            // == 2 layout.
            consumablesPaperBean.setPaperWidth(info[13]);
            String hexString = HexUtil.toHex(new byte[]{info[3]});
            Logger.d("hex:"+hexString);

            Logger.d("编码版本:"+hexString.toCharArray()[0]+"    行业标识:"+hexString.toCharArray()[1]);
            // Character.getNumericValue turns '0'-'9' into 0-9 and 'A'-'F' or 'a'-'f' into 10-15,
            // so version and legible each fall in 0 to 15 when the text holds two hex digits.
            int version =  Character.getNumericValue(hexString.toCharArray()[0]);//十六进制转换为十进制(1,2,..9,A,B,C,D,E,F)
            int legible=Character.getNumericValue(hexString.toCharArray()[1]);

            // Version 1 keeps the low digit of info[3] as the trade flag and leaves gap at -1.
            // When the high digit is not 1, 2 or 3, none of the branches below run, so
            // encodedVersion stays 0 and only the common fields and paper width are set.
            if(version==1) {
                Logger.d("第二版RFID");
                consumablesPaperBean.setEncodedVersion((byte) version);
                consumablesPaperBean.setTradeFlag((byte) legible);
                consumablesPaperBean.setPaperWidth(info[13]);
            }

            else if(version==2||version==3){
                String paperHex = HexUtil.toHex(new byte[]{info[7]});
                // 无符号数据
                int gap = ByteUtil.byte2Int(info[8]);
                consumablesPaperBean.setEncodedVersion((byte) version);
                consumablesPaperBean.setCableLength(info[3]);
                consumablesPaperBean.setCablePaper(ByteUtil.int2Byte(Character.getNumericValue(paperHex.toCharArray()[0])));
                consumablesPaperBean.setPaperTypeNo(ByteUtil.int2Byte(Character.getNumericValue(paperHex.toCharArray()[1])));
                consumablesPaperBean.setGap(gap);
                if (version==2){
                    Logger.d("第三版RFID"+" Gap:"+gap);
                }
                // 编码版本为3 时，info[3]为公司标记
                else if (version==3){
                    // Only the low hex digit of info[3] becomes the company flag. For version 2
                    // companyFlag stays 0, which getCompanyFlagStr maps to the XiDi text.
                    byte companyFlag_str = (byte) legible;
                    consumablesPaperBean.setCompanyFlag(companyFlag_str);
                    Logger.d("第四版RFID"+
                            " Gap:"+gap+"\t"+
                            "companyFlagStr:"+getCompanyFlagStr(companyFlag_str));
                }
            }
        }

        return consumablesPaperBean;
    }

    /**
     * Maps flags 0 to 4 to the company texts. Any other byte, for example 5 or a negative value,
     * returns "UNKNOWN". Case order does not matter because each case returns at once.
     */
    public static String getCompanyFlagStr(byte companyFlag) {
        switch (companyFlag) {
            case companyFlag_XiDi:
                return companyFlag_XiDi_Text;
            case companyFlag_LianXi:
                return companyFlag_FangTai_Text;
            case companyFlag_PuTie:
                return companyFlag_PuTie_Text;
            case companyFlag_ZhongShiFa:
                return companyFlag_ZhongShiFa_Text;
            case companyFlag_YunSite:
                return companyFlag_YunSiTe_Text;
            default:
                return "UNKNOWN";
        }
    }

    public byte getColorNo() {
        return colorNo;
    }

    public byte getCircleOutSize() {
        return circleOutSize;
    }

    public byte getPaperLength() {
        return paperLength;
    }

    public byte getConsumablesTotalLength() {
        return consumablesTotalLength;
    }

    public byte getPaperWidth() {
        return paperWidth;
    }

    public byte[] getConsumablesBatch() {
        return consumablesBatch;
    }

    public byte getCircleSize() {
        return circleSize;
    }

    public byte getSheetHeight() {
        return sheetHeight;
    }

    public byte getTradeFlag() {
        return tradeFlag;
    }

    public byte getCompanyFlag() {
        return companyFlag;
    }

    public int getInkCartridgeId() {
        return inkCartridgeId;
    }

    public int getInkCartridgeSurplus() {
        return inkCartridgeSurplus;
    }

    public byte getCableLength() {
        return cableLength;
    }

    public byte getPaperTypeNo() {
        return paperTypeNo;
    }

    public byte getCablePaper() {
        return cablePaper;
    }

    public byte getEncodedVersion() {
        return encodedVersion;
    }

    public byte getPrinterStatus() {
        return printerStatus;
    }

    public byte getDataLength() {
        return dataLength;
    }

    public int getGap() {
        return gap;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setPrinterStatus(byte printerStatus) {
        this.printerStatus = printerStatus;
    }

    public void setEncodedVersion(byte encodedVersion) {
        this.encodedVersion = encodedVersion;
    }

    public void setCablePaper(byte cablePaper) {
        this.cablePaper = cablePaper;
    }

    public void setCompanyFlag(byte companyFlag) {
        this.companyFlag = companyFlag;
    }

    public void setCircleOutSize(byte circleOutSize) {
        this.circleOutSize = circleOutSize;
    }

    public void setCircleSize(byte circleSize) {
        this.circleSize = circleSize;
    }

    public void setColorNo(byte colorNo) {
        this.colorNo = colorNo;
    }

    /**
     * Stores the caller's array reference, and the getter hands back that same array, so later
     * changes to it show up in this bean, in equals and in hashCode.
     */
    public void setConsumablesBatch(byte[] consumablesBatch) {
        this.consumablesBatch = consumablesBatch;
    }

    public void setConsumablesTotalLength(byte consumablesTotalLength) {
        this.consumablesTotalLength = consumablesTotalLength;
    }

    public void setPaperLength(byte paperLength) {
        this.paperLength = paperLength;
    }

    public void setPaperWidth(byte paperWidth) {
        this.paperWidth = paperWidth;
    }

    public void setSheetHeight(byte sheetHeight) {
        this.sheetHeight = sheetHeight;
    }

    public void setTradeFlag(byte tradeFlag) {
        this.tradeFlag = tradeFlag;
    }

    public void setCableLength(byte cableLength) {
        this.cableLength = cableLength;
    }

    public void setInkCartridgeId(int inkCartridgeId) {
        this.inkCartridgeId = inkCartridgeId;
    }

    public void setInkCartridgeSurplus(int inkCartridgeSurplus) {
        this.inkCartridgeSurplus = inkCartridgeSurplus;
    }

    public void setPaperTypeNo(byte paperTypeNo) {
        this.paperTypeNo = paperTypeNo;
    }

    public void setDataLength(byte dataLength) {
        this.dataLength = dataLength;
    }

    @Override
    public String toString() {
        // cablePaper is printed as text: 0, 5, 6 and 7 each have their own label, and every other
        // value falls to the left-tail label. The batch goes through Arrays.toString so its bytes
        // print. encodedVersion is not included in the output.
        return "ConsumablesPaperBean{" +
                "printerStatus=" + printerStatus +
                ", dataLength=" + dataLength +
                ", companyFlag=" + companyFlag +
                ", tradeFlag=" + tradeFlag +
                ", colorNo=" + colorNo +
                ", consumablesBatch=" + Arrays.toString(consumablesBatch) +
                ", circleSize=" + circleSize +
                ", circleOutSize=" + circleOutSize +
                ", consumablesTotalLength=" + consumablesTotalLength +
                ", paperWidth=" + paperWidth +
                ", paperLength=" + paperLength +
                ", sheetHeight=" + sheetHeight +
                ", cableLength=" + cableLength +
                ", inkCartridgeId=" + inkCartridgeId+
                ", inkCartridgeSurplus=" + inkCartridgeSurplus +
                ", gap=" + gap +
                ", cablePaper=" + (cablePaper == 0 ? "不是线缆纸":cablePaper == 5 ? "是线缆纸，尾巴方向向上":cablePaper == 6 ? "是线缆纸，尾巴方向向右"
                :cablePaper == 7 ? "是线缆纸，尾巴方向向下":"是线缆纸，尾巴方向向左")+
                ", paperTypeNo=" + paperTypeNo +
                '}';
    }

    /**
     * Compares the fields below, plus the batch contents through Arrays.equals. paperLength,
     * encodedVersion, inkCartridgeId and inkCartridgeSurplus are not compared, so beans that
     * differ only in those fields count as equal.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConsumablesPaperBean that = (ConsumablesPaperBean) o;

        if (printerStatus != that.printerStatus) return false;
        if (dataLength != that.dataLength) return false;
        if (companyFlag != that.companyFlag) return false;
        if (tradeFlag != that.tradeFlag) return false;
        if (colorNo != that.colorNo) return false;
        if (circleSize != that.circleSize) return false;
        if (circleOutSize != that.circleOutSize) return false;
        if (consumablesTotalLength != that.consumablesTotalLength) return false;
        if (paperWidth != that.paperWidth) return false;
        if (sheetHeight != that.sheetHeight) return false;
        if (cableLength != that.cableLength) return false;
        if (cablePaper != that.cablePaper) return false;
        if (paperTypeNo != that.paperTypeNo) return false;
        if (gap != that.gap) return false;
        return Arrays.equals(consumablesBatch, that.consumablesBatch);
    }

    /**
     * Uses the same fields as equals, so equal beans hash alike. Bytes widen to int with their
     * sign, so a byte of 0xFF adds -1 rather than 255.
     */
    public int hashCode() {
        int result = printerStatus;
        result = 31 * result + (int) dataLength;
        result = 31 * result + (int) companyFlag;
        result = 31 * result + (int) tradeFlag;
        result = 31 * result + (int) colorNo;
        result = 31 * result + Arrays.hashCode(consumablesBatch);
        result = 31 * result + circleSize;
        result = 31 * result + circleOutSize;
        result = 31 * result + (int) consumablesTotalLength;
        result = 31 * result + (int) paperWidth;
        result = 31 * result + (int) sheetHeight;
        result = 31 * result + (int) cableLength;
        result = 31 * result + cablePaper;
        result = 31 * result + paperTypeNo;
        result = 31 * result + gap;
        return result;
    }
}
