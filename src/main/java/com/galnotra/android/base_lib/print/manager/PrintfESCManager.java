package com.galnotra.android.base_lib.print.manager;

import android.content.Context;
import android.graphics.Bitmap;

import com.galnotra.android.base_lib.print.callback.SendBytesProgressCallBack;
import com.galnotra.android.base_lib.print.cmd.LabelCommand;
import com.galnotra.android.base_lib.print.interfaceCall.MultiplePrintfResultCallBack;
import com.talranex.data.print.ESCPrinterModel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.bluetooth.impl.BTPrinterManager;
import log.Logger;

/**
 * Receipt printing in ESC/POS: text, styles, barcodes, tables and raster bitmaps, written to the
 * connected printer one job after another. Results are {@link #RESULT_SUCCESS}, {@link #RESULT_FAIL}
 * or {@link #RESULT_NOT_CONNECTED}; the last one is kept for {@link #getLastPrintfResult}.
 */
public class PrintfESCManager {

    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = -1;
    public static final int RESULT_NOT_CONNECTED = -2;

    /** Dots per mm of a 203 dpi receipt printer. */
    private static final int DOTS_PER_MM = 8;
    private static final Charset TEXT_CHARSET = Charset.forName("GB18030");

    public interface PrintfResultCallBack extends com.galnotra.android.base_lib.print.interfaceCall.PrintfResultCallBack {
    }

    private static volatile PrintfESCManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private volatile int lastResult = RESULT_SUCCESS;

    /** One manager for the app; the context is not needed, the connection is the app's. */
    public static PrintfESCManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PrintfESCManager.class) {
                if (instance == null) {
                    instance = new PrintfESCManager();
                }
            }
        }
        return instance;
    }

    /** ESC @: clears the styles and the buffer. */
    public void initPrinter() {
        sendAsync(new byte[]{0x1B, 0x40});
    }

    /** ESC a n: 0 left, 1 centre, 2 right. */
    public void setShowPosition(int position) {
        sendAsync(new byte[]{0x1B, 0x61, (byte) position});
    }

    public void setPrinterBold() {
        sendAsync(new byte[]{0x1B, 0x45, 1});
    }

    public void setPrinterNoBold() {
        sendAsync(new byte[]{0x1B, 0x45, 0});
    }

    /** GS ! n: width and height factors in the high and low nibble. */
    public void setDefaultPrinterFontSize() {
        sendAsync(new byte[]{0x1D, 0x21, 0x00});
    }

    public void setLargeFontSize() {
        sendAsync(new byte[]{0x1D, 0x21, 0x11});
    }

    public void setExtraLargeFontSize() {
        sendAsync(new byte[]{0x1D, 0x21, 0x22});
    }

    public void printfText(String text) {
        sendAsync(text.getBytes(TEXT_CHARSET));
    }

    /**
     * GS H (text under the bars at hriPosition), GS h (height in dots), GS w (module width), then
     * GS k: types from 65 on carry the length, the older ones end with NUL.
     */
    public void printfBarcode(byte type, int width, int height, int hriPosition, String content) {
        sendAsync(barcodeBytes(type, width, height, hriPosition, content));
    }

    static byte[] barcodeBytes(byte type, int width, int height, int hriPosition, String content) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] data = content.getBytes(TEXT_CHARSET);
        out.write(0x1D); out.write(0x48); out.write(hriPosition);
        out.write(0x1D); out.write(0x68); out.write(height);
        out.write(0x1D); out.write(0x77); out.write(width);
        out.write(0x1D); out.write(0x6B); out.write(type);
        if ((type & 0xFF) >= 65) {
            out.write(data.length);
            out.write(data, 0, data.length);
        } else {
            out.write(data, 0, data.length);
            out.write(0);
        }
        return out.toByteArray();
    }

    /**
     * Prints the bitmap copies times, left dots in from the edge after top blank lines, scaled down
     * to fit paperWidthMm. Waits for the printer and gives the result.
     */
    public int printfBitmap(Bitmap bitmap, int left, int top, int paperWidthMm, int copies) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < top; i++) {
            out.write(0x0A);
        }
        byte[] image = bitmapBytes(fitWidth(bitmap, paperWidthMm * DOTS_PER_MM - left), left);
        for (int i = 0; i < copies; i++) {
            out.write(image, 0, image.length);
        }
        byte[] data = out.toByteArray();
        try {
            return executor.submit(() -> send(data)).get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return RESULT_FAIL;
        } catch (ExecutionException e) {
            return RESULT_FAIL;
        }
    }

    public void printfBitmapAsync(Bitmap bitmap, int left) {
        executor.execute(() -> send(bitmapBytes(bitmap, left)));
    }

    /** One bitmap count times, reported as group 0. */
    public void printfBitmapsAsync(Bitmap bitmap, int left, int count, MultiplePrintfResultCallBack callBack) {
        List<ESCPrinterModel> models = new ArrayList<>();
        models.add(new ESCPrinterModel(bitmap, count, left));
        printfESCPrinterModelAsync(models, callBack);
    }

    /**
     * Each model is a group printed number times; every page, every group and the whole job
     * report their result (a failed page makes its group and the job fail).
     */
    public void printfESCPrinterModelAsync(List<ESCPrinterModel> models, MultiplePrintfResultCallBack callBack) {
        executor.execute(() -> {
            int total = 0;
            for (ESCPrinterModel model : models) {
                total += model.getNumber();
            }
            int done = 0;
            int jobResult = RESULT_SUCCESS;
            for (int group = 0; group < models.size(); group++) {
                ESCPrinterModel model = models.get(group);
                byte[] image = bitmapBytes(model.getBitmap(), model.getLeft());
                int groupResult = RESULT_SUCCESS;
                for (int index = 0; index < model.getNumber(); index++) {
                    int result = send(image);
                    if (result != RESULT_SUCCESS) {
                        groupResult = result;
                    }
                    done++;
                    callBack.printfIndexResult(result, group, index);
                    callBack.printfProgressResult(done * 100 / Math.max(total, 1));
                }
                if (groupResult != RESULT_SUCCESS) {
                    jobResult = groupResult;
                }
                callBack.printfGroupCompleteResult(group, groupResult);
            }
            callBack.printfCompleteResult(jobResult);
        });
    }

    /** Rows of cells in columns of equal width over lineChars characters (a CJK character takes two). */
    public void printfTable(List<List<String>> rows, int lineChars) {
        sendAsync(tableText(rows, lineChars).getBytes(TEXT_CHARSET));
    }

    static String tableText(List<List<String>> rows, int lineChars) {
        StringBuilder sb = new StringBuilder();
        for (List<String> row : rows) {
            int column = row.isEmpty() ? lineChars : lineChars / row.size();
            for (String cell : row) {
                String text = cell;
                while (displayWidth(text) > column) {
                    text = text.substring(0, text.length() - 1);
                }
                sb.append(text);
                for (int i = displayWidth(text); i < column; i++) {
                    sb.append(' ');
                }
            }
            sb.append('\n');
        }
        return sb.toString();
    }

    /** A separator of lineChars characters: + at both ends, - between. */
    public void printPlusLine(int lineChars) {
        StringBuilder sb = new StringBuilder("+");
        for (int i = 2; i < lineChars; i++) {
            sb.append('-');
        }
        sendAsync(sb.append("+\n").toString().getBytes(TEXT_CHARSET));
    }

    /** The result of the last job, once the jobs queued before this call have run. */
    public void getLastPrintfResult(PrintfResultCallBack callBack) {
        executor.execute(() -> callBack.callBack(lastResult));
    }

    static int displayWidth(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); i++) {
            width += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return width;
    }

    /** GS v 0 raster, black dots as 1, shifted right by left dots. */
    static byte[] bitmapBytes(Bitmap bitmap, int left) {
        int width = bitmap.getWidth() + left;
        int widthBytes = (width + 7) / 8;
        int height = bitmap.getHeight();
        byte[] dots = new byte[widthBytes * height];
        byte[] source = LabelCommand.toDots(bitmap, 128);
        int sourceBytes = (bitmap.getWidth() + 7) / 8;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                // toDots gives label dots: a black dot is 0
                boolean black = (source[y * sourceBytes + x / 8] & (0x80 >> (x % 8))) == 0;
                if (black) {
                    int dx = x + left;
                    dots[y * widthBytes + dx / 8] |= (byte) (0x80 >> (dx % 8));
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1D); out.write(0x76); out.write(0x30); out.write(0x00);
        out.write(widthBytes & 0xFF); out.write(widthBytes >> 8);
        out.write(height & 0xFF); out.write(height >> 8);
        out.write(dots, 0, dots.length);
        out.write(0x0A);
        return out.toByteArray();
    }

    private static Bitmap fitWidth(Bitmap bitmap, int maxDots) {
        if (maxDots <= 0 || bitmap.getWidth() <= maxDots) {
            return bitmap;
        }
        int height = Math.max(1, bitmap.getHeight() * maxDots / bitmap.getWidth());
        return Bitmap.createScaledBitmap(bitmap, maxDots, height, true);
    }

    private void sendAsync(byte[] data) {
        executor.execute(() -> send(data));
    }

    /** Writes the data and waits for the printer's answer; the result becomes the last result. */
    private int send(byte[] data) {
        BTPrinterManager manager = BTPrinterManager.getInstance();
        if (!manager.isConnect()) {
            lastResult = RESULT_NOT_CONNECTED;
            return lastResult;
        }
        final int[] result = {RESULT_FAIL};
        CountDownLatch latch = new CountDownLatch(1);
        manager.writeEntityWithControl("ESC_PRINTF", data, true, TimeUnit.MINUTES.toMillis(1), false,
                new SendBytesProgressCallBack() {
                    @Override
                    public void onWriteProgress(int writeSuccessByte, int bytesSize) {
                    }

                    @Override
                    public void onWriteSuccess() {
                        result[0] = RESULT_SUCCESS;
                        latch.countDown();
                    }

                    @Override
                    public void onWriteFailed(int errorCode) {
                        Logger.w("PrintfESCManager write failed:" + errorCode);
                        latch.countDown();
                    }

                    @Override
                    public void onWriteResponse(byte[] bytes) {
                    }
                });
        try {
            latch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        lastResult = result[0];
        return lastResult;
    }
}
