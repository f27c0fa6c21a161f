package schedulers;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * The scheduler that requests run on.
 */
public class RxSchedulers {

    public static Scheduler io() {
        return Schedulers.io();
    }
}
