/*
 * Holds the attributes of a roll of printer paper and decodes them from a tag, given either as a
 * 16-byte frame (parse) or as a string (parseRFID). Both parsers start from a fresh bean whose gap
 * is -1, color null and shape rectangle. They fill only the fields that their input and its
 * encoding version supply, so unreadable input yields that default bean, not null. The two byte
 * layouts share one decoding path keyed on a version digit, while getCompanyFlagStr and
 * paperColorFromCode turn single codes into text and PaperColor values. equals and hashCode cover
 * the same subset of fields.
 */
package com.talranex.data;

import com.talranex.data.paper.PaperColor;
import com.talranex.data.paper.PaperShape;
import com.talranex.uitils.ByteUtils;
import com.talranex.uitils.HexUtils;
import com.talranex.uitils.ToastUtil;

import java.util.Arrays;

import log.Logger;

import util.StringUtils2;

/**
 * 耗材纸信息
 */
public class ConsumablesPaperBean {
    /**
     * Manufacturer codes 0 to 4, each paired with a text; version 3 tags store one of them in
     * companyFlag and getCompanyFlagStr maps it back.
     */
    public static final byte companyFlag_XiDi = 0;
    public static final String companyFlag_XiDi_Text = "希迪";
    public static final byte companyFlag_PuTie = 1;
    public static final String companyFlag_PuTie_Text = "普贴";
    public static final byte companyFlag_LianXi = 2;
    /**
     * getCompanyFlagStr returns this text for companyFlag_LianXi.
     */
    public static final String companyFlag_FangTai_Text = "联信";

    public static final byte companyFlag_ZhongShiFa = 3;
    public static final String companyFlag_ZhongShiFa_Text = "中世发";

    public static final byte companyFlag_YunSite = 4;
    public static final String companyFlag_YunSiTe_Text = "云斯特";
    private byte companyFlag;//生产厂标识
    private byte tradeFlag;//行业标识;写字纸行业

    /**
     * Both parsers replace it with a new two-byte array; a bean that was never parsed keeps null.
     */
    private byte[] consumablesBatch = null;//耗材批次;编码时间、随机数、类型

    private byte circleSize;//线圈方向方向;
    private byte circleOutSize;//线圈方向方向;

    private byte consumablesTotalLength; //总长度
    private int paperWidth; // 纸宽度
    private int paperLength; // 纸长度
    private byte sheetHeight;//贴纸高度  测试使用
    private int paperState;//硬件缓存 纸的状态0x00:贴纸; 0x01:空白标签纸;0x02:空白贴纸 0x03:空白标签纸

    public byte getCableLength() {
        return cableLength;
    }

    public void setCableLength(byte cableLength) {
        this.cableLength = cableLength;
    }

    public byte getCablePaper() {
        return cablePaper;
    }

    public void setCablePaper(byte cablePaper) {
        this.cablePaper = cablePaper;
    }

    /**
     * Filled only by version 2 and 3 tags, from the high hex digit of the paper-type byte, so it
     * lies between 0 and 15.
     */
    private byte cablePaper;//0x05:是线缆纸，尾巴方向向上 0x06:是线缆纸，尾巴方向向右 0x07:是线缆纸，尾巴方向向下  0X00:不是线缆纸  其他：是线缆纸，尾巴方向向左
    //线缆纸长度
    private byte cableLength;
    //以下硬件不支持就不用了
    private int inkCartridgeId; // 墨盒id
    private int inkCartridgeSurplus; //墨盒余量

    /**
     * Left null by a bare constructor or a rejected tag until a color is set; toString prints null
     * for it.
     */
    private PaperColor paperColor; // 纸颜色 已处理
    /**
     * Read from its own byte only for version 2 and 3 tags; any other input leaves the -1 set by
     * the constructor.
     */
    private int gap;//贴纸回跳量，单位：毫米

    /**
     * Holds the whole paper-type byte for most tags, but versions 2 and 3 keep only its low hex
     * digit, and the 11-character text form always sets 1.
     */
    private int paperType;//纸类型 0x01:标签纸
    /**
     * Stays 0 for the layout whose byte 3 is 2, and for version digits other than 1, 2 or 3.
     */
    private byte encodedVersion; //编码版本
    /**
     * Only the 11-character text form of parseRFID fills it.
     */
    private int paperCount;//剩余纸的张数 first
    public void setSheetHeight(byte sheetHeight) {
        this.sheetHeight = sheetHeight;
    }
    public byte getSheetHeight() {
        return sheetHeight;
    }
    /**
     * Byte-layout parses never touch it, so it stays RECTANGLE unless the text form of parseRFID
     * picks another shape.
     */
    private PaperShape paperShape = PaperShape.RECTANGLE;

    public byte getEncodedVersion() {
        return encodedVersion;
    }

    public void setEncodedVersion(byte encodedVersion) {
        this.encodedVersion = encodedVersion;
    }

    public PaperShape getPaperShape() {
        return paperShape;
    }

    public void setPaperShape(PaperShape paperShape) {
        this.paperShape = paperShape;
    }




    public void setPaperLength(int paperLength) {
        this.paperLength = paperLength;
    }

    public int getPaperLength() {
        return paperLength;
    }

    /**
     * gap stays -1 unless a version 2 or 3 tag supplies one.
     */
    public ConsumablesPaperBean() {
        gap = -1;
    }


    /**
     * For cablePaper, only 0, 5, 6 and 7 have their own texts; every other value, 1 to 4 or 8 and
     * up included, prints as a tail pointing left.
     */
    @Override
    public String toString() {
        // Prints null for the color on a bean whose color was never set.
        return "ConsumablesPaperBean{" +
                "companyFlag=" + companyFlag +
                ", tradeFlag=" + tradeFlag +
                ", color=" + (paperColor == null ? null : paperColor.getColor()) +
                ", consumablesBatch=" + Arrays.toString(consumablesBatch) +
                ", circleSize=" + circleSize +
                ", circleOutSize=" + circleOutSize +
                ", consumablesTotalLength=" + consumablesTotalLength +
                ", paperWidth=" + paperWidth +
                ", paperLength=" + paperLength +
                ", sheetHeight=" + sheetHeight +

                ", cableLength=" + cableLength +
                ", inkCartridgeId=" + inkCartridgeId +
                ", inkCartridgeSurplus=" + inkCartridgeSurplus +
                ", gap=" + gap +
                ", cablePaper=" + (cablePaper == 0x00 ? "不是线缆纸" : (cablePaper == 0x05 ? "是线缆纸，尾巴方向向上" : (cablePaper == 0x06 ? "是线缆纸，尾巴方向向右" : (cablePaper == 0x07 ? "是线缆纸，尾巴方向向下" : "是线缆纸，尾巴方向向左")))) +
                ", paperType=" + paperType +
                '}';
    }


    /**
     * 解析耗材
     */
    public static ConsumablesPaperBean parse(byte[] bytes) {
        // This bean is returned on every path; null input, a length other than 16, or a second
        // byte other than 12 leaves it with its defaults.
        ConsumablesPaperBean bean = new ConsumablesPaperBean();
        // Bytes 0, 2, 14 and 15 are not read; byte 3 holds either a plain 2 or a version digit
        // followed by an id digit.
        if (bytes != null && bytes.length == 16 && bytes[1]==12) {
            int tradeFlag = HexUtils.byte2Int(bytes[3]); //行业标识
            bean.setPaperColor(paperColorFromCode(bytes[4]));
            bean.setConsumablesBatch(new byte[]{bytes[5], bytes[6]});
            // Provisional: versions 2 and 3 overwrite it with only the low hex digit of this byte.
            bean.setPaperType(HexUtils.byte2Int(bytes[7]));

            bean.setCircleOutSize(bytes[9]);
            bean.setConsumablesTotalLength(bytes[10]);
            bean.setPaperLength(HexUtils.byte2Int(bytes[11]));
            // A byte 3 of exactly 2 selects the layout whose width is in byte 12 rather than byte
            // 13.
            if (tradeFlag == 2) { //写字纸行业
                bean.setTradeFlag(bytes[3]);
                bean.setEncodedVersion((byte) 0);
                bean.setPaperWidth(HexUtils.byte2Int(bytes[12]));
            } else {
                bean.setPaperWidth(HexUtils.byte2Int(bytes[13]));
                // Byte 3 is split into two hex digits: 0x32 gives "32", so version 3 and id 2;
                // Character.getNumericValue reads a to f as 10 to 15, and versions other than 1, 2
                // or 3 set nothing past the width.
                String hex = ByteUtils.toHex(new byte[]{bytes[3]});
                Logger.d("hex:" + hex);
                Logger.d("编码版本:" + hex.toCharArray()[0] + "    行业标识:" + hex.toCharArray()[1]);
                int encodedVersion = Character.getNumericValue(hex.toCharArray()[0]);
                int tradeId = Character.getNumericValue(hex.toCharArray()[1]);

                // Version 1 stores the low digit as the trade flag.
                if (encodedVersion == 1) {
                    Logger.d("第二版RFID");
                    bean.setEncodedVersion((byte) encodedVersion);
                    bean.setTradeFlag((byte) tradeId); //支持多行业
                    bean.setPaperWidth(HexUtils.byte2Int(bytes[13]));
                }else  if((encodedVersion == 2||encodedVersion == 3)  ){
                    //编码版本2、3解析
                    String paperTypeHex = ByteUtils.toHex(new byte[]{bytes[7]});
                    // Versions 2 and 3 reuse the paper-type byte: for 0x51, cablePaper becomes 5
                    // and paperType 1; byte 8 gives the gap.
                    int gap = HexUtils.byte2Int(bytes[8]);
                    bean.setEncodedVersion((byte) encodedVersion);
                    // Takes the whole of byte 3, the same byte that held the version and id
                    // digits, so for 0x32 it is 0x32.
                    bean.setCableLength(bytes[3]);  // 线缆纸长度
                    bean.setCablePaper(HexUtils.int2Byte(Character.getNumericValue(paperTypeHex.toCharArray()[0]))); //越过线缆纸
                    bean.setPaperType(Character.getNumericValue(paperTypeHex.toCharArray()[1])); // 纸类型
                    bean.setGap(gap);
                    if (encodedVersion == 2) {
                        Logger.d("第三版RFID Gap:" + gap);
                    } else if (encodedVersion == 3) { //支持厂商标识
                        // Here the low digit becomes the manufacturer code instead of a trade
                        // flag, so tradeFlag stays 0.
                        bean.setCompanyFlag((byte) tradeId);
                        Logger.d("第四版RFID Gap:" + gap + "\tcompanyFlagStr:" + getCompanyFlagStr((byte) tradeId));
                    }
                }
            }
        }
        return bean;
    }

    /**
     * Input that StringUtils2.isEmpty accepts, or whose length is neither 24 nor 11, returns a
     * default bean.
     */
    public static ConsumablesPaperBean parseRFID(String  hexRfid) {
        ConsumablesPaperBean bean = new ConsumablesPaperBean();
        if(StringUtils2.isEmpty(hexRfid)){
            return bean;
        }
        if(hexRfid.length() == 24){
            // Twenty-four hex characters give 12 bytes laid out like bytes 2 to 13 of the frame
            // that parse reads, so each index here is two less and no length byte is checked.
            byte[] txRxBuff = ByteUtils.fromHex(hexRfid);
            if (txRxBuff != null && txRxBuff.length == 12) {
                int tradeFlag = HexUtils.byte2Int(txRxBuff[1]); //行业标识
                bean.setPaperColor(paperColorFromCode(txRxBuff[2]));
                bean.setConsumablesBatch(new byte[]{txRxBuff[3], txRxBuff[4]});
                bean.setPaperType(HexUtils.byte2Int(txRxBuff[5]));

                bean.setCircleOutSize(txRxBuff[7]);
                bean.setConsumablesTotalLength(txRxBuff[8]);
                bean.setPaperLength(HexUtils.byte2Int(txRxBuff[9]));
                if (tradeFlag == 2) {
                    bean.setTradeFlag(txRxBuff[1]);
                    bean.setEncodedVersion((byte) 0);
                    bean.setPaperWidth(HexUtils.byte2Int(txRxBuff[10]));
                } else {
                    // Same digit split and version branches as in parse, applied to txRxBuff[1].
                    bean.setPaperWidth(HexUtils.byte2Int(txRxBuff[11]));
                    String hex = ByteUtils.toHex(new byte[]{txRxBuff[1]});
                    Logger.d("hex:" + hex);
                    Logger.d("编码版本:" + hex.toCharArray()[0] + "    行业标识:" + hex.toCharArray()[1]);
                    int encodedVersion = Character.getNumericValue(hex.toCharArray()[0]);
                    int tradeId = Character.getNumericValue(hex.toCharArray()[1]);
                    if (encodedVersion == 1) {
                        Logger.d("第二版RFID");
                        bean.setEncodedVersion((byte) encodedVersion);
                        bean.setTradeFlag((byte) tradeId);
                        bean.setPaperWidth(HexUtils.byte2Int(txRxBuff[11]));
                    }else  if((encodedVersion == 2||encodedVersion == 3)  ){
                        //编码版本2、3解析
                        String paperTypeHex = ByteUtils.toHex(new byte[]{txRxBuff[5]});
                        int gap = HexUtils.byte2Int(txRxBuff[6]);
                        bean.setEncodedVersion((byte) encodedVersion);
                        bean.setCableLength(txRxBuff[1]);  // 线缆纸长度
                        bean.setCablePaper(HexUtils.int2Byte(Character.getNumericValue(paperTypeHex.toCharArray()[0]))); //越过线缆纸
                        bean.setPaperType(Character.getNumericValue(paperTypeHex.toCharArray()[1])); // 纸类型
                        bean.setGap(gap);
                        if (encodedVersion == 2) {
                            Logger.d("第三版RFID Gap:" + gap);
                        } else if (encodedVersion == 3) { //支持厂商标识
                            bean.setCompanyFlag((byte) tradeId);
                            Logger.d("第四版RFID Gap:" + gap + "\tcompanyFlagStr:" + getCompanyFlagStr((byte) tradeId));
                        }
                    }
                }
            }
        }else if(hexRfid.length() == 11){
            // The 11-character form is text: "TR3228000AY" splits into color "TR", width "32",
            // length "28", count "000A" and shape "Y".
            String color = hexRfid.substring(0, 2);
            String paperWidth = hexRfid.substring(2, 4);
            String paperLength = hexRfid.substring(4, 6);
            String paperCount = hexRfid.substring(6, 10);
            // The last character picks the shape, ignoring case: Y is round, H is FLOURISH,
            // anything else is a rectangle.
            String paperShape = hexRfid.substring(10);
            // TR and GB, in any case, both give transparent; any other color code gives white.
            if (color.equalsIgnoreCase("TR")) {
                bean.setPaperColor(PaperColor.TRANSPARENT);
            } else if (color.equalsIgnoreCase("GB")) {
                bean.setPaperColor(PaperColor.TRANSPARENT);
            } else {
                bean.setPaperColor(PaperColor.WHITE);
            }
// 纸形状
            if (paperShape.equalsIgnoreCase("Y")) {
                bean.setPaperShape(PaperShape.ROUND);
            } else if (paperShape.equalsIgnoreCase("H")) {
                bean.setPaperShape(PaperShape.FLOURISH);
            } else {
                bean.setPaperShape(PaperShape.RECTANGLE);
            }
            // Each numeric part goes through ToastUtil.hexToDec and is narrowed with intValue;
            // paperType is then fixed at 1.
            Long cWidth = ToastUtil.hexToDec(paperWidth);
            Long cLength = ToastUtil.hexToDec(paperLength);
            Long cCount = ToastUtil.hexToDec(paperCount);
            bean.setPaperWidth(cWidth.intValue());
            bean.setPaperLength(cLength.intValue());
            bean.setPaperCount(cCount.intValue());
            bean.setPaperType(1);
        }
        return bean;
    }

    /**
     * 通过编号获取厂商描述
     */
    public static String getCompanyFlagStr(byte companyFlag) {
        // Codes outside 0 to 4, such as the id digits 5 to 15 that a version 3 tag can carry, give
        // "UNKNOWN".
        switch (companyFlag) {
            case companyFlag_PuTie:
                return companyFlag_PuTie_Text;
            case companyFlag_XiDi:
                return companyFlag_XiDi_Text;
            case companyFlag_LianXi:
                return companyFlag_FangTai_Text;
            case companyFlag_ZhongShiFa:
                return companyFlag_ZhongShiFa_Text;
            case companyFlag_YunSite:
                return companyFlag_YunSiTe_Text;
        }
        return "UNKNOWN";
    }

    /**
     * Codes 0x02 to 0x08 map to fixed colors, and 0x03 and every other code, 0 included, give
     * WHITE.
     */
    public static PaperColor paperColorFromCode(byte color) {
//         0x02:透明 0x03:白色 0x04:粉色  0x05:蓝色 0x06:黄色
        if (color == 0x02) {
            return PaperColor.TRANSPARENT;
        } else if (color == 0x03) {
            return PaperColor.WHITE;
        } else if (color == 0x04) {
            return PaperColor.PINK;
        } else if (color == 0x05) {
            return PaperColor.BLUE;
        } else if (color == 0x06) {
            return PaperColor.YELLOW;

        } else if (color == 0x07) {
            return PaperColor.ROUND_WHITE;
        } else if (color == 0x08) {
            return PaperColor.ROUND_TRANSPARENT;
        }
        return PaperColor.WHITE;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public void setPaperWidth(int paperWidth) {
        this.paperWidth = paperWidth;
    }

    public PaperColor getPaperColor() {
        return paperColor;
    }

    public void setPaperColor(PaperColor paperColor) {
        this.paperColor = paperColor;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }

    public int getPaperType() {
        return paperType;
    }

    public void setPaperType(int paperType) {
        this.paperType = paperType;
    }

    public int getPaperState() {
        return paperState;
    }

    public void setPaperState(int paperState) {
        this.paperState = paperState;
    }

    public byte getCompanyFlag() {
        return companyFlag;
    }

    public byte getTradeFlag() {
        return tradeFlag;
    }

    public byte getCircleSize() {
        return circleSize;
    }

    public byte getCircleOutSize() {
        return circleOutSize;
    }

    public byte getConsumablesTotalLength() {
        return consumablesTotalLength;
    }

    public int getGap() {
        return gap;
    }

    /**
     * Returns the stored array itself, so a caller's changes to it show in this bean.
     */
    public byte[] getConsumablesBatch() {
        return consumablesBatch;
    }

    public void setCompanyFlag(byte companyFlag) {
        this.companyFlag = companyFlag;
    }

    public void setTradeFlag(byte tradeFlag) {
        this.tradeFlag = tradeFlag;
    }

    public void setCircleSize(byte circleSize) {
        this.circleSize = circleSize;
    }

    public void setCircleOutSize(byte circleOutSize) {
        this.circleOutSize = circleOutSize;
    }

    public void setConsumablesTotalLength(byte consumablesTotalLength) {
        this.consumablesTotalLength = consumablesTotalLength;
    }

    public void setGap(int gap) {
        this.gap = gap;
    }

    public void setConsumablesBatch(byte[] consumablesBatch) {
        this.consumablesBatch = consumablesBatch;
    }

    public int getInkCartridgeId() {
        return inkCartridgeId;
    }

    public void setInkCartridgeId(int inkCartridgeId) {
        this.inkCartridgeId = inkCartridgeId;
    }

    public int getInkCartridgeSurplus() {
        return inkCartridgeSurplus;
    }

    public void setInkCartridgeSurplus(int inkCartridgeSurplus) {
        this.inkCartridgeSurplus = inkCartridgeSurplus;
    }

    /**
     * Compares paperState, companyFlag, tradeFlag, both circle sizes, total length, width, sheet
     * height, the cable fields, paperType, gap and the batch contents; paperLength, color, shape,
     * count, encodedVersion and the ink fields take no part.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ConsumablesPaperBean that = (ConsumablesPaperBean) o;

        if (paperState != that.paperState) return false;
        if (companyFlag != that.companyFlag) return false;
        if (tradeFlag != that.tradeFlag) return false;
        if (circleSize != that.circleSize) return false;
        if (circleOutSize != that.circleOutSize) return false;
        if (consumablesTotalLength != that.consumablesTotalLength) return false;
        if (paperWidth != that.paperWidth) return false;
        if (sheetHeight != that.sheetHeight) return false;
        if (cableLength != that.cableLength) return false;
        if (cablePaper != that.cablePaper) return false;
        if (paperType != that.paperType) return false;
        if (gap != that.gap) return false;
        return Arrays.equals(consumablesBatch, that.consumablesBatch);
    }

    /**
     * Mixes exactly the fields that equals compares, so beans equal there share a hash, and it
     * hashes the batch array by content to match Arrays.equals.
     */
    @Override
    public int hashCode() {
        int result = paperState;
        result = 31 * result + (int) companyFlag;
        result = 31 * result + (int) tradeFlag;
        result = 31 * result + Arrays.hashCode(consumablesBatch);
        result = 31 * result + (int) circleSize;
        result = 31 * result + (int) circleOutSize;
        result = 31 * result + (int) consumablesTotalLength;
        result = 31 * result + paperWidth;
        result = 31 * result + (int) sheetHeight;
        result = 31 * result + (int) cableLength;
        result = 31 * result + (int) cablePaper;
        result = 31 * result + paperType;
        result = 31 * result + gap;
        return result;
    }
}
