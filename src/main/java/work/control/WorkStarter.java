/*
 * Contract for starting a WorkRequest under a given UUID, returning a ListenableFuture the caller
 * can wait on.
 */
package work.control;

import android.content.Context;

import java.util.UUID;

import androidx.work.WorkRequest;
import com.google.common.util.concurrent.ListenableFuture;

public interface WorkStarter {
    ListenableFuture<Void> startWork(Context context, UUID id, WorkRequest workRequest);
}
