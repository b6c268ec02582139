/*
 * Download-report task for one resource URL, built with a unit id, a session id and two flags. It
 * adds nothing to the start or parameter hooks. On finish or failure it first runs the base
 * handling; when reportEnabled is true, it then sends one download record through ReportManager
 * using the url, size and timing fields it inherits.
 */
package com.anythink.myoffer.storage;

import com.anythink.core.common.report.ReportManager;
import com.anythink.network.myoffer.MyOfferError;

import java.util.Map;

final class StatReporter extends ReportTask {
    /**
     * Returned by isEnabled and kept separate from reportEnabled, which only gates the
     * ReportManager call.
     */
    private boolean enabled;
    private boolean reportEnabled;
    private String sessionId;
    private String unitId;

    public StatReporter(String unitId, boolean enabled, String sessionId, String key, boolean reportEnabled) {
        super(key);
        this.unitId = unitId;
        this.enabled = enabled;
        this.reportEnabled = reportEnabled;
        this.sessionId = sessionId;
    }

    @Override // com.anythink.myoffer.storage.ReportTask
    protected final Map<String, String> getParams() {
        return null;
    }

    @Override // com.anythink.myoffer.storage.ReportTask
    protected final void onStart() {
    }

    @Override // com.anythink.myoffer.storage.ReportTask
    protected final boolean isEnabled() {
        return this.enabled;
    }

    @Override // com.anythink.myoffer.storage.ReportTask
    protected final void onFinish() {
        super.onFinish();
        if (this.reportEnabled) {
            ReportManager.reportDownload(this.unitId, this.sessionId, this.url, "1", this.fileSize, null, this.startTime, this.downloadTime);
        }
    }

    @Override // com.anythink.myoffer.storage.ReportTask
    protected final void onFail(MyOfferError adError) {
        super.onFail(adError);
        if (this.reportEnabled) {
            // Failures are reported with status "0", the error's printStackTrace text and a
            // download time of 0. Success sends "1" with the measured time.
            ReportManager.reportDownload(this.unitId, this.sessionId, this.url, "0", this.fileSize, adError.printStackTrace(), this.startTime, 0L);
        }
    }
}
