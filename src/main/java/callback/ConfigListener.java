/*
 * Single callback passing a configuration name string.
 */
package callback;

public interface ConfigListener {
    void onConfig(String name);
}
