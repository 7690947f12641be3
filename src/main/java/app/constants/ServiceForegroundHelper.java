package app.constants;

import android.app.Service;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Invokes a foreground method on a service by reflection, when one has been set.
 */
public final class ServiceForegroundHelper {
  public static final ServiceForegroundHelper INSTANCE = new ServiceForegroundHelper();
  public static final Class<?>[] booleanParamTypes = new Class[] { boolean.class };
  public static final Object[] argsBuffer = new Object[1];
  public static Method setForegroundMethod;

  private ServiceForegroundHelper() {
  }

  public void enableForeground(Service svc) {
    if (setForegroundMethod != null) {
      argsBuffer[0] = true;
      try {
        setForegroundMethod.invoke(svc, argsBuffer);
      } catch (InvocationTargetException e) {
        Log.e("FMPLAYER", "Handled Exception ", e);
      } catch (IllegalAccessException e) {
        Log.e("FMPLAYER", "Handled Exception ", e);
      }
    }
  }
}
