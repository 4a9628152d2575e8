// Stand-in for the B4A toolkit's JavaObject: reflection on the wrapped object or class, and
// CreateEvent, a proxy of an interface whose calls raise <prefix>_Event(MethodName, Args).
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class JavaObject extends AbsObjectWrapper<Object> {
    public JavaObject InitializeContext(BA ba) {
        setObject(ba.activityContext());
        return this;
    }

    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    private Class<?> target() {
        return getObject() instanceof Class ? (Class<?>) getObject() : getObject().getClass();
    }

    public Object GetField(String field) throws ReflectiveOperationException {
        return target().getField(field).get(getObject() instanceof Class ? null : getObject());
    }

    public Object RunMethod(String method, Object[] args) throws Exception {
        if (args == null) {
            args = new Object[0];
        }
        for (Method m : target().getMethods()) {
            if (m.getName().equals(method) && matches(m.getParameterTypes(), args)) {
                m.setAccessible(true);
                return m.invoke(getObject() instanceof Class ? null : getObject(), args);
            }
        }
        throw new NoSuchMethodException(target().getName() + "." + method);
    }

    public JavaObject RunMethodJO(String method, Object[] args) throws Exception {
        return AbsObjectWrapper.ConvertToWrapper(new JavaObject(), RunMethod(method, args));
    }

    private static boolean matches(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i].isPrimitive()
                    ? java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(types[i], 1), 0).getClass()
                    : types[i];
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    public Object CreateEvent(BA ba, String interfaceName, String prefix, Object defaultReturn)
            throws ClassNotFoundException {
        Class<?> type = Class.forName(interfaceName);
        String event = prefix.toLowerCase(BA.cul) + "_event";
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == args[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : interfaceName;
            }
            ba.raiseEvent(proxy, event, m.getName(), args);
            // The default is always returned here. In the B4A JavaObject, a value the event sub
            // returns goes back to the caller, for example a listener's boolean.
            return defaultReturn;
        });
    }
}
