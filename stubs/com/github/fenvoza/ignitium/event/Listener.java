// Stand-in for the maker's ignitium library, written from this project's calls.
package com.github.fenvoza.ignitium.event;

import com.github.fenvoza.ignitium.exception.UncheckedException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives events through its public one-parameter methods named onEvent: {@link #call(Event)}
 * invokes each one whose parameter type the event is an instance of.
 */
public abstract class Listener {
  private static final ClassValue<List<Method>> HANDLERS = new ClassValue<>() {
    @Override
    protected List<Method> computeValue(Class<?> type) {
      List<Method> handlers = new ArrayList<>();
      for (Method method : type.getMethods()) {
        if (method.getName().equals("onEvent") && method.getParameterCount() == 1 && !method.isBridge()) {
          // Anonymous and inner listener classes are not public.
          method.setAccessible(true);
          handlers.add(method);
        }
      }
      return handlers;
    }
  };

  public void call(Event event) {
    for (Method method : HANDLERS.get(getClass())) {
      if (method.getParameterTypes()[0].isInstance(event)) {
        try {
          method.invoke(this, event);
        } catch (InvocationTargetException exception) {
          Throwable cause = exception.getCause();
          if (cause instanceof RuntimeException) {
            throw (RuntimeException) cause;
          }
          if (cause instanceof Error) {
            throw (Error) cause;
          }
          throw new UncheckedException(cause);
        } catch (IllegalAccessException exception) {
          throw new UncheckedException(exception);
        }
      }
    }
  }
}
