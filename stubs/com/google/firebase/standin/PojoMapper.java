// Stand-in helper shared by the Firestore and Realtime Database stand-ins (not served here): turns POJOs into plain
// values (String, Boolean, Long, Double, Timestamp, Map, List) and plain values back into POJOs.
package com.google.firebase.standin;

import android.util.Log;

import com.google.firebase.Timestamp;
import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.ServerTimestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PojoMapper {
    /** Put in place of a null @ServerTimestamp property; the store replaces it with the write time. */
    public static final Object SERVER_TIMESTAMP = new Object() {
        @Override
        public String toString() {
            return "ServerTimestamp";
        }
    };

    private PojoMapper() {
    }

    public static Object toPlain(Object v) {
        if (v == null || v instanceof String || v instanceof Boolean || v instanceof Timestamp
                || v instanceof FieldValue || v == SERVER_TIMESTAMP) {
            return v;
        }
        // Unlike Firestore, which rejects Short and Byte values, this stub stores them as longs.
        if (v instanceof Integer || v instanceof Long || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        // Firestore rejects Character values, but this stub stores them as strings; enum constants
        // go by name() here, with any @PropertyName on them ignored.
        if (v instanceof Character || v instanceof Enum) {
            return v instanceof Enum ? ((Enum<?>) v).name() : v.toString();
        }
        if (v instanceof Date) {
            return new Timestamp((Date) v);
        }
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                // Firestore refuses maps with non-string keys, while this stub turns every key
                // into a string with String.valueOf.
                out.put(String.valueOf(e.getKey()), toPlain(e.getValue()));
            }
            return out;
        }
        if (v instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) v) {
                out.add(toPlain(item));
            }
            return out;
        }
        if (v.getClass().isArray()) {
            throw new IllegalArgumentException("Arrays are not supported, use Lists instead");
        }
        return pojoToMap(v);
    }

    private static Map<String, Object> pojoToMap(Object pojo) {
        Class<?> cls = pojo.getClass();
        Map<String, Object> out = new LinkedHashMap<>();
        try {
            // This stub ignores @Exclude and @PropertyName, which Firestore honors, and it does
            // not check that @ServerTimestamp marks a Date or Timestamp property, as Firestore
            // requires.
            for (Field f : cls.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                    put(out, f.getName(), f.get(pojo), f.isAnnotationPresent(ServerTimestamp.class));
                }
            }
            for (Method m : cls.getMethods()) {
                String property = getterProperty(m);
                if (property != null) {
                    boolean stamp = m.isAnnotationPresent(ServerTimestamp.class) || fieldHasServerTimestamp(cls, property);
                    put(out, property, m.invoke(pojo), stamp);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not serialize " + cls.getName(), e);
        }
        return out;
    }

    private static void put(Map<String, Object> out, String name, Object value, boolean serverTimestamp) {
        out.put(name, value == null && serverTimestamp ? SERVER_TIMESTAMP : toPlain(value));
    }

    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) {
            return null;
        }
        String n = m.getName();
        String rest;
        if (n.startsWith("get") && n.length() > 3 && m.getReturnType() != void.class) {
            rest = n.substring(3);
        } else if (n.startsWith("is") && n.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            rest = n.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    private static boolean fieldHasServerTimestamp(Class<?> cls, String name) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name).isAnnotationPresent(ServerTimestamp.class);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return false;
    }

    public static <T> T fromPlain(Object plain, Class<T> cls) {
        @SuppressWarnings("unchecked")
        T result = (T) convert(plain, cls);
        return result;
    }

    private static Object convert(Object v, Type type) {
        Class<?> raw = rawClass(type);
        if (v == null) {
            return raw.isPrimitive() ? Array.get(Array.newInstance(raw, 1), 0) : null;
        }
        if (raw == Object.class) {
            return copy(v);
        }
        if (raw.isArray()) {
            throw new IllegalArgumentException("Arrays are not supported, use Lists instead");
        }
        if (raw == String.class) {
            return expect(v, String.class, raw);
        }
        if (raw == boolean.class || raw == Boolean.class) {
            return expect(v, Boolean.class, raw);
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            Number n = (Number) expect(v, Number.class, raw);
            // Firestore throws when a stored long lies outside the int range, but intValue here
            // wraps it without error, so 4294967297 becomes 1.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
            if (raw == short.class || raw == Short.class) return n.shortValue();
            if (raw == byte.class || raw == Byte.class) return n.byteValue();
            throw new IllegalArgumentException("Unsupported number type " + raw.getName());
        }
        if (raw == Timestamp.class) {
            return v instanceof Date ? new Timestamp((Date) v) : expect(v, Timestamp.class, raw);
        }
        if (raw == Date.class) {
            return v instanceof Date ? new Date(((Date) v).getTime()) : ((Timestamp) expect(v, Timestamp.class, raw)).toDate();
        }
        if (raw.isEnum()) {
            for (Object constant : raw.getEnumConstants()) {
                if (((Enum<?>) constant).name().equals(v)) {
                    return constant;
                }
            }
            throw new IllegalArgumentException("No enum constant " + raw.getName() + "." + v);
        }
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (Map.class.isAssignableFrom(raw)) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> out = (Map<Object, Object>) newInstance(raw.isInterface() ? HashMap.class : raw);
            for (Map.Entry<?, ?> e : ((Map<?, ?>) expect(v, Map.class, raw)).entrySet()) {
                out.put(e.getKey(), convert(e.getValue(), args != null ? args[1] : Object.class));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            // The Realtime Database keeps lists as maps keyed "0", "1", ... in key order.
            Collection<?> items = v instanceof Map ? ((Map<?, ?>) v).values() : (Collection<?>) expect(v, List.class, raw);
            @SuppressWarnings("unchecked")
            Collection<Object> out = (Collection<Object>) newInstance(raw.isInterface() ? ArrayList.class : raw);
            for (Object item : items) {
                out.add(convert(item, args != null ? args[0] : Object.class));
            }
            return out;
        }
        return mapToPojo((Map<?, ?>) expect(v, Map.class, raw), raw);
    }

    private static Object mapToPojo(Map<?, ?> data, Class<?> cls) {
        Object pojo = newInstance(cls);
        try {
            for (Map.Entry<?, ?> e : data.entrySet()) {
                String name = String.valueOf(e.getKey());
                Method setter = setterFor(cls, name);
                if (setter != null) {
                    setter.invoke(pojo, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                Field field = publicField(cls, name);
                if (field != null) {
                    field.set(pojo, convert(e.getValue(), field.getGenericType()));
                } else if (!cls.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    Log.w("PojoMapper", "No setter/field for " + name + " found on class " + cls.getName());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Could not deserialize " + cls.getName(), e);
        }
        return pojo;
    }

    private static Method setterFor(Class<?> cls, String property) {
        String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                return m;
            }
        }
        return null;
    }

    private static Field publicField(Class<?> cls, String name) {
        try {
            Field f = cls.getField(name);
            int mod = f.getModifiers();
            return Modifier.isStatic(mod) || Modifier.isFinal(mod) ? null : f;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static Object newInstance(Class<?> cls) {
        try {
            Constructor<?> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            return c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + cls.getName() + " needs a no-argument constructor", e);
        }
    }

    private static Object expect(Object v, Class<?> wanted, Class<?> target) {
        if (!wanted.isInstance(v)) {
            throw new IllegalArgumentException("Failed to convert value of type " + v.getClass().getName() + " to " + target.getName());
        }
        return v;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return rawClass(((ParameterizedType) type).getRawType());
        if (type instanceof WildcardType) return rawClass(((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof TypeVariable) return rawClass(((TypeVariable<?>) type).getBounds()[0]);
        if (type instanceof GenericArrayType) return Object[].class;
        return Object.class;
    }

    /** A deep copy of a plain value, so callers never hold the store's own maps and lists. */
    public static Object copy(Object v) {
        if (v instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                out.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return out;
        }
        if (v instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) v) {
                out.add(copy(item));
            }
            return out;
        }
        return v;
    }
}
