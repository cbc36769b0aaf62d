// Stand-in for the WeChat open SDK's BaseReq (not served here): a request sent to the WeChat app.
package com.tencent.mm.opensdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("wx_req_type", getType());
        bundle.putString("wx_req_transaction", transaction);
    }
}
