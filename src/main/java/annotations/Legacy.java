package annotations;

/**
 * 标记旧的成员或方法或字段或类过时了
 */
@Deprecated
public @interface Legacy {
}
