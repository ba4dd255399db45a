package cropmodel;

/**
 * The screen that a crop view crops for.
 */
public interface AppContext {
}
