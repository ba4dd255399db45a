/*
 * Adapts a DataProcessor into a DFunction.OnProcessedDataListener; it only stores the processor
 * and declares no methods.
 */
package printer2;

import com.galnotra.libnative.DFunction;

import app.callback.DataProcessor;

/**
 * 已处理数据监听，持有 DataProcessor。
 */
@SuppressWarnings("ALL")
public final class ProcessedDataHandler implements DFunction.OnProcessedDataListener {

  public final DataProcessor processor;

  public ProcessedDataHandler(DataProcessor processor) {
    this.processor = processor;
  }
}
