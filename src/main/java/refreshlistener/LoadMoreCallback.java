package refreshlistener;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * SmartRefreshLayout's OnLoadMoreListener under the name its callers use.
 */
public interface LoadMoreCallback extends OnLoadMoreListener {
}
