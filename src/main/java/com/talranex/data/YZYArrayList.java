/*
 * Generic list subclass that adds no members, so it behaves exactly like ArrayList.
 */
package com.talranex.data;

import java.util.ArrayList;

public class YZYArrayList<T> extends ArrayList<T>{
}
