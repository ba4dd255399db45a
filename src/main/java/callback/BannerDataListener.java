/*
 * Delivers a list of BannerBean items on success, or an error signal with no arguments.
 */
package callback;

import com.talranex.data.BannerBean;

import java.util.ArrayList;

public interface BannerDataListener {
    void onData(ArrayList<BannerBean> bannerBeans);

    void onError();
}
