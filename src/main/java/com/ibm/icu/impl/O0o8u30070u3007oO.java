package com.ibm.icu.impl;

import java.util.Arrays;

/**
 * Index and data block arrays of a trie that maps Unicode code points to
 * values.
 */
public class O0o8u30070u3007oO {
    public static final int DATA_BLOCK_LENGTH = 32;
    public static final int 偣炱嘵蟴峗舟轛 = 31;
    public static final int 朽劔蚁灋嵿齩鶴琓麃沼瀙缹 = 256;
    public static final int 蝸餺閃喍 = 0x040000;
    public static final int 陟瓠魒踱褢植螉嚜 = 1115168;
    public static final int 祴嚚橺谋肬鬧舘 = 5;
    public static final int 綩私 = 4;
    public static final int 櫓昛刓叡賜 = 2;
    public static final int 耣怳匮色紝参凵蛴纆勚躄 = 4;
    /**
     * One index entry per 32 code points: 0x110000 >> 5 = 0x8800 = 34816 entries.
     */
    public static final int 镐藻 = 0x8800;
    public static final int 酸恚辰橔纋黺 = 0x20;
    public static final int 睳堋弗粥辊惶 = 0x0800;
    /**
     * 256 * 2 = 512.
     */
    public static final int 瞙餃莴埲 = 朽劔蚁灋嵿齩鶴琓麃沼瀙缹 * 櫓昛刓叡賜;

    /**
     * Index of data block offsets, one entry per 32 code points
     */
    public int[] 肌緭;
    /**
     * Per data block marker: 0 if an index entry refers to the block, else 255
     */
    public int[] 旞莍癡;

    public boolean 灞酞輀攼嵞漁綬迹;
    /**
     * When set, every code point counts as being in the zero block
     */
    public boolean 垡玖;

    /**
     * Number of used index entries
     */
    public int 刻槒唱镧詴;
    public int 葋申湋骶映鍮秄憁鎓羭;
    public int 鞈鵚主瀭孩濣痠閕讠陲檓敐;

    /**
     * Creates an empty builder.
     */
    public O0o8u30070u3007oO() {
        this.肌緭 = new int[镐藻];
        this.旞莍癡 = new int[34849];
        this.灞酞輀攼嵞漁綬迹 = false;
        this.垡玖 = false;
        // All 0x8800 index entries count as used from the start.
        this.刻槒唱镧詴 = 镐藻;
    }

    public static final int 刻槒唱镧詴(int[] table,
                                         int blockLength,
                                         int findReference) {
        int block;
        // Blocks below 睳堋弗粥辊惶 are never found as a match.
        for (block = 睳堋弗粥辊惶; block < blockLength; block += DATA_BLOCK_LENGTH) {
            if (肌緭(table, block, findReference, DATA_BLOCK_LENGTH)) {
                return block;
            }
        }
        return blockLength;
    }

    public static final boolean 肌緭(int[] table,
                                   int block1,
                                   int block2,
                                   int length) {
        int i;
        // The caller must keep both runs of length entries inside table.
        for (i = 0; i < length && table[block1] == table[block2]; ++i) {
            ++block1;
            ++block2;
        }
        return i == length;
    }

    public boolean isInZeroBlock(int value) {
        // Negative values and values above 0x10FFFF are always reported as in the zero block.
        if (垡玖 || (value > 0x10ffff) || value < 0) {
            return true;
        }
        // The value selects its 32-code-point index entry; for example 0x41 >> 5 = 2.
        return (肌緭[(value >> 祴嚚橺谋肬鬧舘)] == 0);
    }

    public O0o8u30070u3007oO(O0o8u30070u3007oO other) {
        肌緭 = new int[镐藻];
        刻槒唱镧詴 = other.刻槒唱镧詴;
        // Only the used entries are copied; the rest of the new index stays 0.
        System.arraycopy(other.肌緭, 0, 肌緭, 0, 刻槒唱镧詴);
        葋申湋骶映鍮秄憁鎓羭 = other.葋申湋骶映鍮秄憁鎓羭;
        鞈鵚主瀭孩濣痠閕讠陲檓敐 = other.鞈鵚主瀭孩濣痠閕讠陲檓敐;
        旞莍癡 = new int[other.旞莍癡.length];
        System.arraycopy(other.旞莍癡, 0, 旞莍癡, 0, 旞莍癡.length);
        灞酞輀攼嵞漁綬迹 = other.灞酞輀攼嵞漁綬迹;
        垡玖 = other.垡玖;
    }

    /**
     * Marks every data block referenced by the index with 0, all others
     * with 255.
     */
    public void 葋申湋骶映鍮秄憁鎓羭() {
        Arrays.fill(旞莍癡, 255);

        for (int i = 0; i < 刻槒唱镧詴; ++i) {
            // The sign is dropped before >> 5 turns a data offset into a block number, so offset
            // 64 marks block 2.
            旞莍癡[Math.abs(肌緭[i]) >> 5] = 0;
        }

        // Block 0 is always marked, even when no index entry refers to it.
        旞莍癡[0] = 0;
    }

    /**
     * Callback that computes folded values.
     *
     * @see O0o8u30070u3007oO
     */
    public interface O8u3007oO8u300788 {
        /**
         * Get the folding value
         *
         * @return folding value
         */
        public int getFoldedValue(int start, int offset);
    }

}
