package bluej.views;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * A view of a compiled class through reflection: its constructors, fields and methods.
 */
public class View
{
    private static final Map<Class<?>, View> views = new WeakHashMap<>();

    private final Class<?> cl;

    /**
     * Get the view of a class; views are kept, one per class.
     */
    public static synchronized View getView(Class<?> cl)
    {
        return views.computeIfAbsent(cl, View::new);
    }

    private View(Class<?> cl)
    {
        this.cl = cl;
    }

    /**
     * The class's simple name.
     */
    public String getBaseName()
    {
        return cl.getSimpleName();
    }

    /**
     * The class's constructors.
     */
    public ConstructorView[] getConstructors()
    {
        List<ConstructorView> views = new ArrayList<>();
        for (Constructor<?> c : cl.getDeclaredConstructors()) {
            if (!c.isSynthetic()) {
                views.add(new ConstructorView(c));
            }
        }
        return views.toArray(new ConstructorView[0]);
    }

    /**
     * Get the constructor of a signature such as "Foo(int, java.lang.String)", or null.
     */
    public ConstructorView getConstructor(String signature)
    {
        for (ConstructorView cv : getConstructors()) {
            if (cv.getSignature().equals(signature)) {
                return cv;
            }
        }
        return null;
    }

    /**
     * The fields that the class declares.
     */
    public FieldView[] getDeclaredFields()
    {
        List<FieldView> views = new ArrayList<>();
        for (Field f : cl.getDeclaredFields()) {
            if (!f.isSynthetic()) {
                views.add(new FieldView(f));
            }
        }
        return views.toArray(new FieldView[0]);
    }

    /**
     * The methods that the class declares.
     */
    public MethodView[] getDeclaredMethods()
    {
        List<MethodView> views = new ArrayList<>();
        for (Method m : cl.getDeclaredMethods()) {
            if (!m.isSynthetic() && !m.isBridge()) {
                views.add(new MethodView(m));
            }
        }
        return views.toArray(new MethodView[0]);
    }
}
