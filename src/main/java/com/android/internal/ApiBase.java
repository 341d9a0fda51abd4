/*
 * The verdict ApiCore.evaluate returns for one detection event.
 */
package com.android.internal;

import com.sy.check.plugin.utils.RiskDecisionEngine;

public final class ApiBase {
    public final RiskDecisionEngine.Decision decision;

    public ApiBase(RiskDecisionEngine.Decision decision) {
        this.decision = decision;
    }
}
