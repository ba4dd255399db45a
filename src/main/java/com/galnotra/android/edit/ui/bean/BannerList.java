/*
 * An ArrayList subtype adding nothing; its type parameter is named BannerBean.
 */
package com.galnotra.android.edit.ui.bean;

import java.util.ArrayList;

public class BannerList<BannerBean> extends ArrayList<BannerBean> {
}
