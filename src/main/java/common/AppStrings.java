package common;

import com.talranex.uitils.ContextUtils;

/** The calls of {@link ContextUtils}, under the name some callers use. */
public class AppStrings extends ContextUtils {
}
