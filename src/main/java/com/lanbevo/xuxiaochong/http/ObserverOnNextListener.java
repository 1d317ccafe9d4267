/*
 * Generic single-method callback receiving one value of type T per call.
 */
package com.lanbevo.xuxiaochong.http;

//定义的回调接口，视图层实现
public interface ObserverOnNextListener<T> {
    void onNext(T t);
}
