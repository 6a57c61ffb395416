/*
 * Contract for starting work under a UUID from input Data rather than a WorkRequest, returning a
 * ListenableFuture.
 */
package work.control;

import android.content.Context;

import java.util.UUID;

import androidx.work.Data;
import com.google.common.util.concurrent.ListenableFuture;

public interface WorkStarterWithConfig {
    ListenableFuture<Void> startWork(Context context, UUID id, Data workData);
}
