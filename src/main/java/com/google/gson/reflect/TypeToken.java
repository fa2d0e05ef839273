/*
 * Captures a generic type at runtime, from an anonymous subclass's type argument or from a Type or
 * Class passed to get, and keeps its canonical form, its raw class and a hash computed once from
 * it. equals compares canonical types through $Gson$Types.equals.
 */
package com.google.gson.reflect;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T>
{
  public final Type type;
  public final Class<? super T> rawType;
  final int hash;

  protected TypeToken()
  {
    // For new TypeToken<List<String>>() {} the generic superclass is TypeToken<List<String>>,
    // whose first argument is List<String>; a subclass without a type argument gives a plain Class
    // and is rejected.
    Type localType = getClass().getGenericSuperclass();
    if ((localType instanceof Class)) {
      throw new RuntimeException("Missing type parameter.");
    }
    ParameterizedType localParameterizedType = (ParameterizedType)localType;
    this.type = $Gson$Types.canonicalize(localParameterizedType.getActualTypeArguments()[0]);
    this.rawType = ((Class<? super T>)$Gson$Types.getRawType(this.type));
    this.hash = this.type.hashCode();
  }

  private TypeToken(Type paramType)
  {
    this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(paramType));
    this.rawType = ((Class<? super T>)$Gson$Types.getRawType(this.type));
    this.hash = this.type.hashCode();
  }

  @Override
  public final int hashCode()
  {
    return this.hash;
  }

  @Override
  public final boolean equals(Object paramObject)
  {
    return ((paramObject instanceof TypeToken)) && ($Gson$Types.equals(this.type, ((TypeToken)paramObject).type));
  }

  @Override
  public final String toString()
  {
    return $Gson$Types.typeToString(this.type);
  }

  public static TypeToken<?> get(Type paramType)
  {
    return new TypeToken<>(paramType);
  }

  public static <T> TypeToken<T> get(Class<T> paramClass)
  {
    return new TypeToken<>(paramClass);
  }
}
