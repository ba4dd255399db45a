package com.alsarel.luban;

/** Decides whether a path is compressed; a path it refuses is handed back unchanged. */
public interface CompressionPredicate {
    boolean apply(String path);
}
