/*
 * Delivers a list of pinyin strings; the public modifier below is implicit on interface methods
 * anyway.
 */
package callback;

import java.util.List;

/**
 * 复制完成回调
 */
public interface CopySuccessListener {
    public void onCopySuccess(List<String> pinyinList);
}
