/*
 * Four reporting hooks taking ints: a percent, page totals with error counts, and a per-index
 * result.
 */
package app.callback2;

public interface ResultPrinter {

    void printfProgressResult(int percent);
    void printfGroupCompleteResult(int allPages,int errorPages);
    void printfCompleteResult(int allPages);
    void printfIndexResult(int current,int pages,int result);
}
