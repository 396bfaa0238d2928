// Stand-in for the live-update plug-in's JsonUtils.
package ee.talteza.capacitor_updater;

import com.getcapacitor.JSObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import org.json.JSONArray;
import org.json.JSONObject;

public final class JsonUtils {
    public static JSObject toJSObject(HashMap<String, Object> map) {
        JSObject o = new JSObject();
        map.forEach((k, v) -> o.put(k, JSONObject.wrap(v)));
        return o;
    }

    // The reverse: parsed JSON into HashMaps and ArrayLists.
    public static Object fromJson(Object v) {
        if (v instanceof JSONObject) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) v).keys(); keys.hasNext(); ) {
                String k = keys.next();
                map.put(k, fromJson(((JSONObject) v).opt(k)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                list.add(fromJson(((JSONArray) v).opt(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }
}
