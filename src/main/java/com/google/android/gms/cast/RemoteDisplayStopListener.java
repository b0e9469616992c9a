/*
 * Reports the outcome of a remote display stop task back to the owning cast service. It logs
 * success or failure, and on failure notifies any registered callbacks with an error status.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

final class RemoteDisplayStopListener implements OnCompleteListener<Void> {
    private CastRemoteDisplayLocalService service;

    RemoteDisplayStopListener(CastRemoteDisplayLocalService service) {
        this.service = service;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        if (!task.isSuccessful()) {
            this.service.log("Unable to stop the remote display, result unsuccessful");
            if (this.service.callbacksRef.get() != null) {
                ((com.google.android.gms.cast.CastRemoteDisplayLocalService.Callbacks) this.service.callbacksRef.get()).onRemoteDisplaySessionError(new Status(2202));
            }
        } else {
            this.service.log("remote display stopped");
        }
        // Runs on both paths, passing null to the service's stop-callback clearing helper once the
        // task completes.
        CastRemoteDisplayLocalService.clearStopCallback(this.service, null);
    }
}
