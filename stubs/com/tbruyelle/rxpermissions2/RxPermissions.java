package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

/**
 * Stand-in for rxpermissions2's RxPermissions (published on JitPack, not Maven Central). Each
 * subscription asks the activity for the permissions it does not hold yet, through the activity's
 * result registry, which calls ActivityCompat.requestPermissions and is answered from the
 * activity's onRequestPermissionsResult. Permissions already held are answered at once.
 */
public class RxPermissions {

    private static final AtomicInteger nextRequest = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Emits once: true when every permission is granted.
     */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions)
                .all(permission -> permission.granted)
                .toObservable();
    }

    /**
     * Emits one Permission per name, then completes.
     */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> ask(permissions, emitter));
    }

    private void ask(String[] permissions, ObservableEmitter<Permission> emitter) {
        List<String> missing = new ArrayList<>();
        // Held permissions are emitted first and the asked ones after, so order can differ from
        // the input: asking for CAMERA then STORAGE with only STORAGE held gives STORAGE, then
        // CAMERA, whereas rxpermissions2 keeps the input order.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                emitter.onNext(new Permission(permission, true));
            } else {
                missing.add(permission);
            }
        }
        // With no permissions at all this completes at once and request emits true, whereas
        // rxpermissions2 throws IllegalArgumentException for an empty list.
        if (missing.isEmpty()) {
            emitter.onComplete();
            return;
        }
        Answer answer = new Answer(emitter, missing);
        answer.launcher = activity.getActivityResultRegistry().register("rxpermissions#" + nextRequest.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(), answer);
        answer.launcher.launch(missing.toArray(new String[0]));
    }

    /**
     * Receives the result of one request; a permission missing from the result (a cancelled
     * request) counts as denied.
     */
    private static final class Answer implements ActivityResultCallback<Map<String, Boolean>> {

        private final ObservableEmitter<Permission> emitter;
        private final List<String> permissions;
        private ActivityResultLauncher<String[]> launcher;

        Answer(ObservableEmitter<Permission> emitter, List<String> permissions) {
            this.emitter = emitter;
            this.permissions = permissions;
        }

        @Override
        public void onActivityResult(Map<String, Boolean> result) {
            launcher.unregister();
            for (String permission : permissions) {
                emitter.onNext(new Permission(permission, Boolean.TRUE.equals(result.get(permission))));
            }
            emitter.onComplete();
        }
    }
}
