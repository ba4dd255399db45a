/*
 * An empty final class with no members and nothing to call.
 */
package com.just.agentweb;

public final class AgentWebMarker {
}
