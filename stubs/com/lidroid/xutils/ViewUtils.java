// Working replacement of xUtils 2 (com.lidroid.xutils) for this build, with the called members only.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reads @ContentView, @ViewInject and @OnClick of the activity's class and its app superclasses:
 * sets the layout, assigns the views by id and routes clicks to the annotated methods.
 * A view missing from the layout leaves its field as it is and gets no click listener.
 */
public class ViewUtils {

    public static void inject(final Activity activity) {
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                activity.setContentView(contentView.value());
                break;
            }
        }
        for (Class<?> c = activity.getClass(); isAppClass(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) continue;
                View view = activity.findViewById(inject.value());
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(Modifier.isStatic(field.getModifiers()) ? null : activity, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) continue;
                method.setAccessible(true);
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        invoke(activity, method, v);
                    }
                };
                for (int id : onClick.value()) {
                    View view = activity.findViewById(id);
                    if (view != null) view.setOnClickListener(listener);
                }
            }
        }
    }

    private static boolean isAppClass(Class<?> c) {
        if (c == null) return false;
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    private static void invoke(Object target, Method method, View v) {
        try {
            // A handler with no parameters is called here without the clicked view; xUtils 2
            // itself calls the handler with the listener's arguments, so its handlers take the
            // View.
            if (method.getParameterTypes().length == 0) {
                method.invoke(target);
            } else {
                method.invoke(target, v);
            }
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot call " + method, e);
        }
    }
}
