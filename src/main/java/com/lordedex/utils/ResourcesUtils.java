/*
 * Reads a public static int field by name from the given class through reflection, and returns -1
 * when the lookup fails.
 */
package com.lordedex.utils;

import java.lang.reflect.Field;

public class ResourcesUtils {
  public static int getIdentifierByReflection(String resourceName, Class<?> resourcesClass) {
    int id = -1;
    try {
      Field f = resourcesClass.getField(resourceName);
      id = f.getInt(null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return id;
  }
}
