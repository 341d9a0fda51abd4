/*
 * Completion step that splits a ReportBean result into success and failure calls on the
 * report-config listener. Code 0 passes the bean to getReportConfigSuccess; any other code passes
 * its message to getReportConfgFail.
 */
package com.taldalia.game.task;

import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.click.AnalysisReportConfigCallback;
import com.taldalia.game.listener.GetReportConfigListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

public final class ReportConfigPostExecute implements IPostExecute {
  public final GetReportConfigListener listener;
  
  public ReportConfigPostExecute(AnalysisReportConfigCallback analysisReportConfigCallback) {
    this.listener = analysisReportConfigCallback;
  }
  
  public final void onPostExecute(Object result) {
    ReportBean reportBean = (ReportBean)result;
    if (reportBean != null) {
      if (reportBean.getCode() == 0) {
        this.listener.getReportConfigSuccess(reportBean);
      } else {
        this.listener.getReportConfgFail(reportBean.getMessage());
      } 
    } else {
      // A null result, from a failed request, is reported as a failure with an empty message.
      this.listener.getReportConfgFail("");
    } 
  }
}
