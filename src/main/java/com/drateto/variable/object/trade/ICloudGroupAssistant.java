package com.drateto.variable.object.trade;

/**
 * Implemented by list pages that show cloud or broker stock groups, so adding a stock can check
 * which kind of group is open.
 */
public interface ICloudGroupAssistant {
    boolean isOverseasFuturesPage();

    boolean isSecuritiesGroup();

    boolean isWlsMode();
}
