/*
 * ArrayList subclass that adds no members, generic over its FontTypeBean type parameter.
 */
package com.talranex.data;

import java.util.ArrayList;

public class FontList<FontTypeBean> extends ArrayList<FontTypeBean> {

}
