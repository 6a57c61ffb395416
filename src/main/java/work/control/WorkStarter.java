package work.control;

import android.content.Context;

import java.util.UUID;

import future.ResultFuture;

public interface WorkStarter {
    /**
     * Starts the given request under this id and returns a future for the outcome.
     */
    ResultFuture<Void> startWork(Context context, UUID id, WorkRequest workRequest);
}
