package com.taldalia.game.listener;

import com.taldalia.game.bean.ReportBean;

/**
 * Result of the report config request (reportConfigUrl).
 */
public interface GetReportConfigListener {

    void getReportConfigSuccess(ReportBean reportBean);

    void getReportConfgFail(String message);
}
