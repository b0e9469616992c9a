/*
 * Registers event log providers with the shared analytics manager, sets the starting logging
 * switch from a configuration check, and then forwards custom and screen-load events to the
 * manager's dispatcher. Every call goes through AnalyticsEventsManager.getInstance(), so the
 * providers and the logging flag live in that shared object and not in this instance.
 */
package com.cyvotia.core.facade.impl.report;

import android.content.Context;

import com.cyvotia.analytics.AbstractAnalyticsEvent;
import com.cyvotia.analytics.AnalyticsEventsManager;
import com.cyvotia.analytics.EventLogProvider;
import com.cyvotia.analytics.predifined.ScreenLoadAnalyticsEvent;
import com.cyvotia.core.api.ApiValidator;
import com.cyvotia.core.api.CopilotConfigurationProvider;
import com.cyvotia.core.facade.interfaces.ReportAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * @see ReportAccess
 */
public class ReportAccessImpl implements ReportAccess {

  /**
   * Read only by setInitialReportingState. It must be assigned before that call in the
   * constructor.
   */
  private CopilotConfigurationProvider mConfigurationProvider;

  public ReportAccessImpl(final Context context, List<EventLogProvider> eventLogProviderList) {

    // Builds an ApiValidator from the context and uses it as the configuration provider.
    this(new ApiValidator(context), eventLogProviderList);
  }

  public ReportAccessImpl(CopilotConfigurationProvider configurationProvider,
      List<EventLogProvider> eventLogProviderList) {

    mConfigurationProvider = configurationProvider;

    // A null list is treated as empty, so no providers are registered and the constructor still
    // finishes.
    if (eventLogProviderList == null) {
      eventLogProviderList = new ArrayList<>();
    }

    // Adds each provider to the shared manager's provider collection every time an instance is
    // constructed.
    for (EventLogProvider eventLogProvider : eventLogProviderList) {
      AnalyticsEventsManager.getInstance().getAnalyticsEventsProvider()
          .addEventProvider(eventLogProvider);
    }

    // Runs last, after the provider field is set, so the configuration check can read it.
    setInitialReportingState();
  }

  /**
   * @see ReportAccess#logEvent(AbstractAnalyticsEvent)
   */
  @Override
  public void logEvent(AbstractAnalyticsEvent event) {
    // The dispatcher decides whether the event is logged, based on the flag set at construction.
    AnalyticsEventsManager.getInstance().getAnalyticsEventsDispatcher()
        .logCustomEvent(event);
  }

  /**
   * @see ReportAccess#logScreenLoad(ScreenLoadAnalyticsEvent)
   */
  @Override
  public void logScreenLoad(ScreenLoadAnalyticsEvent event) {
    AnalyticsEventsManager.getInstance().getAnalyticsEventsDispatcher()
        .logScreenLoadEvent(event);
  }

  private void setInitialReportingState() {
    // Logging starts off when the configuration reports GDPR compliance and on otherwise. For
    // example, isGdprCompliant() returning true gives setShouldLogEvents(false).
    AnalyticsEventsManager.getInstance().getAnalyticsEventsDispatcher()
        .setShouldLogEvents(!mConfigurationProvider.isGdprCompliant());
  }
}
