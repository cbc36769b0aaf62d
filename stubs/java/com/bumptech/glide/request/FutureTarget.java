// Stand-in for Glide's FutureTarget (Glide is not served here).
package com.bumptech.glide.request;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R> {
}
