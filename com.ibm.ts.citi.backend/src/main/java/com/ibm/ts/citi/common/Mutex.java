package com.ibm.ts.citi.common;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

/**
 * Mutex class that is used to lock other threads out
 * of the synchronized block.
 */
public class Mutex {
	private static final int MUTEX_COUNT = 1;
	/**
	 * Starts with one permit. Each release adds a permit without a check, so the count can rise
	 * above one.
	 */
	private Semaphore mutex = new Semaphore(MUTEX_COUNT);

	/**
	 * Acquire semaphore used by the mutex.
	 * @throws InterruptedException Exception that is thrown if the thread
	 *                              is interrupted while waiting.
	 */
	public void acquire() throws InterruptedException {
		mutex.acquire();
	}

	/**
	 * Try to acquire the semaphore within the given timeout.
	 * @param msecs Timeout in milli seconds.
	 * @return true if the semaphore could be acquired. false otherwise.
	 * @throws InterruptedException Exception that is thrown if the thread
	 *                              is interrupted while waiting.
	 */
	public boolean attempt(long msecs) throws InterruptedException {
		// Gives false if no permit becomes free within msecs, where acquire would wait without
		// limit.
		return mutex.attempt(msecs);
	}

	/**
	 * Release the given semaphore. Please make sure that the semaphore
	 * has been aquired before you call this method, because the method
	 * doesn't check whether the aquisation has been done properly or not
	 * before a semaphore is released.
	 */
	public void release() {
		mutex.release();
	}
}
