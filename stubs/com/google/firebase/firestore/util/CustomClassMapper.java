// Stands in for Cloud Firestore (not served here): an in-memory replacement.
package com.google.firebase.firestore.util;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Maps beans to plain values (String, Boolean, Long, Double, Map, List, Timestamp...) and back, by bean properties:
 * public getters/is-getters/setters and public fields. Annotations are matched by simple name (PropertyName,
 * Exclude, ServerTimestamp), so the Firestore and Realtime Database ones both apply; a field of any visibility
 * carries them for the property of its name.
 */
public class CustomClassMapper {
    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    public static Object convertToPlainJavaTypes(Object o) {
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Long || o instanceof Double) return o;
        // Short and Byte become Long here, while Firestore's mapper rejects them as unsupported
        // number types and keeps Integer and Float as they are.
        if (o instanceof Integer || o instanceof Short || o instanceof Byte) return ((Number) o).longValue();
        if (o instanceof Float) return ((Float) o).doubleValue();
        if (o instanceof Number) throw new IllegalArgumentException("Numbers of type " + o.getClass().getSimpleName() + " are not supported");
        // A Character is stored as a one-letter String here; Firestore's mapper throws for
        // Characters and asks for Strings instead.
        if (o instanceof Character) return o.toString();
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new IllegalArgumentException("Maps with non-string keys are not supported");
                out.put((String) e.getKey(), convertToPlainJavaTypes(e.getValue()));
            }
            return out;
        }
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) o) out.add(convertToPlainJavaTypes(item));
            return out;
        }
        if (o.getClass().isArray()) throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Date || o instanceof Timestamp || o instanceof FieldValue || o instanceof DocumentReference) return o;
        return bean(o.getClass()).toMap(o);
    }

    @SuppressWarnings("unchecked")
    public static <T> T convertToCustomClass(Object o, Class<T> c) {
        return (T) convert(o, c, "");
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object o, Type type, String path) {
        if (o == null) return null;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        Class<?> c = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : Object.class;
        c = box(c);
        if (c == Object.class) return o;
        if (Number.class.isAssignableFrom(c) && o instanceof Number) {
            Number n = (Number) o;
            if (c == Integer.class) {
                if (n.longValue() < Integer.MIN_VALUE || n.longValue() > Integer.MAX_VALUE) throw fail(o, c, path);
                return n.intValue();
            }
            if (c == Long.class) return n.longValue();
            if (c == Double.class) return n.doubleValue();
            if (c == Float.class) return n.floatValue();
            if (c == Short.class) return n.shortValue();
            if (c == Byte.class) return n.byteValue();
            if (c.isInstance(o)) return o;
            throw fail(o, c, path);
        }
        if (c.isEnum() && o instanceof String) return Enum.valueOf((Class<Enum>) c, (String) o);
        if (c == Timestamp.class && o instanceof Date) return new Timestamp((Date) o);
        if (c == Date.class && o instanceof Timestamp) return ((Timestamp) o).toDate();
        if (Map.class.isAssignableFrom(c) && o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            Type valueType = args.length == 2 ? args[1] : Object.class;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                out.put((String) e.getKey(), convert(e.getValue(), valueType, path + "." + e.getKey()));
            }
            return out;
        }
        if (Collection.class.isAssignableFrom(c) && o instanceof List) {
            Collection<Object> out = Set.class.isAssignableFrom(c) ? new HashSet<>() : new ArrayList<>();
            Type itemType = args.length == 1 ? args[0] : Object.class;
            List<?> list = (List<?>) o;
            for (int i = 0; i < list.size(); i++) out.add(convert(list.get(i), itemType, path + "[" + i + "]"));
            return out;
        }
        if (c.isInstance(o)) return o;
        if (o instanceof Map && !c.isPrimitive() && !c.isArray() && !c.isInterface() && !Modifier.isAbstract(c.getModifiers())
                && !c.getName().startsWith("java.")) {
            return bean(c).fromMap((Map<String, Object>) o, path);
        }
        throw fail(o, c, path);
    }

    private static RuntimeException fail(Object o, Class<?> c, String path) {
        return new RuntimeException("Could not deserialize object. Failed to convert value of type " + o.getClass().getName()
                + " to " + c.getSimpleName() + (path.isEmpty() ? "" : " (found in field '" + path.substring(1) + "')"));
    }

    private static Class<?> box(Class<?> c) {
        if (!c.isPrimitive()) return c;
        if (c == int.class) return Integer.class;
        if (c == long.class) return Long.class;
        if (c == double.class) return Double.class;
        if (c == float.class) return Float.class;
        if (c == boolean.class) return Boolean.class;
        if (c == short.class) return Short.class;
        if (c == byte.class) return Byte.class;
        return Character.class;
    }

    private static Bean bean(Class<?> c) {
        return BEANS.computeIfAbsent(c, Bean::new);
    }

    private static Annotation annotation(AccessibleObject element, String simpleName) {
        for (Annotation a : element.getAnnotations()) {
            if (a.annotationType().getSimpleName().equals(simpleName)) return a;
        }
        return null;
    }

    /** The @PropertyName value, else the field name, else the accessor name without get/is/set, leading capitals lowered. */
    private static String propertyName(AccessibleObject element, String name, int prefix) {
        Annotation renamed = annotation(element, "PropertyName");
        if (renamed != null) {
            try {
                Method value = renamed.annotationType().getMethod("value");
                value.setAccessible(true);
                return (String) value.invoke(renamed);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        char[] chars = name.substring(prefix).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }

    private static final class Bean {
        final Class<?> type;
        final Map<String, AccessibleObject> readers = new LinkedHashMap<>();
        final Map<String, AccessibleObject> writers = new LinkedHashMap<>();
        final Set<String> serverTimestamps = new HashSet<>();

        Bean(Class<?> type) {
            this.type = type;
            for (Method m : type.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.isSynthetic() || m.getDeclaringClass() == Object.class
                        || annotation(m, "Exclude") != null) continue;
                String n = m.getName();
                if (m.getParameterCount() == 0 && m.getReturnType() != void.class) {
                    int prefix = n.startsWith("get") && n.length() > 3 ? 3 : n.startsWith("is") && n.length() > 2 ? 2 : 0;
                    if (prefix > 0) {
                        // When two getters give the same property name, the one getMethods lists
                        // first wins here with no error; Firestore's mapper throws for such
                        // conflicting getters.
                        readers.putIfAbsent(propertyName(m, n, prefix), m);
                        if (annotation(m, "ServerTimestamp") != null) serverTimestamps.add(propertyName(m, n, prefix));
                    }
                } else if (m.getParameterCount() == 1 && n.startsWith("set") && n.length() > 3) {
                    writers.putIfAbsent(propertyName(m, n, 3), m);
                }
            }
            // A DocumentId property is read and written like any other here, whereas Firestore
            // leaves it out of the stored map and fills it with the document's id on reading.
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int mod = f.getModifiers();
                    if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()) continue;
                    String name = propertyName(f, f.getName(), 0);
                    if (annotation(f, "Exclude") != null) {
                        readers.remove(name);
                        writers.remove(name);
                        continue;
                    }
                    // ServerTimestamp is accepted on a property of any type here; Firestore's
                    // mapper throws unless the property is a Date or a Timestamp.
                    if (annotation(f, "ServerTimestamp") != null) serverTimestamps.add(name);
                    if (Modifier.isPublic(mod)) {
                        readers.putIfAbsent(name, f);
                        if (!Modifier.isFinal(mod)) writers.putIfAbsent(name, f);
                    }
                }
            }
        }

        Map<String, Object> toMap(Object o) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, AccessibleObject> e : readers.entrySet()) {
                Object value;
                try {
                    value = e.getValue() instanceof Method ? ((Method) e.getValue()).invoke(o) : ((Field) e.getValue()).get(o);
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException("Could not serialize property " + e.getKey() + " of " + type.getName(), ex);
                }
                out.put(e.getKey(), value == null && serverTimestamps.contains(e.getKey())
                        ? FieldValue.serverTimestamp() : convertToPlainJavaTypes(value));
            }
            return out;
        }

        Object fromMap(Map<String, Object> map, String path) {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object o = constructor.newInstance();
                for (Map.Entry<String, Object> e : map.entrySet()) {
                    AccessibleObject writer = writers.get(e.getKey());
                    // A key with no setter or public field is skipped silently here; Firestore's
                    // mapper logs a warning, or throws when the class carries
                    // ThrowOnExtraProperties.
                    if (writer == null) continue;
                    Type t = writer instanceof Method ? ((Method) writer).getGenericParameterTypes()[0] : ((Field) writer).getGenericType();
                    Object value = convert(e.getValue(), t, path + "." + e.getKey());
                    if (value == null && t instanceof Class && ((Class<?>) t).isPrimitive()) continue;
                    if (writer instanceof Method) ((Method) writer).invoke(o, value);
                    else ((Field) writer).set(o, value);
                }
                return o;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException("Could not deserialize object. Class " + type.getName() + " does not define a no-argument constructor.");
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not deserialize object of " + type.getName(), e);
            }
        }
    }
}
