/*
 * Base for the paper kinds: each subclass supplies a numeric code, a string resource and a
 * drawable through abstract methods, and construction caches the code and the localized name in
 * fields. The two static lookups build one instance of each of the seven subclasses, compare the
 * requested code against each, and return the matching image resource or name. As a Selected, each
 * instance can act as a selectable entry whose item text is its name.
 */
package com.talranex.data.paper.type;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.galnotra.android.edit.ui.bean.Selected;
import com.talranex.resources.R;
import com.talranex.uitils.AppContext;

public abstract class PaperType extends Selected {
    private int type;
    private String name;
    private int typeImage;
    /**
     * The field initializer runs before the constructor body, so name() can be resolved there;
     * AppContext must already hold a context when any PaperType is built.
     */
    protected Context mContext = AppContext.getContext();

    public abstract int type();

    @StringRes
    public abstract int name();

    @DrawableRes
    public abstract int typeImage();

    /**
     * The subclass's type() and name() run here, before subclass fields are initialized, so they
     * must return constants that do not depend on subclass state.
     */
    public PaperType() {
        type = type();
        name = mContext.getString(name());
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(int typeImage) {
        this.typeImage = typeImage;
    }


    /**
     * The item text is the localized name cached at construction, or whatever setName stored
     * later.
     */
    @Override
    public String getItem() {
        return getName();
    }

    /**
     * Builds one instance of each of the seven subclasses and returns typeImage() of the one whose
     * code matches; codes run 0 to 6, so 5 matches PaperTypeFold and yields icon_paper1_big.
     */
    public static int getPaperImageById(int paperType) {
        PaperType paper0 = new PaperTypeContinuous();
        PaperType paper1 = new PaperTypeGap();
        PaperType paper2 = new PaperTypeBlank();
        PaperType paper3 = new PaperTypeFold();

        PaperType paper4 = new PaperTypeSingleSheet();
        PaperType paper5 = new PaperTypeTattoo();
        PaperType paper6 = new PaperTypeHole();
        // Fallback for an unmatched code such as 9; it equals PaperTypeFold's image.
        int imageId = R.mipmap.icon_paper1_big;

        if (paperType == paper0.getType()) {
            imageId = paper0.typeImage();
        }
        if (paperType == paper1.getType()) {
            imageId = paper1.typeImage();
        }
        if (paperType == paper2.getType()) {
            imageId = paper2.typeImage();
        }
        if (paperType == paper2.getType()) {
            imageId = paper2.typeImage();
        }
        if (paperType == paper3.getType()) {
            imageId = paper3.typeImage();
        }
        if (paperType == paper4.getType()) {
            imageId = paper4.typeImage();
        }
        if (paperType == paper5.getType()) {
            imageId = paper5.typeImage();
        }
        if (paperType == paper6.getType()) {
            imageId = paper6.typeImage();
        }

        return imageId;
    }

    /**
     * Same scan as getPaperImageById, but it returns the cached localized name, and an unmatched
     * code returns an empty string. Each call constructs seven objects and so does seven
     * string-resource lookups.
     */
    public static String getPaperNameById(int paperType) {
        String name = "";
        PaperType paper0 = new PaperTypeContinuous();
        PaperType paper1 = new PaperTypeGap();
        PaperType paper2 = new PaperTypeBlank();
        PaperType paper3 = new PaperTypeFold();

        PaperType paper4 = new PaperTypeSingleSheet();
        PaperType paper5 = new PaperTypeTattoo();
        PaperType paper6 = new PaperTypeHole();

        if (paperType == paper0.getType()) {
            name = paper0.getName();
        }
        if (paperType == paper1.getType()) {
            name = paper1.getName();
        }
        if (paperType == paper2.getType()) {
            name = paper2.getName();
        }
        if (paperType == paper2.getType()) {
            name = paper2.getName();
        }
        if (paperType == paper3.getType()) {
            name = paper3.getName();
        }
        if (paperType == paper4.getType()) {
            name = paper4.getName();
        }
        if (paperType == paper5.getType()) {
            name = paper5.getName();
        }
        if (paperType == paper6.getType()) {
            name = paper6.getName();
        }
        return name;
    }
}
