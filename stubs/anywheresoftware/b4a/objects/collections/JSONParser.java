// Stand-in for the B4A toolkit's JSONParser over the platform's org.json: objects become Maps
// (Map.MyMap inside), arrays java.util.Lists.
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    /**
     * Only a top-level object can be read here. The B4A parser also has NextArray for a top-level
     * array.
     */
    public Map NextObject() throws JSONException {
        Map map = new Map();
        map.setObject((Map.MyMap) convert(new JSONObject(text)));
        return map;
    }

    private static Object convert(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            Map.MyMap map = new Map.MyMap();
            JSONObject object = (JSONObject) value;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(convert(((JSONArray) value).get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
