/*
 * Delivers a list of BitmapPair results when ratio processing finishes.
 */
package callback;

import com.talranex.data.BitmapPair;

import java.util.List;

public interface RatioFinishListener {
    void onFinishRatio(List<BitmapPair> list);
}
