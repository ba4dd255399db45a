package com.talranex.data;

/**
 * Supplies the currently selected image, its id and whether it is a vip item.
 */
public interface SelectPictureProvider {
    /**
     * select image
     */
    String getSelectImage();

    /**
     * selected id
     */
    int getSelectId();

    /**
     * selected vip
     */
    boolean isSelectVip();


}
