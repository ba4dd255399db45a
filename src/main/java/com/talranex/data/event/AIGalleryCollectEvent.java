/*
 * Carries no fields; an instance signals only by being of this type.
 */
package com.talranex.data.event;

public class AIGalleryCollectEvent {
    public AIGalleryCollectEvent() {
    }
}
