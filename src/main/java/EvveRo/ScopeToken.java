package EvveRo;

import java.util.concurrent.locks.ReentrantLock;

/** The driver's call scope: one static lock held for the call, so metadata calls through the wrappers are serialized. */
final class ScopeToken implements AutoCloseable {
	private static final ReentrantLock LOCK = new ReentrantLock();
	private static final ScopeToken TOKEN = new ScopeToken();

	static ScopeToken open() {
		LOCK.lock();
		return TOKEN;
	}

	@Override
	public void close() {
		LOCK.unlock();
	}
}
