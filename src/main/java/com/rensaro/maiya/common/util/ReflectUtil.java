/*
 * Reads a field by name through reflection, and also finds private fields declared in
 * superclasses.
 */
package com.rensaro.maiya.common.util;

import java.lang.reflect.Field;

public class ReflectUtil {

    /**
     * 取对象（含父类）中名为fieldName的字段值，没有该字段时返回null
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        // The search walks up from the runtime class and stops at the first class that declares
        // the name, so a subclass field hides a superclass field of the same name.
        for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(obj);
            } catch (NoSuchFieldException e) {
                // 继续查找父类
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }
}
