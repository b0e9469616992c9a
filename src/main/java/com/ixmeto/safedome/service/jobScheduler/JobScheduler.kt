/*
 * Schedules one-shot jobs for JobSchedulerService, with one id for a start on boot and one for a
 * service restart, and cancels jobs by id. Each job runs between one and three seconds after it is
 * scheduled. scheduleJob stores the system scheduler in jobScheduler, and cancelScheduledService
 * uses that stored value. A cancel made before any job was scheduled therefore finds it null and
 * only logs. All three calls do nothing below API 23.
 */
package com.ixmeto.safedome.service.jobScheduler

import android.app.job.JobInfo
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.util.Log
import android.app.job.JobScheduler as Scheduler

object JobScheduler {
    val TAG = "ScheduleJobUtil"
    var jobScheduler: Scheduler? = null

    fun scheduleStartOnBootJob(context: Context, componentName: ComponentName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The ids come from JobSchedulerService's companion, which matches the same values to
            // choose the intent action. Scheduling again with the same id replaces any pending job
            // with that id.
            val builder = JobInfo.Builder(JobSchedulerService.Companion.START_ON_BOOTUP, componentName)
            scheduleJob(builder, context)
        }
    }

    fun scheduleServiceRestart(context: Context, componentName: ComponentName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val builder = JobInfo.Builder(JobSchedulerService.Companion.RESTART_SERVICE, componentName)
            scheduleJob(builder, context)
        }
    }

    fun cancelScheduledService(jobid: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (jobScheduler != null) {
                jobScheduler?.cancel(jobid)
            }
            // This log is written even when no scheduler was stored and nothing was cancelled.
            Log.d(TAG, "Canceled scheduled jobservice: $jobid")
        }
    }

    private fun scheduleJob(builder: JobInfo.Builder, context: Context) {
        // A latency of 1000 ms and an override deadline of 3000 ms make the job run between one
        // and three seconds after scheduling, whatever other constraints apply.
        builder.setMinimumLatency(1000)
        builder.setOverrideDeadline((3 * 1000).toLong()) // maximum delay
        jobScheduler = context.getSystemService(Scheduler::class.java)
        if (jobScheduler != null) jobScheduler?.schedule(builder.build())
    }
}
