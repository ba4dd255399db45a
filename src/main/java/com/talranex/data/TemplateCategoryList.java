/*
 * Empty ArrayList subclass; its type parameter shadows the same-named bean class, so any element
 * type fits.
 */
package com.talranex.data;

import java.util.ArrayList;

public class TemplateCategoryList<TemplateCategoryTypeBean> extends ArrayList<TemplateCategoryTypeBean> {

}
