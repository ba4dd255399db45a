/*
 * Declares nothing of its own beyond GeneratedMessageLite's extendable message-or-builder
 * contract.
 */
package app.proto;

import kotlin.reflect.jvm.internal.impl.protobuf.GeneratedMessageLite;

public interface ProtoOptionF extends GeneratedMessageLite.ExtendableMessageOrBuilder {
}
