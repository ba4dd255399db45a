/*
 * Supplies, by position, an image path and a bitmap height, plus the total size.
 */
package com.talranex.data.interfaces;

public interface BitmapSourceProvider {

    String getImagePath(int homePosition);

    int getBitmapHeight(int homePosition);

    int getSize();
}
