package com.galnotra.android.base_lib.okgo.callback;

import com.google.gson.Gson;

/**
 * Turns the JSON of a response's data into the bean class the caller asks for.
 */
public class AppDataBeanConvert<T> {
    private final Class<T> beanClass;

    public AppDataBeanConvert(Class<T> beanClass) {
        this.beanClass = beanClass;
    }

    public T convertData(String json) {
        return new Gson().fromJson(json, beanClass);
    }
}
