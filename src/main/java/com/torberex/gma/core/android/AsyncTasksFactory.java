/*
 * Wraps AsyncTask creation so callers provide only a Callback, and offers two ways to run the
 * task. One runs it on a private pool sized from the platform's AsyncTask pool, so several tasks
 * can run in parallel. The other uses plain execute, which goes to the default AsyncTask executor.
 * A Throwable raised in the background is kept and thrown again as a RuntimeException when the
 * result is posted.
 */
package com.torberex.gma.core.android;

import android.os.AsyncTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Allows AsyncTasks creation, optionally executed on a dedicated thread pool so that several AsyncTasks can run in
 * parallel.
 */
public class AsyncTasksFactory
{
  // ==================================================================================================================
  // Attributes
  // ------------------------------------------------------------------------------------------------------------------

  private static final ThreadPoolExecutor THREAD_POOL_EXECUTOR;

  // ==================================================================================================================
  // Other Methods
  // ------------------------------------------------------------------------------------------------------------------

  static
  {
    final ThreadPoolExecutor defaultTPE = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    final LinkedBlockingQueue<Runnable> LBQ = new LinkedBlockingQueue<>();
    // Core and maximum sizes are both the platform pool's maximum. With an unbounded
    // LinkedBlockingQueue, the pool never grows past its core size, so setting core equal to
    // maximum is what allows that many tasks to run at once.
    THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(defaultTPE.getMaximumPoolSize(), defaultTPE.getMaximumPoolSize(),
        defaultTPE.getKeepAliveTime(TimeUnit.SECONDS), TimeUnit.SECONDS, LBQ);
    // allowCoreThreadTimeOut rejects a zero keep-alive, so it is only enabled when the copied
    // keep-alive is positive. Idle threads can then exit.
    if (THREAD_POOL_EXECUTOR.getKeepAliveTime(TimeUnit.SECONDS) > 0) {
      THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
    }
  }

  public static <Params, Result> AsyncTask<Params, Void, Result> create(final Callback<Params, Result> callback)
  {
    return new AsyncTask<Params, Void, Result>()
    {
      // Written on the background thread and read in onPostExecute, which AsyncTask runs after
      // doInBackground finishes.
      private Throwable mException = null;

      @Override
      protected Result doInBackground(final Params... params)
      {
        Result result = null;

        try {
          // The callback receives the task itself, so it can check or act on the task, for example
          // whether it has been cancelled.
          result = callback.doInBackground(this, params);
        } catch (Throwable throwable) {
          mException = throwable;
        }

        // Returns null if the callback threw.
        return result;
      }

      @Override
      public void onPostExecute(Result result)
      {
        super.onPostExecute(result);
        // A background failure skips callback.onPostExecute. Only the Throwable's toString goes
        // into the new exception's message; it is not attached as the cause.
        if (mException != null) {
          throw new RuntimeException("Exception raised in background: " + mException.toString());
        } else {
          callback.onPostExecute(result);
        }
      }
    };
  }

  @SafeVarargs
  public static <Params, Result> AsyncTask createAndExecuteOnExecutor(
      final Callback<Params, Result> callback, final Params... params)
  {
    // Runs on the dedicated pool, so it can run in parallel with other tasks.
    return create(callback).executeOnExecutor(THREAD_POOL_EXECUTOR, params);
  }

  public static <Params, Result> AsyncTask createAndExecute(
      final Callback<Params, Result> callback, final Params... params)
  {
    // Uses the platform's default executor for execute.
    return create(callback).execute(params);
  }

  /**
   * Handles asynchronous call back between the AsyncTask and the caller.
   *
   * @param <Params> the type of the parameters sent to the task upon execution.
   * @param <Result> the type of the result of the background computation.
   */
  public interface Callback<Params, Result>
  {
    /**
     * Runs on the background thread. Any Throwable it raises is caught and turned into an
     * exception in onPostExecute.
     */
    Result doInBackground(AsyncTask task, Params... params) throws Throwable;

    void onPostExecute(Result result);
  }
}
