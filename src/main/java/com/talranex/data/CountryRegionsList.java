package com.talranex.data;

import java.util.ArrayList;

/**
 * An ArrayList whose type parameter shadows the CountryRegions class.
 */
public class CountryRegionsList<CountryRegions> extends ArrayList<CountryRegions> {
}
