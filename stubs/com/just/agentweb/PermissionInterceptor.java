package com.just.agentweb;

/**
 * Stand-in for AgentWeb's PermissionInterceptor (library not served): asked before a page's
 * permission request; true stops it.
 */
public interface PermissionInterceptor {
    boolean intercept(String url, String[] permissions, String action);
}
