/*
 * Pairs a command name with its Serializable argument; TaskHandler turns both into bytes through
 * printer.getData.
 */
package app.printer;

import java.io.Serializable;

public final class PrintItem {
    public final String name;
    public final Object data;

    public PrintItem(String name, Serializable data) {
        this.name = name;
        this.data = data;
    }
}
