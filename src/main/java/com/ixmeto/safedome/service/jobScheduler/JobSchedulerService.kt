/*
 * Job service that turns the boot and restart job ids into a start of SafedomePeripheralService
 * with the matching intent action. onStartJob compares the job id with the companion constants. It
 * then builds an intent whose action comes from a lambda and hands it to the
 * Context.checkAndStartService extension. The work finishes before onStartJob returns, so the job
 * ends there. Other ids, and devices below API 23, start nothing.
 */
package com.ixmeto.safedome.service.jobScheduler

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Intent
import android.os.Build
import com.ixmeto.safedome.service.SafedomePeripheralService
import com.ixmeto.safedome.utils.extensions.checkAndStartService

class JobSchedulerService : JobService() {
    /**
     * Always returns false, since the work is done synchronously, which tells the system the job
     * is already finished.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        var isJobAccepted = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (params.jobId == Companion.START_ON_BOOTUP) {
                checkAndStartService({SafedomePeripheralService.ACTION_S_PHONE_BOOTUP})
                isJobAccepted = true
            } else if (params.jobId == Companion.RESTART_SERVICE) {
                checkAndStartService({SafedomePeripheralService.ACTION_S_RESTART_SERVICE})
                isJobAccepted = true
            }
        }
        return false
    }

    /**
     * The call below resolves to the Context.checkAndStartService extension, not to this method.
     */
    private fun checkAndStartService(getAction: () -> String) {
        val serviceIntent = Intent(applicationContext, SafedomePeripheralService::class.java).apply {
            // The lambda is invoked once, while the intent is built.
            action = getAction.invoke()
        }
        applicationContext.checkAndStartService(serviceIntent)
    }

    override fun onStopJob(params: JobParameters): Boolean {
        // Returning true asks the system to reschedule the job if it is stopped before it
        // finishes.
        return true
    }

    companion object {
        private const val TAG = "JobSchedulerService"
        /**
         * JobScheduler passes ids 0 and 10 to JobInfo.Builder, so changing either one here changes
         * both the scheduled id and the matched id.
         */
        val START_ON_BOOTUP = 0
        val RESTART_SERVICE = 10
    }
}
