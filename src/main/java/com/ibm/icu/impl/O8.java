package com.ibm.icu.impl;

/**  Display names of territories.
 */
public class O8 extends LocaleDisplayNamesImpl.u3007O {
    public O8() {
        // Region display names are loaded from this ICU data path.
        super("com/ibm/icu/impl/data/icudt75b/region");
    }
}
