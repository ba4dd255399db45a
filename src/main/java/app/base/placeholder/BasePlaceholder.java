package app.base.placeholder;

/**
 * BasePlaceholder
 * <p>
 * 没有任何成员的占位类。
 */
public final class BasePlaceholder
{
}
