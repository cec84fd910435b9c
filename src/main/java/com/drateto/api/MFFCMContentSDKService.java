package com.drateto.api;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.drateto.variable.object.CommonInfo;

public class MFFCMContentSDKService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        // Get updated InstanceID token. Stored in a shared static field. getToken may return null
        // if no token is available yet.
        CommonInfo.fcmRegistrationID = FirebaseInstanceId.getInstance().getToken();

    }
}
