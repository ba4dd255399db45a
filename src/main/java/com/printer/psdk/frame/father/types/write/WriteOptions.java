package com.printer.psdk.frame.father.types.write;

import com.printer.psdk.frame.father.types.callback.IDataWriteCallback;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Write parameters
 */
@Data
@ToString
public class WriteOptions {
    /**
     * true enable chunk write (default true)
     */
    private boolean enableChunkWrite;

    private static boolean defaultEnableChunkWrite() {
        return true;
    }

    /**
     * Length of each data block written (default 1024 bytes)
     */
    private int chunkSize;

    /**
     * Write success callback
     */
    private IDataWriteCallback callback;

    /**
     * Write delay (default 5)
     */
    @EqualsAndHashCode.Exclude
    private int delay;

    /**
     * When the builder leaves chunk writing off, chunkSize and delay fall back to 1024 bytes and 5;
     * enableChunkWrite is true unless it was set on the builder. chunkSize or
     * delay set on the builder are ignored unless enableChunkWrite(true) was also called.
     */
    public WriteOptions(WriteOptionsBuilder<?, ?> builder) {
        // enableChunkWrite is taken from the builder when it was set there
        if (builder.enableChunkWriteSet) {
            enableChunkWrite = builder.enableChunkWrite;
        } else {
            enableChunkWrite = defaultEnableChunkWrite();
        }
        // With chunk writing on, an unset chunkSize keeps the builder default of 1024.
        if (builder.enableChunkWrite) {
            chunkSize = builder.chunkSize;
        } else {
            chunkSize = 1024;
        }
        if (builder.enableChunkWrite) {
            delay = builder.delay;
        } else {
            delay = 5;
        }
        // The callback is taken in every case and may be null.
        callback = builder.callback;
    }

    public static WriteOptionsBuilder<?, ?> builder() {
        return new WriteOptionsBuilderImpl();
    }

    /**
     * The generic self type lets subclass builders keep their own type through chained setters.
     */
    public abstract static class WriteOptionsBuilder<C extends WriteOptions, B extends WriteOptionsBuilder<C, B>> {
        private IDataWriteCallback callback;
        private int chunkSize = 1024;
        private int delay;
        private boolean enableChunkWrite;
        private boolean enableChunkWriteSet;

        public B callback(IDataWriteCallback callback) {
            this.callback = callback;
            return self();
        }

        public B chunkSize(int chunkSize) {
            this.chunkSize = chunkSize;
            return self();
        }

        public B delay(int delay) {
            this.delay = delay;
            return self();
        }

        public B enableChunkWrite(boolean enableChunkWrite) {
            this.enableChunkWrite = enableChunkWrite;
            this.enableChunkWriteSet = true;
            return self();
        }

        @Override
        public String toString() {
            return "WriteOptions.WriteOptionsBuilder(enableChunkWrite=" + enableChunkWrite + ", chunkSize=" + chunkSize
                    + ", delay=" + delay + ", callback=" + callback + ")";
        }

        public abstract C build();

        public abstract B self();
    }

    public static final class WriteOptionsBuilderImpl extends WriteOptionsBuilder<WriteOptions, WriteOptionsBuilderImpl> {
        @Override
        public WriteOptions build() {
            return new WriteOptions(this);
        }

        @Override
        public WriteOptionsBuilderImpl self() {
            return this;
        }

        /**
         * A private constructor means instances come only from WriteOptions.builder().
         */
        private WriteOptionsBuilderImpl() {}
    }
}
