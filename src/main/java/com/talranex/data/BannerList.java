/*
 * A subclass of ArrayList that adds no members of its own.
 */
package com.talranex.data;

import java.util.ArrayList;

public class BannerList<BannerBean> extends ArrayList<BannerBean> {


}
