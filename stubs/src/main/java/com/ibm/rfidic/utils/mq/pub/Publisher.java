// Stand-in for the RFIDIC server base's MQ publish/subscribe, which no registry serves: topics live in this process.
package com.ibm.rfidic.utils.mq.pub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each published message to the subscribers of its topic, in the publishing thread.
 */
public final class Publisher {

	private static final Map<String, List<Consumer<IPublishMessage>>> SUBSCRIBERS =
			new ConcurrentHashMap<String, List<Consumer<IPublishMessage>>>();

	private Publisher() {
	}

	public static void subscribe(String topic, Consumer<IPublishMessage> subscriber) {
		SUBSCRIBERS.computeIfAbsent(topic, t -> new CopyOnWriteArrayList<Consumer<IPublishMessage>>()).add(subscriber);
	}

	public static void unsubscribe(String topic, Consumer<IPublishMessage> subscriber) {
		List<Consumer<IPublishMessage>> list = SUBSCRIBERS.get(topic);
		if (list != null) {
			list.remove(subscriber);
		}
	}

	/** @throws PublishException when a subscriber fails */
	public static void publish(String topic, IPublishMessage message) {
		List<Consumer<IPublishMessage>> list = SUBSCRIBERS.get(topic);
		if (list == null) {
			return;
		}
		for (Consumer<IPublishMessage> subscriber : list) {
			try {
				subscriber.accept(message);
			} catch (RuntimeException e) {
				throw new PublishException(e);
			}
		}
	}
}
