// Stand-in for the okgo HTTP library (no registry here serves it): only what the app calls.
package com.lzy.okgo.model;

public class Response<T> {
    public T body;
    public Throwable exception;
}
