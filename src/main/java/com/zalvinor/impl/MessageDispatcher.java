/*
 * Process-wide registry that fans an int message id and its arguments out to registered handlers.
 * dispatch posts one task per handler through that handler's own post. Each task re-checks
 * registration, then reflects over the handler's class chain for annotated methods with a matching
 * id and argument count.
 */
package com.zalvinor.impl;

import com.zalvinor.base.YYHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageDispatcher {
	private static final MessageDispatcher instance = new MessageDispatcher();
	private final CopyOnWriteArrayList<YYHandler> handlers = new CopyOnWriteArrayList<YYHandler>();
	
	public static MessageDispatcher getInstance() {
		return instance;
	}
	
	public void addHandler(YYHandler h) {
		// addIfAbsent keeps a handler from getting two posts for one dispatch.
		handlers.addIfAbsent(h);
	}
	
	public void removeHandler(YYHandler h) {
		handlers.remove(h);
	}
	
	/**
	 * Posts to every handler, so delivery always happens later on the main looper, never inside the caller.
	 */
	public void dispatch(final int what, final Object... args) {
		for (final YYHandler h : handlers) {
			h.post(new Runnable() {
				@Override
				public void run() {
					// A handler removed after dispatch but before its task runs receives nothing.
					if (handlers.contains(h)) {
						deliver(h, what, args);
					}
				}
			});
		}
	}
	
	/**
	 * Methods are chosen by their MessageHandler id only; unannotated methods are never called.
	 */
	private static void deliver(YYHandler h, int what, Object[] args) {
		// The walk stops before YYHandler itself, and every matching method is invoked, subclass
		// methods first.
		for (Class<?> c = h.getClass(); c != YYHandler.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				YYHandler.MessageHandler mh = m.getAnnotation(YYHandler.MessageHandler.class);
				if (mh != null && mh.message() == what && m.getParameterTypes().length == args.length) {
					try {
						m.setAccessible(true);
						m.invoke(h, args);
					} catch (InvocationTargetException e) {
						throw new RuntimeException(e.getCause());
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
