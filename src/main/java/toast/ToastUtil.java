package toast;

/** The same toast calls as {@link ToastUtils}, under the name some callers use. */
public class ToastUtil extends ToastUtils {
}
