/** RxJava's Scheduler under the name the PIN result handler uses. */
package app.scheduler

typealias TaskScheduler = io.reactivex.rxjava3.core.Scheduler
