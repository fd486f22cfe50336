package EvveRo;

public interface ProxyWrapper {
	<T> T getImpl();

	boolean isProxyFor(Class<?> cls);
}
