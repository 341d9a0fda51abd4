/*
 * Background step that fetches one field's values with WebServerApi.reportAnalysis and the
 * constructor's map. It returns a ReportAnalysisBean, or null after any exception, which
 * ReportAnalysisCallback reports as a failure with an empty message.
 */
package com.taldalia.game.task;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.util.HashMap;

public final class ReportAnalysisTask implements IDoInBackground {
    public final HashMap params;

    public ReportAnalysisTask(HashMap params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress progress, Object[] args) {
        ReportAnalysisBean bean = null;
        try {
            bean = WebServerApi.reportAnalysis(this.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }
}
