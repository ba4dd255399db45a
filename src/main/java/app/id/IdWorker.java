/*
 * Builds 64-bit ids by packing milliseconds since a fixed epoch above a 10-bit worker id and a
 * 12-bit sequence, and parse splits an id back into those three parts. The generate method shares
 * lastTimestamp and sequence under the instance lock and waits on the clock via tilNextMillis.
 */
package app.id;

import java.util.Random;

public class IdWorker {

    public final long epochMillis = app.util.DateUtil.getTimeStampMill("2014-01-01 00:00:00");

    public final long sequenceBits = 12L;

    // middle 10
    public final long workerIdBits = 10L;

    // 1111 … 111 1111 1111
    public final long sequenceMask = -1L ^ (-1L << sequenceBits);

    public final long workerIdShift = sequenceBits;
    /**
     * The timestamp starts at bit 22 (12 + 10).
     */
    public final long timestampShift = sequenceBits + workerIdBits;

    // lowest 12
    public long sequence = 0L;

    // last timestamp
    public long lastTimestamp = -1L;

    public static final long MIN_VALID_ID = 1000000000000000000L;

    public final long workerId;
    public final Random random = new Random();

    public IdWorker(Long workerId) {
        this.workerId = workerId;
    }

    public synchronized Long generate() {
        long timestamp = timeGen();
        // A clock that moved back could repeat earlier ids.
        if (timestamp < lastTimestamp) {
            throw new IllegalArgumentException("Clock moved backwards. Refusing to generate id");
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & sequenceMask;
            // All 4096 values of this millisecond are used, so it spins to the next millisecond
            // and keeps sequence 0.
            if (sequence == 0) {
                timestamp = tilNextMillis();
            }
        } else {
            // A new millisecond starts the sequence at a random 0 to 15.
            sequence = random.nextInt(16);
        }

        lastTimestamp = timestamp;

        // For example, offset 5, worker 3 and sequence 7 give 20971520 | 12288 | 7 = 20983815.
        return ((timestamp - epochMillis) << timestampShift) | 
                (workerId << workerIdShift) | sequence;
    }

    /**
     * 解析id的结构
     *
     * @param id 要解析的id
     * @return [timestamp, workerId, sequence]
     */
    public Long[] parse(final long id) {
        // Ids below this bound return null.
        if (id < MIN_VALID_ID) {
            return null;
        }

        Long[] result = new Long[3];
        result[0] = epochMillis + (id >> timestampShift);
        
        String idBinary = Long.toBinaryString(id);
        String shiftedBinary = Long.toBinaryString(id >> workerIdShift);
        // After the sequence bits are dropped, the last 10 binary digits are the worker id.
        String workerBinary = shiftedBinary.substring(shiftedBinary.length() - (int) workerIdBits);
        result[1] = Long.parseLong(workerBinary, 2);

        String sequenceBinary = idBinary.substring(idBinary.length() - (int) sequenceBits);
        result[2] = Long.parseLong(sequenceBinary, 2);

        return result;
    }

    public final long tilNextMillis() {
        long timestamp = timeGen();
        // Busy-polls the clock until it passes lastTimestamp.
        while (timestamp <= lastTimestamp) {
            timestamp = timeGen();
        }
        return timestamp;
    }

    public final long timeGen() {
        return System.currentTimeMillis();
    }
}
