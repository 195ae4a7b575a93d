// Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2; no registry serves the library).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

/**
 * request(...) emits one Boolean on subscribe: true when every permission is granted, asking the user (through a
 * headless fragment) for the ones that are not yet granted; requestEachCombined(...) emits the same answer as one
 * Permission, and requestEach(...) one Permission for each permission asked.
 */
public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    private boolean isGranted(String permission) {
        return activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) if (!isGranted(p)) missing.add(p);
            if (missing.isEmpty()) return Observable.just(true);
            RxPermissionsFragment fragment = fragment();
            return Observable.<Boolean>create(emitter -> {
                fragment.pending = emitter;
                fragment.requestPermissions(missing.toArray(new String[0]), RxPermissionsFragment.REQUEST_CODE);
            });
        });
    }

    /**
     * Asks like request(...) and emits one Permission for them all: granted when every one is granted, and
     * shouldShowRequestPermissionRationale when a denied one should be explained before asking again.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return request(permissions).map(granted -> {
            boolean rationale = false;
            for (String p : permissions) {
                if (!isGranted(p) && activity.shouldShowRequestPermissionRationale(p)) rationale = true;
            }
            return new Permission(TextUtils.join(", ", permissions), granted, rationale);
        });
    }

    /** Asks like request(...) and then emits one Permission per permission, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        return request(permissions).flatMap(granted -> Observable.fromArray(permissions).map(p -> new Permission(p,
                isGranted(p), !isGranted(p) && activity.shouldShowRequestPermissionRationale(p))));
    }

    private RxPermissionsFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RxPermissionsFragment fragment = (RxPermissionsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Receives the answer of the permission dialog. */
    public static class RxPermissionsFragment extends Fragment {
        static final int REQUEST_CODE = 42;
        ObservableEmitter<Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) return;
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            ObservableEmitter<Boolean> emitter = pending;
            pending = null;
            emitter.onNext(granted);
            emitter.onComplete();
        }
    }
}
