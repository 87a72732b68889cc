/*
 * Stand-in for c.a.c.e_2, the app's JSON helper (Gson under another name). It hands every call on
 * to the real Gson library.
 */
package c.a.c;

import com.google.gson.Gson;

public class e_2 {
    private final Gson gson = new Gson();

    // Reads an object of the given class from JSON.
    public <T> T a(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    // Writes an object as JSON.
    public String a(Object source) {
        return gson.toJson(source);
    }
}
