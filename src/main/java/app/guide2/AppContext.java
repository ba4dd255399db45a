package app.guide2;

/**
 * Base of the guide overlays in this package (AnswerDisplayGuide); its callers use none of its
 * members, so it declares none.
 */
public class AppContext {
}
