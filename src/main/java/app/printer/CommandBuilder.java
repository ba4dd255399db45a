/*
 * Collects printer commands as PrintItem entries, each a name with an optional argument, for a
 * PrinterHelper used as the task manager. Every builder method appends to commands and returns
 * this, so calls chain in the order the commands should appear. printImg also records the index of
 * its image placeholder in image and a filename tag in text.
 */
package app.printer;

import java.util.ArrayList;
import java.util.List;

import listener.ResultCallback;
import printer.sdk.PrinterHelper;

public abstract class CommandBuilder {
    public final List<PrintItem> commands;
    public final PrintTaskManager taskManager;
    public ResultCallback callback;
    public String text;
    /**
     * Stays -1 until printImg adds an image; after that it holds the index of the "img data" entry
     * in commands.
     */
    public int image;

    public CommandBuilder(PrinterHelper printerhelper) {
        // The PrinterHelper argument is stored in a PrintTaskManager field, so it must be a
        // PrintTaskManager.
        taskManager = printerhelper;
        commands = new ArrayList<>();
        image = -1;
    }

    public CommandBuilder(PrinterHelper printerhelper, ResultCallback resultCallback) {
        taskManager = printerhelper;
        commands = new ArrayList<>();
        image = -1;
        callback = resultCallback;
    }

    /**
     * CreatePage(40, 30) adds SET_PAPER_SIZE with the array {40, 30}.
     */
    public CommandBuilder CreatePage(int width, int height) {
        int[] is = new int[2];
        is[0] = width;
        is[1] = height;
        commands.add(new PrintItem("SET_PAPER_SIZE", is));
        return this;
    }

    public CommandBuilder backoffPaper() {
        commands.add(new PrintItem("BACKOFF", null));
        return this;
    }

    public CommandBuilder cls() {
        commands.add(new PrintItem("CLS", null));
        return this;
    }

    public CommandBuilder density(int density) {
        commands.add(new PrintItem("SET_DENSITY", density));
        return this;
    }

    public CommandBuilder disenable() {
        commands.add(new PrintItem("DISENABLE", null));
        return this;
    }

    public CommandBuilder enable() {
        commands.add(new PrintItem("ENABLE", null));
        return this;
    }

    public CommandBuilder fixedPoint() {
        commands.add(new PrintItem("FIXED POINT", null));
        return this;
    }

    public CommandBuilder forwardPaper() {
        commands.add(new PrintItem("FORWARD", null));
        return this;
    }

    public CommandBuilder paperType(int type) {
        commands.add(new PrintItem("SET_PAPER_TYPE", type));
        return this;
    }

    /**
     * A null or empty filename adds nothing and leaves image and text unchanged. Otherwise two
     * entries are added, a placeholder and then PAGE_NUM. With three commands already queued,
     * image becomes 3 and PAGE_NUM lands at index 4. A later call overwrites image and text.
     */
    public CommandBuilder printImg(String filename, int AppearanceLabel) {
        if (filename != null && !filename.isEmpty()) {
            image = commands.size();
            // The filename follows the prefix directly, so "a.png" gives "PRINT_IMGa.png".
            text = "PRINT_IMG".concat(filename);
            commands.add(new PrintItem("img data", null));
            commands.add(new PrintItem("PAGE_NUM", AppearanceLabel));
        }
        return this;
    }

    public CommandBuilder printLinedots(int times) {
        commands.add(new PrintItem("LINE_DOTS", times));
        return this;
    }

    public CommandBuilder speed(float speed) {
        commands.add(new PrintItem("SET_SPEED", speed));
        return this;
    }
}
