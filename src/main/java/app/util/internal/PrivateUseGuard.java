/*
 * Provides two static methods that each throw UnsupportedOperationException whenever they are
 * called.
 */
package app.util.internal;

/**
 * 用于限制非library内部调用的方法
 */
public final class PrivateUseGuard
{
    public static final void rejectPublicCall(Object instance)
    {
        // The instance argument is never read, so even null reaches this throw.
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    public static final void rejectExternalCall(Object instance)
    {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}
