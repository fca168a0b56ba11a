/*
 * A Handler that holds its owner only weakly and passes it to handleMessage(Message, T). Messages
 * that arrive after the owner has been collected are dropped.
 */
package com.welsavex.client.application;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler封装,handleMessage执行前若相应的context被回收,会将handleMessage吞掉
 */
public class WeakReferenceHandler<T> extends Handler{
	private WeakReference<T> weakReference;
	
	public WeakReferenceHandler(T owner) {
		weakReference = new WeakReference<>(owner);
	}
	
	@Override
	public void dispatchMessage(Message msg) {
		// Runnable posts and the normal handleMessage still run here. The owner-aware callback
		// runs only for messages that carry no Runnable.
		super.dispatchMessage(msg);
		if (msg.getCallback() == null) {
			T owner = weakReference.get();
			if (owner != null) {
				handleMessage(msg, owner);
			}
		}
	}

	public void handleMessage(Message msg, T owner) {}
}
