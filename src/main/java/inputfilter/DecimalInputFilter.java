package inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets a field hold only a number of at most integerDigits whole and decimalDigits decimal digits. */
public class DecimalInputFilter implements InputFilter {
    private final int integerDigits;
    private final int decimalDigits;

    public DecimalInputFilter(int integerDigits, int decimalDigits) {
        this.integerDigits = integerDigits;
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        String pattern = "\\d{0," + integerDigits + "}" + (decimalDigits > 0 ? "(\\.\\d{0," + decimalDigits + "})?" : "");
        return result.matches(pattern) ? null : "";
    }
}
