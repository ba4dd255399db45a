/*
 * Supplies ID generators with a shared check on generated IDs and a random per-millisecond
 * sequence digit. A valid ID's lowest seqMaxBits bits hold a validation code computed from the
 * rest of the ID. A time field of timeBits bits sits just above the workerIdBits worker field.
 */
package com.galnotra.android.base_lib.util.generator.base;

import com.galnotra.android.base_lib.util.generator.utils.IdUtils;

import java.util.Random;

/**
 * @Description: 生成ID 接口
 */
public interface CardIdGeneratorable {
    Random RANDOM = new Random();

    /**
     * @Description: 校验code
     */
    default boolean validateCode(long id, long epochSeconds, int timeBits, int workerIdBits, int seqMaxBits, int defaultCheckSeqBits) {
        // 抽取sequence
        String binary = Long.toBinaryString(id);
        int length = binary.length();
        int seqValue = Integer.parseInt(binary.substring(length - seqMaxBits), 2);
        // 原始seq值
        int seq = IdUtils.getValidationCode(id - seqValue, defaultCheckSeqBits);
        if (seqValue != seq) {
            return false;
        }
        // With length 40, seqMaxBits 4, workerIdBits 5 and timeBits 30, fullMiddleLength is 31 and
        // startAt is 1, so the time field is binary[1..31).
        int fullMiddleLength = length - seqMaxBits - workerIdBits;
        int startAt = fullMiddleLength - timeBits;
        // worker id(机器码)不用抽取直接计算
        // 抽取时间
        long time = Long.parseLong(binary.substring(startAt, fullMiddleLength), 2);
        long currentTimestamp = System.currentTimeMillis() / 1000;
        // The time is counted in seconds from epochSeconds, and an ID passes unless its time lies
        // more than one hour ahead of now.
        return currentTimestamp - epochSeconds - time > -1 * 60 * 60;
    }

    /**
     * 随机生成0 ~ 9 作为该毫秒时间的唯一性标识
     *
     * @return 随机数
     */
    default long randomSequence() {
        // The single RANDOM instance is shared by all implementers, and nextInt(10) gives 0
        // through 9.
        return RANDOM.nextInt(10);
    }

}
