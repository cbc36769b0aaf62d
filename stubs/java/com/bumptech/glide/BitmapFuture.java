// Part of the Glide stand-in: the FutureTarget that submit() returns.
package com.bumptech.glide;

import com.bumptech.glide.request.FutureTarget;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

class BitmapFuture<R> extends FutureTask<R> implements FutureTarget<R> {
    BitmapFuture(Callable<R> task) {
        super(task);
    }
}
