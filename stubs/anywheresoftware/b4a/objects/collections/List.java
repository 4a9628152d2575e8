// Stand-in for the B4A toolkit's List.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    /**
     * The B4A List also removes, inserts and sorts items, which this stub lacks.
     */
    public void Add(Object item) {
        getObject().add(item);
    }

    @Override
    public int getSize() {
        return getObject().size();
    }

    @Override
    public Object Get(int index) {
        return getObject().get(index);
    }
}
