package toast;

/**
 * What one toast shows: its text, how long, and optionally the style that makes its view.
 */
public class ToastConfig {

    /** The text shown. */
    public CharSequence text;

    /** Toast.LENGTH_SHORT or Toast.LENGTH_LONG; -1 lets the text length decide. */
    public int duration = -1;

    /** Makes the toast's view; null gives the default one. */
    public ToastViewProvider<?> style;
}
