/*
 * Wraps a reflected Type together with its raw class and a cached hash, using Gson's internal
 * helpers to canonicalize, compare and print it. Instances come from the Type constructor, which
 * fromClass and fromType also use. They can also come from the no-arg constructor, which reads the
 * type from the instance's generic superclass.
 */
package app.typeref;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken {
    public final Type type;
    public final Class<?> rawType;
    public final int hash;

    public TypeToken() {
        this.type = captureSuperclassType(getClass());
        this.rawType = $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public TypeToken(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static TypeToken fromClass(Class<?> clazz) {
        return new TypeToken(clazz);
    }

    public static TypeToken fromType(Type type) {
        return new TypeToken(type);
    }

    // Reads the first type argument of the subclass's generic superclass.
    public static Type captureSuperclassType(Class<?> clazz) {
        Type superclass = clazz.getGenericSuperclass();
        // A plain new TypeToken() lands here, since its superclass Object is a Class, so the
        // no-arg constructor throws unless getClass() extends a parameterized type.
        if (superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        } else {
            ParameterizedType parameterizedType = (ParameterizedType) superclass;
            return $Gson$Types.canonicalize(parameterizedType.getActualTypeArguments()[0]);
        }
    }

    public final Class<?> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object o) {
        // Equality uses the full type rather than rawType, so two tokens with the same raw class
        // but different type arguments differ.
        return o instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken) o).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
