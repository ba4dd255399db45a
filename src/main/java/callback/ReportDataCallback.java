package callback;

/** Receives the reports an ink-jet printer pushes while it prints. */
public interface ReportDataCallback {

    void onReportData(byte[] data);
}
