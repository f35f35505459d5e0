// Stand-in for ButterKnife (not served): runs the first commit's generated <target>_ViewBinding classes.
package butterknife;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        String bindingName = target.getClass().getName() + "_ViewBinding";
        try {
            Class<?> bindingClass = target.getClass().getClassLoader().loadClass(bindingName);
            Constructor<?> constructor = bindingClass.getConstructor(target.getClass(), View.class);
            return (Unbinder) constructor.newInstance(target, source);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new RuntimeException("Unable to bind views for " + target.getClass().getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to find binding " + bindingName, e);
        }
    }
}
