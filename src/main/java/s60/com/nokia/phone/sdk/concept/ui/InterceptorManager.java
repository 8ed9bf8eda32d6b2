package s60.com.nokia.phone.sdk.concept.ui;

import java.util.Hashtable;

/**
 * InterceptorManager maps UI objects to the UIInterceptors that paint in
 * their place.
 */
public class InterceptorManager {

    private static InterceptorManager instance;

    private Hashtable interceptors = new Hashtable();

    private InterceptorManager() {
    }

    public static synchronized InterceptorManager getInstance() {
        if (instance == null) {
            instance = new InterceptorManager();
        }
        return instance;
    }

    public void setUIInterceptor(Object target, UIInterceptor interceptor) {
        if (interceptor == null) {
            interceptors.remove(target);
        } else {
            interceptors.put(target, interceptor);
        }
    }

    /**
     * @return the interceptor of the target, or null if it has none.
     */
    public UIInterceptor getUIInterceptor(Object target) {
        return (UIInterceptor) interceptors.get(target);
    }
}
