/*
 * Starts a DBAsyncTask; an AsyncTask instance can run only once.
 */
package com.telradex.shangdoor.client.db;

public class TaskFactory {
	public static void executeTask(DBAsyncTask task){
  		task.execute();
	}
}
