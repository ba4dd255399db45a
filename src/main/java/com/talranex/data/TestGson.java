/*
 * Empty class with no declared fields or methods.
 */
package com.talranex.data;

public class TestGson {

}
