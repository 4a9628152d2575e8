// Stand-in for the B4A toolkit's base of every wrapper: holds the wrapped object.
package anywheresoftware.b4a;

public class AbsObjectWrapper<T> {
    private T object;

    @SuppressWarnings("unchecked")
    public static <W extends AbsObjectWrapper<?>> W ConvertToWrapper(W wrapper, Object o) {
        ((AbsObjectWrapper<Object>) wrapper).setObject(o);
        return wrapper;
    }

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }
}
