package com.huawei.hmf.tasks;

/** Stand-in for HMS Core's task success listener (HMS Core is not here). */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
