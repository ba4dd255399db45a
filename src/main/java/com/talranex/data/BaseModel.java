/*
 * Gives serializable models a text dump built by reflection. collectFields turns each field
 * declared by the object's own runtime class into a map holding its type, name and value.
 * readFieldValue gets each value by calling a public getter whose name is derived from the field
 * name. toString and objectToString join these entries into name=value pairs, skipping $change and
 * serialVersionUID.
 */
package com.talranex.data;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseModel implements Serializable {

    /**
     * 将bean中的属性及值组装成字符串
     *
     * @param o 需要打印的对象
     */
    public String objectToString(Object o) {
        // When o is null or its class declares no fields, the result falls back to the class's
        // simple name or to a fixed message saying the argument was null.
        List<HashMap<String, Object>> fields = collectFields(o);
        StringBuffer sb = new StringBuffer();
        if (!fields.isEmpty()) {
            for (HashMap<String, Object> field : fields) {
                String name = field.get("name").toString();
                if (!"$change".equals(name) && !"serialVersionUID".equals(name)) {
                    // Each pair is followed by two spaces, trailing ones included, e.g. "id=3
                    // image=null  ".
                    sb.append(field.get("name") + "=" + field.get("value") + "  ");
                }
            }
        } else {
            if (o != null) {
                sb.append(o.getClass().getSimpleName());
            } else {
                sb.append("objectToString方法调用参数为null");
            }
        }
        return sb.toString();
    }

    /**
     * bean中的toString方法
     */
    @Override
    public String toString() {
        // Unlike objectToString, this returns "" when the class declares no fields.
        List<HashMap<String, Object>> fields = collectFields(this);
        StringBuffer sb = new StringBuffer();

        if (!fields.isEmpty()) {
            for (HashMap<String, Object> field : fields) {
                String name = field.get("name").toString();
                if (!"$change".equals(name) && !"serialVersionUID".equals(name)) {
                    sb.append(field.get("name") + "=" + field.get("value") + "  ");
                }
            }
        }
        return sb.toString();
    }

    /**
     * 通过反射获取属性中的数值
     *
     * @param o 反射对象
     */
    public final List<HashMap<String, Object>> collectFields(Object o) {
        List<HashMap<String, Object>> result = new ArrayList<>();

        if (o != null) {
            // getDeclaredFields covers private and static fields but not inherited ones. For
            // example, BannerBean's LinkTypeNone constant has no getLinkTypeNone getter, so it
            // dumps as "LinkTypeNone=null".
            Field[] fields = o.getClass().getDeclaredFields();
            for (int i = 0; i < fields.length; i++) {
                Field f = fields[i];
                HashMap<String, Object> stringObjectHashMap = new HashMap<>();
                stringObjectHashMap.put("type", f.getType().toString());
                stringObjectHashMap.put("name", f.getName());
                Object value = readFieldValue(f, o);
                stringObjectHashMap.put("value", value);
                result.add(stringObjectHashMap);
            }
        }
        return result;
    }

    /**
     * 根据属性读取对应的方法，返回属性值
     *
     * @param f     属性
     * @param model 对象
     */
    public final Object readFieldValue(Field f, Object model) {
        Object result = null;
        try {
            String fname = f.getName();
            Class<?> fclz = f.getType();
            // Only the first letter is upper-cased, so "linkType" becomes "getLinkType" and a
            // boolean field "vip" becomes "isVip".
            String firstLetter = fname.substring(0, 1).toUpperCase();
            Method m = null;
            if (fclz == boolean.class || fclz == Boolean.class) {
                String getMethodName = "is" + firstLetter + fname.substring(1);
                // getMethod only finds public methods, but it does include inherited ones.
                m = model.getClass().getMethod(getMethodName);
            } else {
                String getMethodName = "get" + firstLetter + fname.substring(1);
                m = model.getClass().getMethod(getMethodName);
            }

            result = m.invoke(model);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result;
    }


}
