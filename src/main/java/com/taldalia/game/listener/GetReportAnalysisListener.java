package com.taldalia.game.listener;

import com.taldalia.game.bean.ReportAnalysisBean;

/**
 * Result of the report analysis request (reportAnalyzeUrl).
 */
public interface GetReportAnalysisListener {

    void getReportAnalysisSuccess(ReportAnalysisBean reportAnalysisBean);

    void getReportAnalysisFail(String message);
}
