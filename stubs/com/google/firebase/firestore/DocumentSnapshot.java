// Stand-in for Firebase Firestore's DocumentSnapshot (not served here): one document's data at one moment.
package com.google.firebase.firestore;

import com.google.firebase.standin.PojoMapper;

import java.util.Map;

/**
 * Unlike the real class, there is no getData, get(field) or getMetadata.
 */
public class DocumentSnapshot {
    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String path, Map<String, Object> data) {
        this.id = path.substring(path.lastIndexOf('/') + 1);
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : PojoMapper.fromPlain(data, valueType);
    }

    Map<String, Object> data() {
        return data;
    }
}
