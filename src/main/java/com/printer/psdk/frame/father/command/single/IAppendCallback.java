package com.printer.psdk.frame.father.command.single;

/** 追加内容的最后处理 */
public interface IAppendCallback<T> {
    T callback(T t);
}
