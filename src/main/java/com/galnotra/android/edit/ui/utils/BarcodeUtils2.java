package com.galnotra.android.edit.ui.utils;

public class BarcodeUtils2 {

    /**
     * An empty regex accepts any content; a null regex goes on to matches, and a null content with
     * a non-empty regex throws.
     */
    public static boolean verifyBarcode(String content, String regex) {
        // 对输入数据进行验证，返回验证结果
        // 校验规则为空时直接通过
        if ("".equals(regex)) {
            return true;
        }
        return content.matches(regex);
    }

    /**
     * 用于EAN13,EAN8编码校验和生成
     */
    public static String checkAndGenerateEAN13(String content) {
        String rst = content;
        // A 13-digit code has its last digit replaced when it's not the right check digit; a
        // 12-digit code gets the check digit appended; any other length is returned unchanged.
        if (content.length() == 13) {
            String appendnum = ean13CheckSum(content);
            if (appendnum.charAt(0) != content.charAt(12)) {
                rst = content.substring(0, 12).concat(appendnum);
            }
        } else if (content.length() == 12) {
            String appendnum = ean13CheckSum(content);
            rst = content.concat(appendnum);
        }
        return rst;
    }

    public static String checkAndGenerateEAN8(String content) {
        String rst = content;
        if (content.length() == 13) {
            String appendnum = ean13CheckSum(content);
            if (appendnum.charAt(0) != content.charAt(12)) {
                rst = content.substring(0, 12).concat(appendnum);
            }
        } else if (content.length() == 12) {
            String appendnum = ean13CheckSum(content);
            rst = content.concat(appendnum);
        }
        // Drops the first five characters, so 13 digits become 8; input shorter than five
        // characters throws.
        rst = rst.substring(5);
        return rst;
    }

    /**
     * @param content
     * @return @Description 用于ITF编码校验和生成
     */
    public static String checkAndGenerateITF(String content) {
        String rst = content;
        // Only odd lengths get a check digit, which makes the length even.
        if (content.length() % 2 != 0) {
            String appendnum = ean13CheckSum(content);
            rst = content.concat(appendnum);
        }
        return rst;
    }

    /**
     * @param code
     * @return @Description 校验和计算
     */
    public static String ean13CheckSum(String code) {
        // 算法：
        // 1.将偶数位的数字求和(EvenSum)；（注意：从左起第1位为奇数位）
        // 2.将奇数位的数字求和(OddSum)；
        // 3.将偶数位之和乘以3，再加上奇数位之和（TotalSum）；
        // 4.10减去第三步的结果的个位,再取个位（CheckSum）
        // 5.将校验位加到原始数据最后
        int EvenSum = 0;
        int OddSum = 0;
        int TotalSum = 0;
        int CheckSum = 0;
        // Pairs are read from the left, so with an odd length the last character is never counted.
        // Example "1234567": odd 1+3+5=9, even 2+4+6=12, total 9+36=45, check 10-5=5.
        for (int i = 0; i < code.length() - 1; i += 2) {
            OddSum += code.charAt(i) - '0';
            EvenSum += code.charAt(i + 1) - '0';
        }
        TotalSum = OddSum + EvenSum * 3;
        CheckSum = 10 - (TotalSum % 10);

        // When the total ends in 0, the check digit is 0 rather than 10.
        if (CheckSum == 10)
            CheckSum = 0;

        return String.valueOf(CheckSum);
    }

}
