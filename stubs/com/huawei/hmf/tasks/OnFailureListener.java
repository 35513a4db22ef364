package com.huawei.hmf.tasks;

/** Stand-in for HMS Core's task failure listener (HMS Core is not here). */
public interface OnFailureListener {
    void onFailure(Exception exception);
}
