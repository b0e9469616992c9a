/*
 * Reporting entry point that takes analytics events, with a separate call for screen-load events.
 */
package com.cyvotia.core.facade.interfaces;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.predifined.ScreenLoadAnalyticsEvent;

public interface ReportAccess {
	void logEvent(AbstractAnalyticsEvent event);

	void logScreenLoad(ScreenLoadAnalyticsEvent event);
}
