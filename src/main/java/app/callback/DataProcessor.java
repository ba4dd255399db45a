package app.callback;

import java.util.List;

/** Receives print data once it is processed: an error text or null, its length and the parts. */
public interface DataProcessor {

    void onCallback(String err, int len, List list);
}
