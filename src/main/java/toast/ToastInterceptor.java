package toast;



/**
 * <pre>
 *     desc  : 吐司拦截器
 * </pre>
 */
public interface ToastInterceptor {

    /**
     * 判断是否拦截该吐司
     *
     * @return     如果该消息被拦截则为<code>true</code>；否则<code>false</code>
     */
    boolean intercept(ToastConfig config);
}
