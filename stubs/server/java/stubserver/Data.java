// Stands in for the database of the app's backend, which cannot be had: the records of data.json, one table per
// top-level array, kept in memory (the seed file is never rewritten).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

final class Data {

    private final JSONObject root;

    Data(File file) throws IOException {
        root = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
    }

    /** The live rows of a table: changes to them stay for the server's life. */
    List<JSONObject> rows(String table) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = root.getJSONArray(table);
        if (array != null) {
            for (Object row : array) {
                rows.add((JSONObject) row);
            }
        }
        return rows;
    }

    /** The first row whose field equals value, or null (also for a null value). */
    JSONObject find(String table, String field, String value) {
        for (JSONObject row : rows(table)) {
            if (value != null && value.equals(row.getString(field))) {
                return row;
            }
        }
        return null;
    }

    /** The project with this id, or the first project when the id is absent. */
    JSONObject project(String projectId) {
        if (projectId != null) {
            return find("projects", "projectId", projectId);
        }
        List<JSONObject> projects = rows("projects");
        return projects.isEmpty() ? null : projects.get(0);
    }

    /** Appends a row to a table, creating the table when it is absent. */
    void insert(String table, JSONObject row) {
        JSONArray array = root.getJSONArray(table);
        if (array == null) {
            array = new JSONArray();
            root.put(table, array);
        }
        array.add(row);
    }

    /** Removes a row from its table; false when it is not there. */
    boolean delete(String table, JSONObject row) {
        JSONArray array = root.getJSONArray(table);
        return array != null && array.remove(row);
    }
}
