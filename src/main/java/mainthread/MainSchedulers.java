package mainthread;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The scheduler that results are delivered on.
 */
public class MainSchedulers {

    public static Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
