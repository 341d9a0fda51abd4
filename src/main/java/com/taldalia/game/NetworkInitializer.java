package com.taldalia.game;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.ui.activity.TryRequestActivity;
import com.taldalia.game.utils.LanguageUtil;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * One network init attempt: posts WebServerApi.init in the background, then hands a good reply to
 * the SDK, or retries (InitRetryRunnable, up to sdk.maxTryTime), or opens TryRequestActivity,
 * whose reconnect button tries once more through sdk.initnetworkNoRetry.
 */
public final class NetworkInitializer implements IDoInBackground, IPostExecute {

    public static final long RETRY_DELAY_MS = 2000L;

    public final LeLanSDK sdk;
    public final boolean retry;

    public NetworkInitializer(LeLanSDK sdk, boolean retry) {
        this.sdk = sdk;
        this.retry = retry;
    }

    @Override
    public Object doInBackground(IPublishProgress progress, Object[] params) {
        try {
            return WebServerApi.init();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        LeLanInitInfo initInfo = (LeLanInitInfo) result;
        if (initInfo != null && initInfo.getCode() == 0) {
            sdk.indexTryTime = 0;
            TryRequestActivity activity = TryRequestActivity.activityRef == null ? null : TryRequestActivity.activityRef.get();
            if (activity != null) {
                activity.finish();
            }
            sdk.onInitSuccess(initInfo, this);
        } else if (retry && sdk.indexTryTime < sdk.maxTryTime) {
            sdk.indexTryTime++;
            new Handler(Looper.getMainLooper()).postDelayed(new InitRetryRunnable(this), RETRY_DELAY_MS);
        } else {
            sdk.indexTryTime = 0;
            LeLanLog.d("initnetwork failed, ask the player to reconnect");
            TryRequestActivity.pendingHandle = new TryRequestCallback(this);
            Intent intent = new Intent(sdk.getContext(), TryRequestActivity.class);
            intent.putExtra("extra_message", initInfo == null || initInfo.getMessage() == null
                    ? LanguageUtil.showString(sdk.getContext(), "lelangf_server_exception_check_network") : initInfo.getMessage());
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            sdk.getContext().startActivity(intent);
            sdk.sendCallback(2, intent.getStringExtra("extra_message"));
        }
    }
}
