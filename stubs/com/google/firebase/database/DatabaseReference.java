// Stand-in for firebase-database: reads the value at a path from the JSON file and delivers it on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Reads the file once and hands the value (or the failure) to the listener on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        // The listener is called at most once here, while Firebase keeps calling onDataChange
        // after each later change at the path until the listener is removed.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        String file = System.getProperty("firebase.database.file");
        if (file == null) {
            DatabaseError error = new DatabaseError("System property firebase.database.file is not set");
            mainHandler.post(() -> listener.onCancelled(error));
            return listener;
        }
        JsonElement root;
        try (Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(file)),
                StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader);
        } catch (IOException | RuntimeException e) {
            DatabaseError error = new DatabaseError("Cannot read database file " + file + ": " + e);
            mainHandler.post(() -> listener.onCancelled(error));
            return listener;
        }
        DataSnapshot snapshot = new DataSnapshot(toValue(child(root, path)));
        mainHandler.post(() -> listener.onDataChange(snapshot));
        return listener;
    }

    private static JsonElement child(JsonElement node, String path) {
        for (String key : path.split("/")) {
            if (key.isEmpty() || node == null) {
                continue;
            }
            if (node.isJsonObject()) {
                node = node.getAsJsonObject().get(key);
            } else if (node.isJsonArray() && key.matches("\\d{1,9}")
                    && Integer.parseInt(key) < node.getAsJsonArray().size()) {
                node = node.getAsJsonArray().get(Integer.parseInt(key));
            } else {
                node = null;
            }
        }
        return node;
    }

    private static Object toValue(JsonElement node) {
        if (node == null || node.isJsonNull()) {
            return null;
        }
        if (node.isJsonObject()) {
            // Every JSON object becomes a map here, while Firebase returns an object whose keys
            // are mostly consecutive integers from 0 as a List.
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) node).entrySet()) {
                map.put(entry.getKey(), toValue(entry.getValue()));
            }
            return map;
        }
        if (node.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : (JsonArray) node) {
                list.add(toValue(item));
            }
            return list;
        }
        JsonPrimitive primitive = node.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isNumber()) {
            BigDecimal number = primitive.getAsBigDecimal();
            try {
                return number.longValueExact();
            } catch (ArithmeticException e) {
                return number.doubleValue();
            }
        }
        return primitive.getAsString();
    }
}
