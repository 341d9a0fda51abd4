/*
 * Completion step that splits a ReportAnalysisBean result into success and failure calls on the
 * report-analysis listener. Code 0 passes the bean to getReportAnalysisSuccess; any other code
 * passes its message to getReportAnalysisFail, and a null result an empty message.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.listener.GetReportAnalysisListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ReportAnalysisCallback implements IPostExecute {
    public final GetReportAnalysisListener listener;

    public ReportAnalysisCallback(GetReportAnalysisListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onPostExecute(Object result) {
        ReportAnalysisBean bean = (ReportAnalysisBean) result;
        if (bean != null) {
            if (bean.getCode() == 0) {
                this.listener.getReportAnalysisSuccess(bean);
            } else {
                this.listener.getReportAnalysisFail(bean.getMessage());
            }
        } else {
            this.listener.getReportAnalysisFail("");
        }
    }
}
