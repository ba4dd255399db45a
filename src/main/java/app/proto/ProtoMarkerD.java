/*
 * Declares nothing of its own and only narrows the protobuf MessageLiteOrBuilder type.
 */
package app.proto;

import kotlin.reflect.jvm.internal.impl.protobuf.MessageLiteOrBuilder;

public interface ProtoMarkerD extends MessageLiteOrBuilder {
}
