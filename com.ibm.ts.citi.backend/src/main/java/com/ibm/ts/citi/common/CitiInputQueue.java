/*
 * Keeps a registry of FIFO queues of DataBeans, one per key, created on first request. push stores
 * a clone of each bean under a mutex and then releases one permit. pop waits for a permit and then
 * removes the head under the same mutex. cancel releases a permit without adding an item, so a
 * waiting pop wakes and returns null. When a queue holds more than MAX_QUEUE_SIZE beans, push
 * refuses new ones and records overflow details, including the key the queue is registered under.
 */
package com.ibm.ts.citi.common;

import com.ibm.ts.citi.logging.LoggerCommand;
import com.ibm.ts.citi.model.DataBean;

import EDU.oswego.cs.dl.util.concurrent.Semaphore;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Data queue which is used to store DataBeans that still need to be processed.
 */
public class CitiInputQueue {

	/* ================================================================*/
	/*  constants                                                      */
	/* ================================================================*/
	private static final int MAX_QUEUE_SIZE = 500;

	/* ================================================================*/
	/*  static variables                                               */
	/* ================================================================*/
	private static Hashtable htCitiQueues = new Hashtable();

	/* ================================================================*/
	/*  instance variables                                             */
	/* ================================================================*/
	private Vector queue;
	/**
	 * Guards the vector. It is a one-permit semaphore and is not reentrant, so queueSize and
	 * isEmpty, which take it themselves, must not be called while it is held, or the thread blocks
	 * forever.
	 */
	private Mutex LOCK_ACCESS = new Mutex();
	/**
	 * Starts without a permit. Each push and each cancel adds one, and each pop takes one, so pop
	 * waits while the queue is empty.
	 */
	private Semaphore LOCK_ON_EMPTY = new Semaphore(0);

	/** Flag indicating whether the queue is in the
	 *overflow state or not. */
	private boolean overflow;
	/** Variable indicating the overload size of the queue. */
	private int overflowSize;
	/** Overflow key of the queue. */
	private Object overflowKey;

	/* ================================================================*/
	/*  constructor                                                    */
	/* ================================================================*/
	private CitiInputQueue() {
		queue = new Vector();
		overflow = false;
		overflowKey = null;
		overflowSize = 0;
	}

	/* ================================================================*/
	/*  getInstance()                                                  */
	/* ================================================================*/
	public static synchronized CitiInputQueue getInstance(String key) {
		// This method is static synchronized, so concurrent callers asking for the same key get
		// the same instance.
		CitiInputQueue q = (CitiInputQueue) htCitiQueues.get(key);
		if (q == null) {
			q = new CitiInputQueue();
			htCitiQueues.put(key, q);
		}
		return q;
	}

	/* ================================================================*/
	/*  push()                                                         */
	/* ================================================================*/
	public synchronized boolean push(DataBean message) {
		// The check is "greater than", so at 500 items a push still succeeds, making 501. The next
		// push is refused and returns false without storing anything.
		if (queueSize() > MAX_QUEUE_SIZE) {
			overflow = true;
			overflowSize = queue.size();
			overflowKey = null;

			// Finds this queue's own key by scanning the registry for the entry equal to this
			// instance.
			Enumeration e = htCitiQueues.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				Object obj = htCitiQueues.get(key);
				if (this.equals(obj)) {
					overflowKey = key;
					break;
				}
			}
			return false;
		}
		try {
			LOCK_ACCESS.acquire();
			// The queue holds the result of message.clone(), not the caller's reference.
			DataBean db = (DataBean) message.clone();
			queue.add(db);
			LOCK_ACCESS.release();
			// The permit is released only after the item is in the vector, so a woken pop finds
			// it.
			LOCK_ON_EMPTY.release();
		} catch (InterruptedException ie) {
			LoggerCommand.getInstance().execute(
				"SEVERE",
				"CitiInputQueue",
				"push",
				"InterruptedException: " + ie.getMessage());
			return false;
		}
		// Only overflow is reset here; overflowSize and overflowKey keep the values from the last
		// refusal.
		if (overflow) {
			overflow = false;
		}
		return true;
	}

	/* ================================================================*/
	/*  pop()                                                          */
	/* ================================================================*/
	public DataBean pop() {
		DataBean bean = null;
		try {
			// Permits from cancel have no matching item. For them the size check fails and pop
			// returns null.
			LOCK_ON_EMPTY.acquire();
			// The size is read before LOCK_ACCESS is acquired, because queueSize takes that mutex
			// itself.
			if (queueSize() > 0) {
				LOCK_ACCESS.acquire();
				if (!queue.isEmpty())
					bean = (DataBean) queue.remove(0);
				LOCK_ACCESS.release();
			}
		} catch (InterruptedException ie) {
			System.err.println("InterruptedException: " + ie.getMessage());
			// If the interruption came while waiting for LOCK_ACCESS, the permit already taken is
			// returned, so the item can still be claimed. This call returns null.
			LOCK_ON_EMPTY.release();
		}
		return bean;
	}

	/* ================================================================*/
	/*  cancel()                                                       */
	/* ================================================================*/
	public void cancel() {
		LOCK_ON_EMPTY.release();
	}

	/* ================================================================*/
	/*  isEmpty()                                                      */
	/* ================================================================*/
	public boolean isEmpty() {
		boolean ret = false;
		try {
			LOCK_ACCESS.acquire();
			ret = queue.isEmpty();
			LOCK_ACCESS.release();
		} catch (InterruptedException ie) {
			LoggerCommand.getInstance().execute(
				"SEVERE",
				"CitiInputQueue",
				"isEmpty",
				"InterruptedException: " + ie.getMessage());
			// After an interruption the vector is read without the mutex; queueSize does the same.
			ret = queue.isEmpty();
		}
		return ret;
	}

	/* ================================================================*/
	/*  queueSize()                                                    */
	/* ================================================================*/
	public int queueSize() {
		int ret = 0;
		try {
			LOCK_ACCESS.acquire();
			ret = queue.size();
			LOCK_ACCESS.release();
		} catch (InterruptedException ie) {
			LoggerCommand.getInstance().execute(
				"SEVERE",
				"CitiInputQueue",
				"queueSize",
				"InterruptedException: " + ie.getMessage());
			ret = queue.size();
		}
		return ret;
	}
}
