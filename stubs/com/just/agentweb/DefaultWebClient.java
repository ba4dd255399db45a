package com.just.agentweb;

/**
 * Stand-in for AgentWeb's DefaultWebClient (library not served): only the ways to open links of
 * other apps.
 */
public class DefaultWebClient {
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }
}
