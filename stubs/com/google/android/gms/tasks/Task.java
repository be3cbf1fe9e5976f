/*
 * Stand-in for Google Play services Tasks (play-services-tasks), which can't be had here: written
 * from this game's calls only.
 */
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * A task that is complete from the start: it either succeeded with a result or failed with an
 * exception. Listeners are called on the main looper.
 */
public class Task<TResult>
{
	private final TResult mResult;
	private final Exception mException;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	Task(TResult result, Exception exception)
	{
		mResult = result;
		mException = exception;
	}

	public boolean isSuccessful()
	{
		return mException == null;
	}

	public TResult getResult()
	{
		if (mException != null)
		{
			throw new RuntimeException(mException);
		}

		return mResult;
	}

	/**
	 * Throws the failure itself when it is of the given class.
	 */
	public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X
	{
		if (mException != null && exceptionType.isInstance(mException))
		{
			throw exceptionType.cast(mException);
		}

		return getResult();
	}

	public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener)
	{
		mHandler.post
		(
			new Runnable()
			{
				@Override
				public void run()
				{
					listener.onComplete(Task.this);
				}
			}
		);

		return this;
	}

	public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener)
	{
		if (isSuccessful())
		{
			mHandler.post
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						listener.onSuccess(mResult);
					}
				}
			);
		}

		return this;
	}

	public Task<TResult> addOnFailureListener(final OnFailureListener listener)
	{
		if (isSuccessful() == false)
		{
			mHandler.post
			(
				new Runnable()
				{
					@Override
					public void run()
					{
						listener.onFailure(mException);
					}
				}
			);
		}

		return this;
	}
}
