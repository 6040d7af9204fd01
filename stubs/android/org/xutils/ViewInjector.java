// Stands in for xUtils 3's view injector: sets each @ViewInject field from findViewById.
package org.xutils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

import org.xutils.view.annotation.ViewInject;

public class ViewInjector {

	public void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/** Walks the handler's class and its superclasses up to the android/java ones. */
	public void inject(Object handler, View root) {
		for (Class<?> c = handler.getClass(); c != null && !c.getName().matches("(android|java)x?\\..*"); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				View v = vi == null ? null : root.findViewById(vi.value());
				if (v != null) {
					f.setAccessible(true);
					try {
						f.set(handler, v);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
		}
	}
}
