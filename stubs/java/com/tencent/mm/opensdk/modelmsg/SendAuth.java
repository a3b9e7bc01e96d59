// Stand-in for the WeChat open SDK's sign-in request and answer (com.tencent.mm.opensdk.modelmsg.SendAuth).
// WeChat is not installed, so no answer ever comes; Resp reads the extras "errCode" (-1 when
// absent), "code" and "state" of the intent that starts wxapi.WXEntryActivity.
package com.tencent.mm.opensdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {

        public String scope;
        public String state;
    }

    public static class Resp {

        public int errCode = -1;
        public String code;
        public String state;

        public Resp(Bundle bundle) {
            if (bundle != null) {
                errCode = bundle.getInt("errCode", -1);
                code = bundle.getString("code");
                state = bundle.getString("state");
            }
        }
    }
}
