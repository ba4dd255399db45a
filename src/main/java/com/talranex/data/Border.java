/*
 * An empty class with no fields or methods of its own.
 */
package com.talranex.data;

public class Border {
}
