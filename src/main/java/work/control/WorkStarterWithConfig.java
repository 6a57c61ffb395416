package work.control;

import android.content.Context;

import java.util.UUID;

import androidx.work.Data;
import future.ResultFuture;

public interface WorkStarterWithConfig {
    /**
     * Starts work under this id, with its input given as Data.
     */
    ResultFuture<Void> startWork(Context context, UUID id, Data workData);
}
