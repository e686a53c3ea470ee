// Stand-in helper (no library counterpart): the object <-> map conversion and main-looper delivery
// shared by the in-memory Firestore and Realtime Database stand-ins. Model classes need a no-arg
// constructor (Kotlin data classes with defaults have one); values go in through setters or fields.
package com.google.firebase.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.Timestamp;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ObjectMapper {
    private ObjectMapper() {}

    private static Handler mainHandler;

    /**
     * The running Application, or null outside Android. The stores are kept per Application:
     * one for the app's process, a fresh one for each Robolectric test.
     */
    public static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return null;
        }
    }

    /** Runs r on the Android main looper, as the real SDKs deliver their listener callbacks. */
    public static synchronized void postToMain(Runnable r) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    /** Turns a value into plain data: maps, lists, Long, Double, Boolean, String, Timestamp. */
    public static Object toPlain(Object value, boolean dateAsTimestamp) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof Timestamp) return value;
        if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Float || value instanceof Double) return ((Number) value).doubleValue();
        // Characters turn into strings here, while Firestore's mapper throws for a Character
        // value.
        if (value instanceof Character || value instanceof Enum) return value.toString();
        if (value instanceof Date) return dateAsTimestamp ? new Timestamp((Date) value) : ((Date) value).getTime();
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                // Non-string keys are made into strings with String.valueOf here, while
                // Firestore's mapper rejects maps whose keys are not strings.
                out.put(String.valueOf(e.getKey()), toPlain(e.getValue(), dateAsTimestamp));
            }
            return out;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object o : (Collection<?>) value) out.add(toPlain(o, dateAsTimestamp));
            return out;
        }
        // Arrays become lists here, while Firestore's mapper throws when serializing an array.
        if (value.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) out.add(toPlain(Array.get(value, i), dateAsTimestamp));
            return out;
        }
        if (isSentinel(value)) return value;
        // a model object: its getters (getX/isX) and public fields
        Map<String, Object> out = new LinkedHashMap<>();
        for (Method m : value.getClass().getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
                    || m.getDeclaringClass() == Object.class) continue;
            String name = m.getName();
            String prop;
            if (name.startsWith("get") && name.length() > 3) prop = name.substring(3);
            else if (name.startsWith("is") && name.length() > 2
                    && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) prop = name.substring(2);
            else continue;
            if (m.getReturnType() == void.class) continue;
            try {
                out.put(decapitalize(prop), toPlain(m.invoke(value), dateAsTimestamp));
            } catch (ReflectiveOperationException ignored) {
            }
        }
        for (Field f : value.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || out.containsKey(f.getName())) continue;
            try {
                out.put(f.getName(), toPlain(f.get(value), dateAsTimestamp));
            } catch (IllegalAccessException ignored) {
            }
        }
        return out;
    }

    /** FieldValue / ServerValue markers pass through toPlain untouched. */
    private static boolean isSentinel(Object value) {
        return value instanceof Sentinel;
    }

    /** Implemented by the write markers of the stand-ins (serverTimestamp, delete, increment). */
    public interface Sentinel {}

    /** Converts plain data to the requested type, building model objects by reflection. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object convert(Object value, Type type) {
        Class<?> raw = rawClass(type);
        if (value == null) {
            if (raw == boolean.class) return false;
            if (raw == int.class) return 0;
            if (raw == long.class) return 0L;
            if (raw == double.class) return 0.0;
            if (raw == float.class) return 0f;
            if (raw == short.class) return (short) 0;
            if (raw == byte.class) return (byte) 0;
            return null;
        }
        if (raw == Object.class) return value;
        if (raw == String.class) return value instanceof String ? value : String.valueOf(value);
        // Strings are parsed into booleans here and into numbers below ("12" gives 12), while
        // Firestore's toObject throws when a stored String meets a boolean or numeric property.
        if (raw == Boolean.class || raw == boolean.class) return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString());
        if (Number.class.isAssignableFrom(boxed(raw))) {
            Number n = value instanceof Number ? (Number) value : Double.valueOf(value.toString());
            Class<?> b = boxed(raw);
            // Narrowing truncates here: a stored Long of 4294967297 becomes int 1, while
            // Firestore's mapper throws for a value out of int range.
            if (b == Integer.class) return n.intValue();
            if (b == Long.class) return n.longValue();
            if (b == Double.class) return n.doubleValue();
            if (b == Float.class) return n.floatValue();
            if (b == Short.class) return n.shortValue();
            if (b == Byte.class) return n.byteValue();
            return n;
        }
        if (raw == Timestamp.class) {
            if (value instanceof Timestamp) return value;
            if (value instanceof Number) return new Timestamp(new Date(((Number) value).longValue()));
            if (value instanceof Date) return new Timestamp((Date) value);
        }
        if (raw == Date.class) {
            if (value instanceof Timestamp) return ((Timestamp) value).toDate();
            if (value instanceof Number) return new Date(((Number) value).longValue());
        }
        if (raw.isEnum()) return Enum.valueOf((Class<Enum>) raw, value.toString());
        if (raw.isInstance(value) && !(value instanceof Map) && !(value instanceof Collection)) return value;
        if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
            Type vt = typeArg(type, 1);
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), convert(e.getValue(), vt));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(raw)) {
            Collection<?> src = value instanceof Map ? ((Map<?, ?>) value).values() : (Collection<?>) value;
            Type et = typeArg(type, 0);
            List<Object> out = new ArrayList<>();
            for (Object o : src) out.add(convert(o, et));
            return out;
        }
        if (value instanceof Map) return toModel((Map<String, Object>) value, raw);
        throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + raw.getName());
    }

    /** Builds a model object from a map: setter setX, then field x, then field isX. */
    public static <T> T toModel(Map<String, Object> data, Class<T> cls) {
        T obj;
        try {
            Constructor<T> c = cls.getDeclaredConstructor();
            c.setAccessible(true);
            obj = c.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Class " + cls.getName() + " has no no-arg constructor", e);
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            String key = e.getKey();
            if (!set(obj, cls, key, e.getValue())) {
                android.util.Log.w("ObjectMapper", "No setter/field for " + key + " found on " + cls.getName());
            }
        }
        return obj;
    }

    private static boolean set(Object obj, Class<?> cls, String key, Object value) {
        String cap = key.isEmpty() ? key : Character.toUpperCase(key.charAt(0)) + key.substring(1);
        for (Method m : cls.getMethods()) {
            if (m.getName().equals("set" + cap) && m.getParameterCount() == 1 && !Modifier.isStatic(m.getModifiers())) {
                try {
                    m.invoke(obj, convert(value, m.getGenericParameterTypes()[0]));
                    return true;
                } catch (ReflectiveOperationException ignored) {
                }
            }
        }
        for (String name : new String[]{key, "is" + cap}) {
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(name);
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    f.setAccessible(true);
                    f.set(obj, convert(value, f.getGenericType()));
                    return true;
                } catch (NoSuchFieldException ignored) {
                } catch (IllegalAccessException ex) {
                    return false;
                }
            }
        }
        return false;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) return (Class<?>) type;
        if (type instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) type).getRawType();
        return Object.class;
    }

    private static Type typeArg(Type type, int i) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (args.length > i) {
                Type t = args[i];
                if (t instanceof java.lang.reflect.WildcardType) t = ((java.lang.reflect.WildcardType) t).getUpperBounds()[0];
                return t;
            }
        }
        return Object.class;
    }

    private static Class<?> boxed(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        if (c == boolean.class) return Boolean.class;
        return c;
    }

    private static String decapitalize(String s) {
        if (s.isEmpty()) return s;
        if (s.length() > 1 && Character.isUpperCase(s.charAt(1)) && Character.isUpperCase(s.charAt(0))) return s;
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    /** Deep copy of plain data, so stored documents never share mutable maps with callers. */
    @SuppressWarnings("unchecked")
    public static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) out.put(e.getKey(), copy(e.getValue()));
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object o : (List<Object>) value) out.add(copy(o));
            return out;
        }
        return value;
    }
}
