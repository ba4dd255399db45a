package com.talranex.data.enums;

/** The AI features whose quota the server counts; the value is the module number it takes. */
public enum AIModule {
    REMAINING_QUOTA(0),
    AI_CREATE_PHOTO(1),
    ENHANCE_PHOTO(2);

    private final int value;

    AIModule(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
