/*
 * Declares a final class whose only member is an empty public constructor.
 */
package app.locale;

public final class LocaleStub {

    public LocaleStub() {
    }
}
