package refreshlistener;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * SmartRefreshLayout's OnRefreshListener under the name its callers use.
 */
public interface RefreshCallback extends OnRefreshListener {
}
