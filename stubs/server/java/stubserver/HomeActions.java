// Stands in for the home page actions of the app's backend, which cannot be had: the cities that have branches
// (layout26's city bar; layout14's city list asks the same action), read from data.json.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class HomeActions {

    private final Data data;

    HomeActions(Data data) {
        this.data = data;
    }

    /** mctab_getExistCitys {customizeTabId, sortName}: the cities (id, cityName, centre), sorted by sortName when given. */
    JSONArray existCitys(Map<String, String> p) {
        List<JSONObject> cities = data.rows("cities");
        String sortName = p.get("sortName");
        if (sortName != null) {
            cities.sort(Comparator.comparing((JSONObject city) -> String.valueOf(city.get(sortName))));
        }
        return new JSONArray(new ArrayList<Object>(cities));
    }
}
