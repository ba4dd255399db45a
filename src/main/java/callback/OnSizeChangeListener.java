package callback;

import com.galnotra.android.edit.ui.temp.local.SizeChangeListener;

/** The size listener of {@link SizeChangeListener}, under the name some callers use. */
public interface OnSizeChangeListener extends SizeChangeListener {
}
