package com.huawei.hmf.tasks;

/** Stand-in for HMS Core's task completion listener (HMS Core is not here). */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
