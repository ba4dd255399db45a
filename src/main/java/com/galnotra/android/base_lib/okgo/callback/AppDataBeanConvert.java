package com.galnotra.android.base_lib.okgo.callback;

import app.json.GsonHolder;

/**
 * Turns the JSON of a response's data into the bean class the caller asks for, with the app's Gson
 * (whole numbers in maps and lists come as Integer or Long, as the callers cast them).
 */
public class AppDataBeanConvert<T> {
    private final Class<T> beanClass;

    public AppDataBeanConvert(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    public T convertData(String json) {
        return GsonHolder.getSingletonGson().fromJson(json, beanClass);
    }
}
