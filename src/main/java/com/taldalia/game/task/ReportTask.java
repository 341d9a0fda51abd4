/*
 * Background step that fetches the report configuration with WebServerApi.getReportConfig and the
 * constructor's map. It returns a ReportBean, the type ReportConfigPostExecute casts to, or null
 * after any exception, which that step treats as failure with an empty message.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.util.HashMap;

public final class ReportTask implements IDoInBackground {
    public final HashMap params;

    public ReportTask(HashMap params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress progress, Object[] args) {
        ReportBean reportBean = null;
        try {
            reportBean = WebServerApi.getReportConfig(this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reportBean;
    }
}
