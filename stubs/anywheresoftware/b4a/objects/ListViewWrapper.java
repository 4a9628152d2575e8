// Stand-in for the B4A toolkit's ListView: single-line items, ItemClick(Position, Value).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.BA;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private ArrayAdapter<String> items;

    @Override
    protected ListView createView(Context context) {
        ListView list = new ListView(context);
        items = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(items);
        return list;
    }

    @Override
    protected void innerInitialize(BA ba, String eventName) {
        getObject().setOnItemClickListener((parent, view, position, id) ->
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, items.getItem(position)));
    }

    /**
     * Only single-line text items exist here. The B4A ListView also holds two-line and bitmap
     * items, each with its own return value.
     */
    public void AddSingleLine(String text) {
        items.add(text);
    }
}
