/*
 * Turns model strings into 4-byte codes and back. encodeModel hashes the string with murmurHash32,
 * steps the code upward past any code already held by a different model, records the pair in the
 * shared static map and returns the code as big-endian bytes. decode reads those bytes back into
 * an int and looks it up in the same map. It returns a model only for codes seeded by the static
 * initializer or added by encodeModel earlier in the same process, and null otherwise.
 */
package app.model2;

import android.util.Log;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class ModelCodeTable {
    public static final String TAG = "ModelCodeTable";

    // 4字节code -> model
    public static final Map<Integer, String> modelCache = new HashMap<>();

    static {
        initCache();
    }

    /**
     * 4字节code转机型，不存在返回 null
     */
    public static String decode(byte[] code4Bytes) {
        // Reads the first four bytes as a big-endian int, matching putInt in encodeModel. Extra
        // bytes are ignored, and fewer than four throw BufferUnderflowException.
        int h = ByteBuffer.wrap(code4Bytes).getInt();
        return modelCache.get(h);
    }


    /**
     * 机型转4字节code
     */
    public static byte[] encodeModel(String model) {
        int code = murmurHash32(model);
        // Probing starts only when the hash is held by another model. For example, if the hash is
        // 0x10 and 0x10 maps to "Y", the loop tries 0x11. It stops at the first free code or at a
        // code that already maps to this model.
        if (modelCache.containsKey(code) && !modelCache.get(code).equals(model)) {
            // int overflow wraps the probe from Integer.MAX_VALUE to Integer.MIN_VALUE.
            code++;
            while (true) {
                if (!modelCache.containsKey(code)) {
                    break;
                } else if (modelCache.containsKey(code) && modelCache.get(code).equals(model)) {
                    break;
                } else {
                    code++;
                }
            }
        }
        // Rewriting an existing pair leaves the map unchanged, so encoding the same model again
        // returns the same bytes.
        modelCache.put(code, model);
        return ByteBuffer.allocate(4).putInt(code).array();
    }


    public static int murmurHash32(String s) {
        // getBytes() uses the platform default charset, so non-ASCII models can hash differently
        // on different platforms.
        byte[] d = s.getBytes();
        int h = 0x1234abcd;
        int len = d.length;
        h ^= len;  // 混入长度

        int i = 0;
        while (len >= 4) {
            // Packs four bytes into an int with d[i] as the lowest byte.
            int k = (d[i] & 0xff) | ((d[i + 1] & 0xff) << 8) | ((d[i + 2] & 0xff) << 16) | ((d[i + 3] & 0xff) << 24);
            k *= 0x5bd1e995;
            k ^= k >>> 24;
            k *= 0x5bd1e995;
            h *= 0x5bd1e995;
            h ^= k;
            i += 4;
            len -= 4;
        }
        switch (len) {
            case 3:
                h ^= (d[i + 2] & 0xff) << 16;
                break;
            case 2:
                h ^= (d[i + 1] & 0xff) << 8;
                break;
            case 1:
                h ^= (d[i] & 0xff);
                break;
        }
        h *= 0x5bd1e995;
        h ^= h >>> 13;
        h *= 0x5bd1e995;
        h ^= h >>> 15;
        return h;
    }


    public static void initCache() {
        int numCode650 = murmurHash32("650");
        int numCode520 = murmurHash32("520");
        modelCache.put(numCode650, "650");
        modelCache.put(numCode520, "520");
    }


    // =====================
    // 随机生成器
    // =====================
    public static String randomModel(Random r) {
        int len = 3 + r.nextInt(8); // 3~10 位
        StringBuilder sb = new StringBuilder(len);
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < len; i++) sb.append(chars.charAt(r.nextInt(chars.length())));
        return sb.toString();
    }

    // =====================
    // sample()
    // =====================
    public static void sample(String[] args) {
        ModelCodeTable codec = new ModelCodeTable();

        // 测试字符混合
        String[] tests = {"A120", "A12", "01A", "ABCDEFGH", "XYZ999"};
        for (String m : tests) {
            byte[] id = codec.encodeModel(m);
            System.out.printf("Model=%-10s → ID=%08X\n", m, ByteBuffer.wrap(id).getInt());
        }

        codec.decode(codec.encodeModel("A120"));
        codec.decode(codec.encodeModel("A12"));
        codec.decode(codec.encodeModel("01A"));
        codec.decode(codec.encodeModel("ABCDEFGH"));
        codec.decode(codec.encodeModel("XYZ999"));

        Random r = new Random();

        // 随机测试
        for (int t = 0; t < 1000; t++) {
            String m = randomModel(r);
            String dec = codec.decode(codec.encodeModel(m));
            if (!m.equals(dec)) {
                Log.e(TAG, "错误：解码失败!! " + m + " != " + dec);
                return;
            }
        }
    }

}
