package app.ble.write;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 写入队列中到时执行的写入任务：在排在它前面的任务的延时之和（pendingDelay）之后执行；
 * realTime 是它自己的延时，执行后从队列的累计延时中减去
 */
public class DelayedRequest implements Delayed {

    private final long realTime;
    private final long executeAt;
    private final WriteTask requestTask;

    public DelayedRequest(long realTime, long pendingDelay, WriteTask requestTask) {
        this.realTime = realTime;
        this.executeAt = System.currentTimeMillis() + pendingDelay;
        this.requestTask = requestTask;
    }

    public WriteTask getRequestTask() {
        return requestTask;
    }

    public long getRealTime() {
        return realTime;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        return unit.convert(executeAt - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed other) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), other.getDelay(TimeUnit.MILLISECONDS));
    }
}
